/*
 * Opens the works database and creates or upgrades its schema through Android's SQLiteOpenHelper.
 * Creation builds the works table and then runs the upgrade path from version 1, so a new install
 * goes through the same per-version steps as an upgraded one. The version 5 step removes animation
 * works and clears the stored initial video path.
 */
package com.sytetia.led.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sytetia.led.Constants;
import com.sytetia.led.util.Utils;

/** 数据库操作类 */
public class DBHelper extends SQLiteOpenHelper {

    /** 数据库名 */
    private static final String DB_NAME = "db_led.db";
    /** 数据库版本 */
    private static final int DB_VERSION = 5;
    /** 初始版本 */
    private static final int FIRST_DB_VERSION = 1;

    /** 创建作品表 */
    private static final String WORKS_SQL = "create table "
            + DBConstants.TBL_WORKS + " ("
            +"id integer primary key autoincrement, "
            +"type integer, "
            +"name text, "
            +"items text, "
            +"device text, "
            +"image text, "
            +"keep_time integer)";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override public void onCreate(SQLiteDatabase db) {
        db.execSQL(WORKS_SQL);
        // 升级数据
        onUpgrade(db, FIRST_DB_VERSION, DB_VERSION);
    }

    @Override public void onUpgrade(
            SQLiteDatabase db, int oldVersion, int newVersion) {
        // From onCreate, oldVersion is 1 and stays 1, so the loop covers versions 1 to 5. On an
        // upgrade from 4, the already applied version is skipped and the loop starts at 5.
        if (oldVersion != FIRST_DB_VERSION) {
            // 非初始版本时从下一个版本开始升级
            oldVersion++;
        }
        // Each version number in the range gets its own step, and only 5 has one. A new step
        // belongs here, with DB_VERSION raised to reach it.
        for (int i = oldVersion; i <= newVersion; i++) {
            // 按版本号依次执行对应的升级方法
            if (i == 5) updateAnimation(db);
        }
    }

    // 更新作品表——删除动画作品
    private void updateAnimation(SQLiteDatabase db) {
        // 从第5版本更新数据库
        // 删除所有动画作品
        db.execSQL("delete from " + DBConstants.TBL_WORKS + " where "
                + DBConstants.COL_TYPE + " = " + Constants.TYPE_ANIMATION);
        // 删除默认动画初始化路径
        Utils.setInitVideo("");
    }
}

/*
 * Reads and writes works rows, turning each row's items and device JSON text into objects and back
 * with fastjson. The list query builds its SQL and its argument array in two parallel methods
 * whose placeholder order must match. Single-row reads, updates and deletes go by the id column.
 * Each public method opens the database from the shared helper and closes it before returning.
 * Writes return 0 on success and -1 on failure, and item images are cleared before a work is
 * stored.
 */
package com.sytetia.led.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.Works;
import com.sytetia.led.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** 作品数据库操作 */
public class WorksDao {

    /** 数据库帮助类 */
    private DBHelper mDBHelper;

    public WorksDao(DBHelper mDBHelper) {
        this.mDBHelper = mDBHelper;
    }

    /** 获取作品列表 */
    public List<Works> getWorks(int type, int offset, int count, int col,
            int row) {
        // A type of -1 matches all types, and a col or row of 0 drops the size filter. A count of
        // 0 drops paging, so offset is ignored and the order is left to the database.
        List<Works> result = new ArrayList<>();
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(getSql(type, count, col, row),
                    getSelectionArgs(type, offset, count, col, row));
            while (cursor.moveToNext()) {
                result.add(getWorks(cursor));
            }
        } catch (Exception e) {
            // Any failure in the query or in parsing is only printed, so the caller gets the rows
            // read so far, possibly an empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed after every call, and the next call reopens it through the
            // helper.
            db.close();
        }
        return result;
    }


    /** 获取某条作品 */
    public Works getWorks(int id) {
        Works result = null;
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + DBConstants.TBL_WORKS
                    + " where " + DBConstants.COL_ID + " = ?",
                    new String[] {String.valueOf(id)});
            // id is the primary key, so at most one row matches; when none does, null is returned.
            while (cursor.moveToNext()) {
                result = getWorks(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    /** 添加作品 */
    public int addWorks(Works works) {
        // 存数据库前移除图片
        works = removeImage(works);
        // Only the items' images are removed; the cover image column is still written from
        // getImage.
        try (SQLiteDatabase db = mDBHelper.getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put(DBConstants.COL_TYPE, works.getType());
            values.put(DBConstants.COL_NAME, works.getName());
            values.put(DBConstants.COL_ITEMS, JSON.toJSONString(works.getItems()));
            values.put(DBConstants.COL_DEVICE, JSON.toJSONString(works.getDevice()));
            values.put(DBConstants.COL_IMAGE, works.getImage());
            values.put(DBConstants.COL_KEEP_TIME, works.getKeepTime());
            // insert reports failure as -1 instead of throwing, and that result is passed on to
            // the caller.
            long id = db.insert(DBConstants.TBL_WORKS, null, values);
            if (id == -1) {
                return -1;
            } else {
                // The new row id is written back into the caller's Works, so later updates and
                // deletes target this row.
                works.setId((int) id);
                return 0;
            }
        }
    }

    /** 更新作品 */
    public int updateWorks(Works works) {
        // 存数据库前移除图片
        works = removeImage(works);
        try (SQLiteDatabase db = mDBHelper.getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put(DBConstants.COL_TYPE, works.getType());
            values.put(DBConstants.COL_NAME, works.getName());
            values.put(DBConstants.COL_ITEMS, JSON.toJSONString(works.getItems()));
            values.put(DBConstants.COL_DEVICE, JSON.toJSONString(works.getDevice()));
            values.put(DBConstants.COL_IMAGE, works.getImage());
            values.put(DBConstants.COL_KEEP_TIME, works.getKeepTime());
            // Matches by the work's id; zero affected rows, as for an id never inserted, counts as
            // failure.
            int update = db.update(DBConstants.TBL_WORKS, values,
                    DBConstants.COL_ID + "=?",
                    new String[] {String.valueOf(works.getId())});
            if (update > 0) {
                return 0;
            } else {
                return -1;
            }
        } catch (Exception e) {
            // Exceptions here are printed and turned into -1, unlike addWorks and deleteWorks,
            // which let them propagate.
            e.printStackTrace();
            return -1;
        }
    }

    /** 删除作品 */
    public int deleteWorks(int id) {
        try (SQLiteDatabase db = mDBHelper.getWritableDatabase()) {
            int rows = db.delete(DBConstants.TBL_WORKS,
                    DBConstants.COL_ID + "=?",
                    new String[] {String.valueOf(id)});
            // A missing id deletes nothing and returns -1.
            if (rows > 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /** 删除某类型的全部作品 */
    public void deleteTable(int type) {
        // type is an int, so it enters the SQL as a numeric literal. Here -1 removes rows whose
        // type is -1, unlike in the list query, where it means any type.
        try (SQLiteDatabase db = mDBHelper.getWritableDatabase()) {
            db.execSQL("delete from " + DBConstants.TBL_WORKS + " where "
                    + DBConstants.COL_TYPE + " = " + type);
        }
    }


    /** 构造作品 */
    private Works getWorks(Cursor cursor) {
        // id
        int id = cursor.getInt(cursor.getColumnIndex(DBConstants.COL_ID));
        // 类型
        int type = cursor.getInt(cursor.getColumnIndex(DBConstants.COL_TYPE));
        // 名称
        String name = cursor.getString(
                cursor.getColumnIndex(DBConstants.COL_NAME));
        // 单品
        String itemsStr = cursor.getString(
                cursor.getColumnIndex(DBConstants.COL_ITEMS));
        // 设备
        String deviceStr = cursor.getString(
                cursor.getColumnIndex(DBConstants.COL_DEVICE));
        // 封面
        String image = cursor.getString(
                cursor.getColumnIndex(DBConstants.COL_IMAGE));

        // 保留时间
        int keepTime = cursor.getInt(
                cursor.getColumnIndex(DBConstants.COL_KEEP_TIME));

        // 解析单品
        SingleWork[] items = new SingleWork[0];
        // An empty items column leaves the zero-length array in place, so items is not null after
        // reading.
        if (!Utils.isEmptyString(itemsStr)) {
            items = Utils.parseJsonToList(itemsStr, SingleWork.class)
                    .toArray(items);
        }

        // 解析设备
        Device device;
        // fastjson writes a null device as the text null, so that text, like an empty column, maps
        // back to a null device.
        if (Utils.isEmptyString(deviceStr) || "null".equals(deviceStr)) {
            device = null;
        } else {
            device = Utils.parseJsonToObj(deviceStr, Device.class);
        }

        // 组建
        Works works = new Works(id, type, name, items, device);
        // Image and keep time are not constructor arguments, so they are set after the work is
        // built.
        works.setImage(image);
        works.setKeepTime(keepTime);
        return works;
    }

    /** 移除内容中的图片数据 */
    private Works removeImage(Works works) {
        // The given items are changed in place and the same object is returned, so the caller's
        // Works also loses its item images.
        SingleWork[] items = works.getItems();
        if (items != null && items.length != 0) {
            for (SingleWork item : items) {
                item.setImage(null);
            }
        }
        return works;
    }

    /** 根据尺寸构造设备匹配条件 */
    private String[] getDevice(int col, int row) {
        // Builds fragments of the device JSON text: col 16 and row 8 give "col":16 and "row":8,
        // which the list query wraps in % for LIKE matching.
        String colStr = "\"col\":" + col;
        String rowStr = "\"row\":" + row;
        return new String[] {colStr, rowStr};
    }

    /** 构造sql */
    private String getSql(int type, int count, int col, int row) {
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(DBConstants.TBL_WORKS);
        // type，-1 表示不限类型
        if (type != -1) {
            sb.append(" where ").append(DBConstants.COL_TYPE).append(" = ?");
        }
        // col, row
        if (col != 0 && row != 0) {
            // The size filter starts with where or with and, depending on whether the type clause
            // came first.
            sb.append(type != -1 ? " and " : " where ").append(DBConstants.COL_DEVICE)
                    .append(" like ? and ").append(DBConstants.COL_DEVICE)
                    .append(" like ?");
        }
        // count
        if (count != 0) {
            // Newest first. The first bound value is the row offset and the second is the row
            // count: offset 20, count 10 skips 20 rows and returns up to 10.
            sb.append(" order by ").append(DBConstants.COL_ID)
                    .append(" desc limit ?, ? ");
        }
        return sb.toString();
    }

    /** 构造条件 */
    private String[] getSelectionArgs(int type, int offset, int count, int col,
            int row) {
        // Arguments must follow the placeholder order in getSql: type, the two device patterns,
        // then offset and count, each only where getSql adds its placeholder.
        List<String> args = new LinkedList<>();
        // type
        if (type != -1) {
            args.add(String.valueOf(type));
        }
        // col,row
        if (col != 0 && row != 0) {
            String[] device = getDevice(col, row);
            args.add("%" + device[0] + "%");
            args.add("%" + device[1] + "%");
        }
        // count
        if (count != 0) {
            // With type 2, col 16, row 8, offset 20 and count 10, the args are 2, %"col":16%,
            // %"row":8%, 20 and 10.
            args.add(String.valueOf(offset));
            args.add(String.valueOf(count));
        }
        return args.toArray(new String[0]);
    }
}

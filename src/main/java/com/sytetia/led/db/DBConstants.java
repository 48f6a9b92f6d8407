/*
 * Holds the works table name and its column names as string constants, which the data access code
 * uses to build SQL text, selection clauses and content values.
 */
package com.sytetia.led.db;

/** 数据库常量 */
public class DBConstants {

    /** 表 */
    public static final String TBL_WORKS = "tbl_works";

    /** 字段 */
    public static final String COL_ID = "id";
    public static final String COL_TYPE = "type";
    public static final String COL_NAME = "name";
    public static final String COL_ITEMS = "items";
    public static final String COL_DEVICE = "device";
    public static final String COL_IMAGE = "image";
    public static final String COL_KEEP_TIME = "keep_time";
}

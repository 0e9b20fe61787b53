/*
 * Shared constants for data access code: soft-delete flag values 0 and 1, the integer one, and a
 * cap of 200 rows per query; the private constructor blocks instantiation.
 */
package com.valsalin.sg.basic.common;

/**
 * 库存中心数据访问层常量
 */
public class StorageBasicDaoConstants {

    private StorageBasicDaoConstants() {
    }

    /**
     * 未删除
     */
    public static final Integer IS_DELETE_N = 0;

    /**
     * 已删除
     */
    public static final Integer IS_DELETE_Y = 1;

    public static final Integer INT_ONE = 1;

    /**
     * 单次查询条数上限
     */
    public static final Integer LIMIT = 200;
}

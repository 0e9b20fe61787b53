/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.common.redisKeyUtils;

/** Redis keys of the customer lookups. */
public final class CusRedisKeyUtils {

    private CusRedisKeyUtils() {
    }

    /** Hash of a customer's salesmen, one field per brand id. */
    public static String buildBrandCustIdKey(String customerId) {
        return "cus:customer:brand:salesman:" + customerId;
    }

    public static String buildCusIdKey(String customerId) {
        return "cus:customer:id:" + customerId;
    }
}

/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.common;

/** Redis keys under which the master data lookups of this project are cached. */
public final class BllRedisKeyResources {

    private static final String PREFIX = "mdm:bll:";

    private BllRedisKeyResources() {
    }

    public static String getCompanyMapKey() {
        return PREFIX + "company:map";
    }

    public static String getOfficeLogisticsCompanyDetailByWmsOfficialCode(String wmsOfficialCode) {
        return PREFIX + "logistics:office:wmsOfficialCode:" + wmsOfficialCode;
    }

    public static String getLogisticsCompanyByThirdCode(String thirdCode) {
        return PREFIX + "logistics:thirdCode:" + thirdCode;
    }

    public static String getLogisticsCompanyByLogisticsId(String logisticsId) {
        return PREFIX + "logistics:id:" + logisticsId;
    }

    public static String getPlatformByCodeKey(String platformCode) {
        return PREFIX + "platform:code:" + platformCode;
    }

    public static String getPlatformShopByIdKey(String shopId) {
        return PREFIX + "platform:shop:id:" + shopId;
    }

    public static String getPlatformShopByNameKey(String shopName) {
        return PREFIX + "platform:shop:name:" + shopName;
    }

    public static String getSalesmanByIdKey(String salesmanId) {
        return PREFIX + "salesman:id:" + salesmanId;
    }
}

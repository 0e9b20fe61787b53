/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.common;

/** Redis keys of the sku lookups by third-platform code (per owner). */
public final class PsRedisKeyConstants {

    private PsRedisKeyConstants() {
    }

    public static String getPsSkuCnThirdPlatformCode(String ownerCode, String thirdPlatformCode) {
        return "ps:sku:cn:thirdPlatformCode:" + ownerCode + ":" + thirdPlatformCode;
    }

    public static String getPsSkuContrastCnWmsThirdCode(String ownerCode, String wmsThirdCode) {
        return "ps:sku:contrast:cn:wmsThirdCode:" + ownerCode + ":" + wmsThirdCode;
    }
}

package com.valsalin.sg.basic.service.common;

/**
 * PRE_KEY  +SEPARATOR  + NODE +SEPARATOR  + “key”
 *
 * @description：Redis Key资源
 */
public final class SgBllRedisKeyResources {

    private static final String PRE_KEY = "valsalin";
    private static final String SEPARATOR = ":";

    private static final String NODE_SERVICE = "sg";


    // *************************************************key定义**************************************************************

    /**
     * 货主
     * key = 前缀 + {SEPARATOR} + {NODE} + {SEPARATOR} + warehouse:owner:code:{ownerCode}
     * @param ownerCode
     * @return
     */
    public static String getWarehouseOwnerByCode(String ownerCode) {
        // Example: ownerCode "A01" gives "valsalin:sg:warehouse:owner:code:A01". A null ownerCode
        // ends the key in the text "null".
        return getBaseRedisPreKey() + NODE_SERVICE + SEPARATOR + "warehouse:owner:code:" + ownerCode;
    }


    /**
     * 获取REDIS KEY 前缀
     *
     * @return
     */
    private static String getBaseRedisPreKey() {
        return PRE_KEY + SEPARATOR;
    }


}

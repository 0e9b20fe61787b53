/*
 * Builds composite map keys by joining SKU, store and item or batch values with underscores.
 */
package com.valsalin.sg.store.service.business.utils;

public class StoreUtils {

    public static final String SEPARATOR_UNDERLINE = "_";


    /**
     * psSkuId_SgStoreId_sourceBillItemId
     */
    public static String getSendItemMapForMapKey(Long psSkuId, Long SgStoreId, Long sourceBillItemId) {
        // For example 5, 7, 9 gives "5_7_9"; a null argument appears in the key as the text null.
        return psSkuId + SEPARATOR_UNDERLINE + SgStoreId + SEPARATOR_UNDERLINE + sourceBillItemId;
    }

    /**
     * psSkuId_SgStoreId
     */
    public static String getSendItemMapForMapKey(Long psSkuId, Long SgStoreId) {
        // Two-part form for callers that ignore the item, e.g. 5, 7 gives "5_7".
        return psSkuId + SEPARATOR_UNDERLINE + SgStoreId;
    }


    /**
     * psSkuId_SgStoreId_batchCode
     */
    public static String getSendItemByBatchCodeMapForMapKey(Long psSkuId, Long SgStoreId, String batchCode) {
        return psSkuId + SEPARATOR_UNDERLINE + SgStoreId + SEPARATOR_UNDERLINE + batchCode;
    }

}

/*
 * Maps a numeric source bill type to the short code used for an inbound order in the warehouse
 * system. It compares the type against fixed enum codes in turn and returns null when none match.
 */
package com.valsalin.sg.warehouse.service.common;

import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;

/**
 * @description 获取编码
 */
public class WmsOrderCodeUtils {

    /**
     * 按来源单据类型获取wms入库单类型编码，无对应编码时返回null
     */
    public static String getOrerType(Integer sourceBillType) {
        // sourceBillType must be non-null, because equals is called on it and a null argument
        // would throw NullPointerException.
        if(sourceBillType.equals(SourceBillTypeEnum.PURCHASE.getCode())){
            return "CGRK";
        }
        // Sale returns, retail returns and order returns all map to the same return-inbound code.
        if(sourceBillType.equals(SourceBillTypeEnum.SALE_RETURN.getCode())
                || sourceBillType.equals(SourceBillTypeEnum.RETAIL_RETURN.getCode())
                || sourceBillType.equals(SourceBillTypeEnum.ORDER_RETURN.getCode())){
            return "THRK";
        }
        if(sourceBillType.equals(SourceBillTypeEnum.OTHER_IN.getCode())){
            return "QTRK";
        }
        if(sourceBillType.equals(SourceBillTypeEnum.TRANSFER.getCode())){
            return "DBRK";
        }
        if(sourceBillType.equals(SourceBillTypeEnum.VIP_RETURN_ORDER.getCode())){
            return "B2BRK";
        }
        return null;
    }
}

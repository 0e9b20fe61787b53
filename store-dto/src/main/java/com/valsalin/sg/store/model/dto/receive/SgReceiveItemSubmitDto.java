package com.valsalin.sg.store.model.dto.receive;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 提交收货单明细 传值
 **/
@Data
public class SgReceiveItemSubmitDto implements Serializable {

    /**
     * 商品skuId
     */
    private Long psCSkuId;
    /**
     * 入库数量
     */
    private BigDecimal qtyIn;
    /**
     * 扣减预占数量
     */
    private BigDecimal deductionQtyPrein;
    /**
     * 批号
     */
    private String batchCode;
}

package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 传输wms实际出库 创建单据
 *
 */
@Data
public class SgPhyOutResultBillDetailVo implements Serializable {

    //详情
    private SgPhyOutResultDetailVo main;
    //明细
    private List<SgPhyOutResultItemDetailVo> itemList;
    //物料明细
    private List<SgPhyOutResultPackingItemDetailVo> packingItemList;
    //物流明细
    private List<SgPhyOutResultDeliveryDetailVo> deliveryItemList;
    //货品有效期
    private List<SgPhyOutResultEffectiveDetailVo> effectiveList;
}

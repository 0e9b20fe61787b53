/*
 * One barcode and SKU line attached to an inbound confirmation through sgPhyInConfirmId, mapped to
 * sg_phy_in_confirm_effective. It stores product, brand and spec names and codes but no quantity
 * or batch dates. The class itself does not check that the referenced confirmation exists.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 入库确认单有效期批次
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_phy_in_confirm_effective")
public class SgPhyInConfirmEffective extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 商品编码
     */
    private String psProCode;

    /**
     * 商品名称
     */
    private String psProName;

    /**
     * SKU编码
     */
    private String psSkuCode;

    /**
     * 规格1 名称
     */
    private String psSpec1Name;

    /**
     * 联动SgPhyInConfirm-id
     */
    private Long sgPhyInConfirmId;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;
}

/*
 * Carries one received-goods detail line between layers, with the receipt it belongs to, the
 * source bill item, the receiving store, three quantity figures, SKU, product, spec, brand and
 * physical-warehouse descriptors, and a classification code. Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString, and the class also inherits the fields of SgBaseUserVo.
 */
package com.valsalin.sg.store.api.model.vo.receive;

import com.valsalin.sg.basic.api.model.vo.SgBaseUserVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 收货明细
 */
@Data
public class SgReceiveItemDetailVo extends SgBaseUserVo implements Serializable {
    /**
     * Pinned so that serialized instances stay readable after compatible field changes; changing
     * the value makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7722218086962828826L;

    /**
     * As a boxed Long, this and every other numeric field stays null until set, so callers must
     * null-check before unboxing.
     */
    private Long id;

    /**
     * sg_b_receive.id
     */
    private Long sgBReceiveId;

    /**
     * 来源ID 退货单对应的sg_b_out_order的ID;
     */
    private Long sourceBillItemId;

    /**
     * 收货店仓id
     */
    private Long cpCStoreId;

    /**
     * 收货店仓编码
     */
    private String cpCStoreEcode;

    /**
     * 收货店仓名称
     */
    private String cpCStoreEname;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 预收货数
     */
    private BigDecimal qtyPrein;

    /**
     * 收货数
     */
    private BigDecimal qtyReceive;

    /**
     * 货品sku表的ID
     */
    private Long psCSkuId;

    /**
     * 货品sku表的编码
     */
    private String psCSkuEcode;

    /**
     * 货品主表的id
     */
    private Long psCProId;

    /**
     * 商品主表编码
     */
    private String psCProEcode;

    /**
     * 商品名称
     */
    private String psCProEname;

    /**
     * 商品规格1来自ps_c_spec的ID
     */
    private Long psCSpec1Id;

    /**
     * 商品规格1来自ps_c_spec的编码
     */
    private String psCSpec1Ecode;

    /**
     * 商品规格1来自ps_c_spec的名称
     */
    private String psCSpec1Ename;

    /**
     * 商品规格2来自ps_c_spec的ID
     */
    private Long psCSpec2Id;

    /**
     * 商品规格2来自ps_c_spec的编码
     */
    private String psCSpec2Ecode;

    /**
     * 商品规格2来自ps_c_spec的名称
     */
    private String psCSpec2Ename;

    /**
     * 1688编码
     */
    private String gbcode;

    /**
     * 商品品牌id
     */
    private Long psCBrandId;

    /**
     * 吊牌价    原价
     */
    private BigDecimal priceList;

    /**
     * 实体仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 实体仓编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 实体仓名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 1:成品 2:包材 3: 虚拟商品
     */
    private Integer classifyCode;

    /**
     * 商品品牌名称
     */
    private String psCBrandName;

    /**
     * 条形码 ps_c_sku:bar_code
     */
    private String barCode;

    /**
     * 外部仓库SKU编码  ps_c_sku:wms_third_code
     */
    private String wmsThirdCode;
}

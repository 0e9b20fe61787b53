/*
 * Holds one detail line of an inbound (receive) document as a plain serializable value: stock
 * location, SKU and product, spec, brand, warehouse, quantity, batch and date data. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString. Because equals compares the
 * BigDecimal quantities and prices with BigDecimal.equals, values like 1.0 and 1.00 make two
 * otherwise identical lines unequal. The production and expiry dates are kept as raw Strings, so
 * no date parsing or validation happens here.
 */
package com.valsalin.sg.store.api.model.vo.receive;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>虚拟入单明细</p>
 */
@Data
public class SgReceiveEffectiveItemVO implements Serializable {
    /**
     * Java serialization checks this value when reading objects back, so changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键ID
     */
    private Long id;
    /**
     * 入库单id
     */
    private Long sgBReceiveId;
    /**
     * 单据明细Id
     */
    private Long sourceBillItemId;
    /**
     * 店仓ID
     */
    private Long cpCStoreId;
    /**
     * 费用方编码
     */
    private String cpCStoreEcode;
    /**
     * 费用方名称
     */
    private String cpCStoreEname;
    /**
     * 入库数量
     */
    private BigDecimal qty;
    /**
     * 调拨类行可出库数量
     */
    private BigDecimal qtyPrein;
    /**
     * 该行已入库数量
     */
    private BigDecimal qtyReceive;
    /**
     * 方案skuId
     */
    private Long psCSkuId;
    /**
     * 方案skuEcode
     */
    private String psCSkuEcode;
    /**
     * 商品ID
     */
    private Long psCProId;
    /**
     * 商品编码
     */
    private String psCProEcode;
    /**
     * 商品名称
     */
    private String psCProEname;
    /**
     * 规格ID1
     */
    private Long psCSpec1Id;
    /**
     * 规格编码1
     */
    private String psCSpec1Ecode;
    /**
     * 规格名称1
     */
    private String psCSpec1Ename;
    /**
     * 规格ID2
     */
    private Long psCSpec2Id;
    /**
     * 规格编码2
     */
    private String psCSpec2Ecode;
    /**
     * 规格名称2
     */
    private String psCSpec2Ename;
    /**
     * 国标码
     */
    private String gbcode;
    /**
     * 品牌编码
     */
    private Long psCBrandId;
    /**
     * 零售价
     */
    private BigDecimal priceList;
    /**
     * 出库仓Id
     */
    private Long cpCPhyWarehouseId;
    /**
     * 出库仓Code
     */
    private String cpCPhyWarehouseEcode;
    /**
     * 出库仓名称
     */
    private String cpCPhyWarehouseEname;
    /**
     * 分类编码
     */
    private Integer classifyCode;
    /**
     * 品牌
     */
    private String psCBrandName;
    /**
     * 条形码
     */
    private String barCode;
    /**
     * WMS中的编码
     */
    private String wmsThirdCode;
    /**
     * 批次
     */
    private String batchCode;
    /**
     * 生产日期
     */
    private String productDate;
    /**
     * 过期日期
     */
    private String expireDate;

    /**
     * Like every field here it is a boxed type, so it stays null until set, and the generated
     * equals and hashCode include it.
     */
    private Long sgBReceiveItemId;
}

/*
 * Holds the linked lookup data for one other-inbound import row: physical warehouse, store, region
 * codes, logistics, SKU with its product and two spec levels, prices, brand and a third-party
 * warehouse code. Lombok's @Data generates getters, setters, equals, hashCode and toString over
 * every field.
 */
package com.valsalin.sg.warehouse.model.dto.other.excel.extend;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @description 其他入库关联信息
 */
@Data
public class ImportPhyInOtherExtendDTO implements Serializable {

    /**
     * Keeping this value fixed lets older serialized instances still deserialize after compatible
     * field changes.
     */
    private static final long serialVersionUID = 8490097840133735579L;
    private Integer billType;
    private Long cpCPhyWarehouseId;
    private String cpCPhyWarehouseEname;
    private Long cpCStoreId;
    private String cpCStoreEname;
    private Long cpCRegionProvinceId;
    private String cpCRegionProvinceEcode;
    private Long cpCRegionCityId;
    private String cpCRegionCityEcode;
    private Long cpCRegionAreaId;
    private String cpCRegionAreaEcode;
    private Long cpCLogisticsId;
    private String cpCLogisticsEcode;
    /**
     * Id and code pairs are independent fields, so whoever fills the DTO must keep them
     * consistent.
     */
    private Long psCSkuId;
    private String psCSkuEcode;
    private Long psCProId;
    private String psCProEcode;
    private String psCProEname;
    private Long psCSpec1Id;
    private String psCSpec1Ename;
    private String psCSpec1Ecode;
    private Long psCSpec2Id;
    private String psCSpec2Ecode;
    private String psCSpec2Ename;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;
    /**
     * 单据行吊牌金额总额
     */
    private BigDecimal amtList;
    /**
     * 实际成本价
     */
    private BigDecimal amtPriceCostActual;


    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 品牌
     */
    private Long psBrandId;
    /**
     * Brand code and name mirror psBrandId, and nothing here syncs them.
     */
    private String psBrandCode;
    private String psBrandName;

    /**
     * 条形码
     */
    private String psBarCode;

    /**
     * 退货仓品牌
     */
    private Integer classifyCode;

    /**
     * 接口同步第三方仓库ecode
     */
    private String wmsThirdCode;
}

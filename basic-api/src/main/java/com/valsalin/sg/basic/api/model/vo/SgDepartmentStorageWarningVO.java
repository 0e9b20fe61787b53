/*
 * Value object that carries one SKU's stock figures for a store and for its company, beside the
 * organisation, warehouse, product and brand identifiers and names that locate that row. It holds
 * no logic and does no calculation, so every quantity arrives already computed from wherever the
 * object is filled. It implements Serializable so instances can be passed as whole objects.
 */
package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, plus a
 * no-argument constructor because no field is final. Fields start as null, so callers must treat
 * any unset quantity as null rather than zero.
 */
@Data
public class SgDepartmentStorageWarningVO implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6430581674468367724L;

    /**
     * 主键ID
     */
    private String id;

    /**
     * 公司id
     */
    private Long mdmDepartmentId;

    /**
     * 公司
     */
    private String mdmDepartmentName;

    /**
     * 部门id
     */
    private Long mdmChildDepartmentId;

    /**
     * 部门名称
     */
    private String mdmChildDepartmentName;

    /**
     * 中台仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 中台仓ecode
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 中台仓ename
     */
    private String cpCPhyWarehouseEname;

    /**
     * 店仓ID
     */
    private Long cpCStoreId;

    /**
     * 店仓CODE
     */
    private String cpCStoreCode;

    /**
     * 店仓名
     */
    private String cpCStoreName;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 业务类型描述
     */
    private String businessTypeDesc;

    /**
     * SKUid
     */
    private Long psCSkuId;

    /**
     * SKU编号
     */
    private String psCSkuEcode;

    /**
     * 商品sku名称
     */
    private String psCSkuName;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

    /**
     * 商品id
     */
    private Long psCProId;

    /**
     * 商品编号
     */
    private String psCProEcode;

    /**
     * 商品名称
     */
    private String psCProEname;

    /**
     * 品牌ID
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 条形码
     */
    private String barCode;


    /**
     * 门店-预入库数量(包含未过账和已经过账)
     */
    private BigDecimal qtyPrein;

    /**
     * 门店 - 实际库存数量(已经过账)
     */
    private BigDecimal qtyStorage;


    /**
     * 门店 - 可用库存数量 (已经过账-锁定数量)
     */
    private BigDecimal qtyAvailable;

    /**
     * 公司-预入库数量
     */
    private BigDecimal totQtyPrein;

    /**
     * 公司-实际库存数量
     */
    private BigDecimal totQtyStorage;


    /**
     * 公司-可用库存数量
     */
    private BigDecimal totQtyAvailable;


    /**
     * 自定义安全库存
     */
    private BigDecimal customQty;

    /**
     * 可售天数
     */
    private BigDecimal availableSaleDay;

    /**
     * 商品可售天数
     */
    private BigDecimal itemAvailableSaleDay;

    /**
     * 系统预警库存
     */
    private BigDecimal sysWarningQty;


    /**
     * 预警消耗量
     */
    private BigDecimal availableConsumeQty;


    /**
     * 预测消耗量
     */
    private BigDecimal outResultConsumeQty;
}

/*
 * Holds one department storage-warning item together with the query parameters that go with it, as
 * a plain serializable value object with no logic of its own. It carries a list of nested query
 * parameters, followed by flat identifier, code and name fields for the department,
 * sub-department, physical warehouse, store, SKU, SPU and brand. It ends with BigDecimal
 * quantities covering pre-occupied, on-hand and available stock, their totals, saleable days and
 * warning and consumable quantities.
 */
package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, the params
 * list included. Because equals on BigDecimal counts scale, two items holding 1.0 and 1.00 of a
 * quantity are not equal.
 */
@Data
public class SgDepartmentStorageWarningItemParamVO implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after recompiling, and
     * changing it makes them fail to deserialize. Java serialization of this object also needs
     * every element in params to be serializable.
     */
    private static final long serialVersionUID = 6430581674468367724L;


    /**
     * 查询参数
     */
    private List<SgDepartmentStorageWarningVO> params;
    /**
     * 主键
     */
    private String id;
    /**
     * 主档管理部门ID
     */
    private Long mdmDepartmentId;
    /**
     * 主档管理部门名称
     */
    private String mdmDepartmentName;
    /**
     * 主档管理子部门ID
     */
    private Long mdmChildDepartmentId;
    /**
     * 主档管理子部门名称
     */
    private String mdmChildDepartmentName;
    /**
     * 物理仓ID
     */
    private Long cpCPhyWarehouseId;
    /**
     * 物理仓编码
     */
    private String cpCPhyWarehouseEcode;
    /**
     * 物理仓名称
     */
    private String cpCPhyWarehouseEname;
    /**
     * 店仓ID
     */
    private Long cpCStoreId;
    /**
     * 店仓编码
     */
    private String cpCStoreCode;
    /**
     * 店仓名称
     */
    private String cpCStoreName;
    /**
     * 业务单据类型
     */
    private Integer businessType;
    /**
     * 业务单据类型名称
     */
    private String businessTypeDesc;
    /**
     * 商品SKUID
     */
    private Long psCSkuId;
    /**
     * 商品SKU编码
     */
    private String psCSkuEcode;
    /**
     * 商品SKU名称
     */
    private String psCSkuName;
    /**
     * WMS三方编码
     */
    private String wmsThirdCode;
    /**
     * 商品SPUID
     */
    private Long psCProId;
    /**
     * 商品SPU编码
     */
    private String psCProEcode;
    /**
     * 商品SPU名称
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
     * 预占数量
     */
    private BigDecimal qtyPrein;
    /**
     * 即时库存
     */
    private BigDecimal qtyStorage;
    /**
     * 可用库存
     */
    private BigDecimal qtyAvailable;
    /**
     * 总预占数量
     */
    private BigDecimal totQtyPrein;
    /**
     * 总即时库存
     */
    private BigDecimal totQtyStorage;
    /**
     * 总可用库存
     */
    private BigDecimal totQtyAvailable;
    /**
     * 自定义库存
     */
    private BigDecimal customQty;
    /**
     * 部门可售天数
     */
    private BigDecimal availableSaleDay;
    /**
     * 明细可售天数
     */
    private BigDecimal itemAvailableSaleDay;
    /**
     * 系统预警库存
     */
    private BigDecimal sysWarningQty;
    /**
     * 可消耗库存
     */
    private BigDecimal availableConsumeQty;
    /**
     * 实际可消耗库存
     */
    private BigDecimal outResultConsumeQty;
}

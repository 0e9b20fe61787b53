/*
 * Holds one row of the sg_department_storage_warning table through MyBatis-Plus. Each row pairs a
 * department and child department with a physical warehouse, SKU, product and brand, each stored
 * as an id next to its code or name, plus a custom stock quantity and a count of sellable days,
 * both as BigDecimal. Lombok @Data supplies the accessors, and the equals and hashCode it
 * generates compare only the fields declared here, not those inherited from BaseDo.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 部门商品预警表
 */
@Data
@TableName(value = "sg_department_storage_warning")
public class SgDepartmentStorageWarning extends BaseDo implements Serializable {

    /**
     * Keeping this value fixed lets serialized instances still deserialize after compatible field
     * changes; altering it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -33937362725761149L;

    /**
     * 主键id
     */
    private Long id;

    /**
     * 部门id
     */
    private Long mdmDepartmentId;

    /**
     * 部门名称
     */
    private String mdmDepartmentName;

    /**
     * 子部门id
     */
    private Long mdmChildDepartmentId;

    /**
     * 子部门名称
     */
    private String mdmChildDepartmentName;

    /**
     * 仓库id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 仓库編碼
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * skuId
     */
    private Long psCSkuId;

    /**
     * sku編碼
     */
    private String psCSkuEcode;

    /**
     * sku名称
     */
    private String psCSkuName;

    /**
     * 商品id
     */
    private Long psCProId;

    /**
     * 商品編碼
     */
    private String psCProEcode;

    /**
     * 商品名称
     */
    private String psCProEname;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 自定义库存数量
     */
    private BigDecimal customQty;

    /**
     * 可销售天数
     */
    private BigDecimal availableSaleDay;
}

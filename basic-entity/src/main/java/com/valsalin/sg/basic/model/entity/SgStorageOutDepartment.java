/*
 * MyBatis-Plus entity for sg_storage_out_department: one department's outbound quantities
 * (average, last month, same period last year) for a SKU, with product and brand identity and list
 * price. SgStorageOutDepartmentQueryVO has the same fields. It does not extend BaseDo, so it
 * declares its own id.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.ToString;

/**
 * <p>
 * 部门出库量
 * </p>
 *
 */
@Data
@ToString
@TableName("sg_storage_out_department")
public class SgStorageOutDepartment implements Serializable {

    private Long id;

    /**
     * 部门id
     */
    private Long mdmDeptId;

    /**
     * 商品skuId
     */
    private Long psSkuId;

    /**
     * 商品sku编码
     */
    private String psSkuCode;

    /**
     * 商品sku名称
     */
    private String psSkuName;

    /**
     * 商品spuId
     */
    private Long psProId;

    /**
     * 商品spu编码
     */
    private String psProCode;

    /**
     * 商品spu名称
     */
    private String psProName;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 平均出库量
     */
    private BigDecimal qtyOutAve;

    /**
     * 上月出库量
     */
    private BigDecimal qtyOutLastMonth;

    /**
     * 去年同期出库量
     */
    private BigDecimal qtyOutLastYear;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    private static final long serialVersionUID = 1L;
}

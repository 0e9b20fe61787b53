/*
 * Holds per-SKU update data: the SKU's id, code and name, the salesperson with their department,
 * and the brand company. Lombok @Data generates getters, setters, equals, hashCode and toString
 * for every field, and the class is Serializable so instances can be sent in Java-serialized form.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;

@Data
public class SgPhyOutNoticesItemUpdateDto implements Serializable {

    /**
     * A fixed serialVersionUID lets compatible field changes still deserialize older instances;
     * changing this value makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8817709180902383486L;
    /**
     * 商品库ps_sku
     */
    private Long psSkuId;

    /**
     * 商品ps_sku编码
     */
    private String psSkuCode;

    /**
     * 商品ps_sku名称
     */
    private String psSkuName;


    /**
     * 销售员id
     */
    private Long orgSalesmanId;

    /**
     * 销售员编码
     */
    private String orgSalesmanCode;

    /**
     * 销售员名称
     */
    private String orgSalesmanName;

    /**
     * 销售员部门id
     */
    private Long orgSalesmanDeptId;

    /**
     * 销售员部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 销售员部门编码
     */
    private String orgSalesmanDeptCode;

    /**
     * 品牌mdm_company_id
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌mdm_company Code
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌mdm_company name
     */
    private String brandMdmCompanyName;

}

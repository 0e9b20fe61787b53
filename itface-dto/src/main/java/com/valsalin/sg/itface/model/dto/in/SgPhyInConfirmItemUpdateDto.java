/*
 * Serializable Lombok holder for one item's update values: the SKU, the salesman, the return
 * person, the department and the brand owner, each given by id, code and name.
 */
package com.valsalin.sg.itface.model.dto.in;

import lombok.Data;

import java.io.Serializable;

@Data
public class SgPhyInConfirmItemUpdateDto implements Serializable {

    /**
     * Fixed serialization id, so instances serialized earlier still deserialize as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -7862466054052323893L;

    /**
     * 商品skuId
     */
    private Long psCSkuId;

    /**
     * 商品外部编码
     */
    private String psCSkuEcode;

    /**
     * 商品名称
     */
    private String psCSkuName;

    /**
     * 业务员id
     */
    private Long orgSalesmanId;

    /**
     * 业务员编号
     */
    private String orgSalesmanCode;

    /**
     * 业务员名称
     */
    private String orgSalesmanName;

    /**
     * 退货人员id
     */
    private Long returnOrgSalesmanId;

    /**
     * 退货人员编号
     */
    private String returnOrgSalesmanCode;

    /**
     * 退货人员名称
     */
    private String returnOrgSalesmanName;

    /**
     * 部门id
     */
    private Long orgSalesmanDeptId;

    /**
     * 部门编码
     */
    private String orgSalesmanDeptCode;

    /**
     * 部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 品牌归属id
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌归属code
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌归属name
     */
    private String brandMdmCompanyName;

}

/*
 * Carries the data for a confirm-update of an inbound bill. It holds the source bill's id, number
 * and type, plus id, code and name for the owning store, the receiving company and the brand
 * company. It is a serializable data holder with no logic.
 */
package com.valsalin.sg.itface.model.dto.in;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from every field below.
 */
@Data
public class SgPhyInConfirmUpdateDto implements Serializable {

    /**
     * A fixed version id means Java serialization does not reject stored or sent instances after
     * compatible field changes.
     */
    private static final long serialVersionUID = -1649701897268656312L;

    /**
     * 主键ID 源头单据
     */
    private Long sourceBillId;

    /**
     * 源单号
     */
    private String sourceBillNo;

    /**
     * 源单类型
     */
    private Integer sourceBillType;

    /**
     * 店铺（逻辑仓）
     */
    private Long orgSalesmanCauseDeptId;

    /**
     * 归属店铺 编码
     */
    private String orgSalesmanCauseDeptCode;

    /**
     * 归属店铺 名称
     */
    private String orgSalesmanCauseDeptName;

    /**
     * 收货公司主体主键
     */
    private Long destMdmCompanyId;

    /**
     * 收货公司主体 编码
     */
    private String destMdmCompanyCode;

    /**
     * 收货公司主体 名称
     */
    private String destMdmCompanyName;

    /**
     * 品牌公司主体主键
     */
    private String brandMdmCompanyId;

    /**
     * 品牌公司主体 编码
     */
    private String brandMdmCompanyCode;

    /**
     * 公司名称
     */
    private String brandMdmCompanyName;
}

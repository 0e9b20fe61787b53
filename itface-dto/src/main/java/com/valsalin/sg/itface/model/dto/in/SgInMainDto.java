/*
 * Carries the header of one inbound stock request between services: the source bill, shop, sender
 * contact and region, logistics, goods owner, supplier, customer, salesperson, department, company
 * and settlement-currency data. The class has no logic or validation, and every field is a
 * nullable wrapper type, so a value a caller never sets arrives as null rather than a zero or
 * false default. Lombok generates the accessors, equality and string form at compile time from the
 * private fields. Related identifiers do not share one type: the shop, region, logistics, customer
 * and payment-currency ids are Long, while the salesperson, department, brand-company and
 * goods-company ids are String. Callers must therefore convert consistently when copying values
 * from other models.
 */
package com.valsalin.sg.itface.model.dto.in;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok builds getters and setters for every field, equals and hashCode over all non-static
 * fields, and a toString that prints every field. Two instances with identical field values are
 * therefore equal, and adding a field changes equality and output without further edits. Because
 * the hash is computed from mutable fields, an instance stored in a HashSet or used as a HashMap
 * key and then changed through a setter will no longer be found under its new hash. BigDecimal
 * fields take part in equals through BigDecimal.equals, so 1.0 and 1.00 make otherwise identical
 * DTOs unequal.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SgInMainDto implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization accept streams written by any build that
     * declares the same value. With this value unchanged, a field added on one side deserializes
     * as null on the other side. Changing the value makes previously serialized instances fail to
     * load with InvalidClassException.
     */
    private static final long serialVersionUID = -333695292821992423L;

    /**
     * 服务节点
     */
    private Long serviceNode;
    /**
     * 来源单据ID
     */
    private Long sourceBillId;
    /**
     * 来源单据NO
     */
    private String sourceBillNo;
    /**
     * 来源单据类型
     */
    private Integer sourceBillType;
    /**
     * 备注
     */
    private String remark;

    /**
     * 店铺ID
     */
    private Long cpCShopId;
    /**
     * 店铺
     */
    private String cpCShopTitle;
    /**
     * 入库类型
     */
    private Integer inType;
    /**
     * 单据入库时间
     */
    private Date inTime;
    /**
     * 发货人
     */
    private String sendName;
    /**
     * 移动电话
     */
    private String sendMobile;
    /**
     * 固定电话
     */
    private String sendPhone;
    /**
     * 地址
     */
    private String sendAddress;
    /**
     * 省id
     */
    private Long cpCRegionProvinceId;
    /**
     * 省编码
     */
    private String cpCRegionProvinceEcode;
    /**
     * 省名称
     */
    private String cpCRegionProvinceEname;
    /**
     * 市id
     */
    private Long cpCRegionCityId;
    /**
     * 市编码
     */
    private String cpCRegionCityEcode;
    /**
     * 市名称
     */
    private String cpCRegionCityEname;
    /**
     * 县区id
     */
    private Long cpCRegionAreaId;
    /**
     * 县区编码
     */
    private String cpCRegionAreaEcode;
    /**
     * 县区名称
     */
    private String cpCRegionAreaEname;
    /**
     * 邮编
     */
    private String sendZip;
    /**
     * 物流公司ID
     */
    private Long cpCLogisticsId;
    /**
     * 物流公司编码
     */
    private String cpCLogisticsEcode;
    /**
     * 物流公司名称
     */
    private String cpCLogisticsEname;
    /**
     * 物流单号
     */
    private String logisticNumber;
    /**
     * 是否传WMS
     */
    private Integer isPassWms;
    /**
     * 预计入库时间
     */
    private Date estimateInTime;
    /**
     * 货主ID
     */
    private Long goodsOwnerId;
    /**
     * 货主名称
     */
    private String goodsOwnerName;
    /**
     * 货主编码
     */
    private String goodsOwnerCode;
    /**
     * 供应商ID
     */
    private Long supplierId;
    /**
     * 供应商名称
     */
    private String supplierName;
    /**
     * 供应商编码
     */
    private String supplierCode;
    /**
     * 原单号
     */
    private String originalOrderNo;
    /**
     * 原订单编号
     */
    private String originalOrderTid;
    /**
     * 原零售单号
     */
    private String originalRetailOrderNo;
    /**
     * 客户id
     */
    private Long cusCustomerId;
    /**
     * 客户编码
     */
    private String cusCustomerCode;
    /**
     * 客户名称
     */
    private String cusCustomerName;
    /**
     * 归属员工id
     */
    private String orgSalesmanId;
    /**
     * 归属员工编码
     */
    private String orgSalesmanCode;
    /**
     * 归属员工名称
     */
    private String orgSalesmanName;
    /**
     * 退货人员工id
     */
    private String returnOrgSalesmanId;
    /**
     * 退货人员工编码
     */
    private String returnOrgSalesmanCode;
    /**
     * 退货人员工名称
     */
    private String returnOrgSalesmanName;
    /**
     * 归属销售部门id
     */
    private String orgSalesmanDeptId;
    /**
     * 归属销售部门名称
     */
    private String orgSalesmanDeptName;
    /**
     * 归属销售部门编码
     */
    private String orgSalesmanDeptCode;
    /**
     * 总退货数量
     */
    private BigDecimal totReturnQty;
    /**
     * 发生费用部门Id
     */
    private Long orgSalesmanCauseDeptId;
    /**
     * 发生费用部门编码
     */
    private String orgSalesmanCauseDeptCode;
    /**
     * 发生费用部门名称
     */
    private String orgSalesmanCauseDeptName;
    /**
     * 保留字段08
     */
    private String reserveVarchar08;
    /**
     * 指定收货公司id
     */
    private Long destMdmCompanyId;
    /**
     * 指定收货公司编码
     */
    private String destMdmCompanyCode;
    /**
     * 指定收货公司名称
     */
    private String destMdmCompanyName;
    /**
     * OC中台归属公司id
     */
    private Long ocMdmBelongCompanyId;
    /**
     * OC中台归属公司名字
     */
    private String ocMdmBelongCompanyName;
    /**
     * 来源编码
     */
    private String sourcecode;
    /**
     * 应退货币金额
     */
    private BigDecimal refundAmountAmt;
    /**
     * 退货原因类型
     */
    private Integer reasonType;
    /**
     * 退货原因类型名称
     */
    private String reasonTypeName;
    /**
     * 品牌所属公司Id
     */
    private String brandMdmCompanyId;
    /**
     * 品牌所属公司编码
     */
    private String brandMdmCompanyCode;
    /**
     * 品牌所属公司名称
     */
    private String brandMdmCompanyName;
    /**
     * 归属货公司Id
     */
    private String goodsCompanyId;
    /**
     * 归属货公司编码
     */
    private String goodsCompanyCode;
    /**
     * 归属货公司名称
     */
    private String goodsCompanyName;
    /**
     * 结算币种id
     */
    private Long paymentCurrencyId;
    /**
     * 结算币种编码
     */
    private String paymentCurrencyCode;
    /**
     * 结算币种名称
     */
    private String paymentCurrencyName;
    /**
     * 结算汇率
     */
    private BigDecimal paymentExchangeRate;
    /**
     * 外币结算总价
     */
    private BigDecimal totForexSettlementPrice;
}

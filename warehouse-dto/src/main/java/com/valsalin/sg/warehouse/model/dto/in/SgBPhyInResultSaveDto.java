/*
 * Carries the header of an inbound result bill as a flat, serializable bean. Lombok @Data
 * generates the getters, setters, equals, hashCode and toString over every field, and nothing here
 * validates or derives values. Every field is a wrapper or object type, so a field that is never
 * set stays null rather than taking a zero default. Several concepts appear as id, ecode and ename
 * triples, such as the sender province, city and area, the warehouse and the logistics company.
 * The id types are not uniform: cusCustomerId and cpCShopId are Long, while orgSalesmanId,
 * orgSalesmanDeptId and returnOrgSalesmanId are String, so mapping code must match each field's
 * declared type.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 入库结果单主表保存
 */
@Data
public class SgBPhyInResultSaveDto implements Serializable {

    /**
     * Java serialization checks this constant against the receiving class. Keeping it fixed at 1L
     * lets streams written before a field was added still deserialize, with the new field left
     * null. Changing an existing field's type still breaks such streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 客户备注
     */
    private String buyerRemark;

    /**
     * 客户外部编码
     */
    private String cpCCsEcode;

    /**
     * 客户名称
     */
    private String cpCCsEname;

    /**
     * 客户仓库id
     */
    private Long cpCCustomerWarehouseId;

    /**
     * 物流商信息外部编码
     */
    private String cpCLogisticsEcode;

    /**
     * 物流商信息名称
     */
    private String cpCLogisticsEname;

    /**
     * 物流商信息
     */
    private Long cpCLogisticsId;

    /**
     * 仓库外部编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 仓库
     */
    private Long cpCPhyWarehouseId;

    /**
     * 发货县(区)外部编码
     */
    private String cpCRegionAreaEcode;

    /**
     * 发货县(区)名称
     */
    private String cpCRegionAreaEname;

    /**
     * 发货县(区)
     */
    private Long cpCRegionAreaId;

    /**
     * 发货市外部编码
     */
    private String cpCRegionCityEcode;

    /**
     * 发货市名称
     */
    private String cpCRegionCityEname;

    /**
     * 发货市
     */
    private Long cpCRegionCityId;

    /**
     * 发货省外部编码
     */
    private String cpCRegionProvinceEcode;

    /**
     * 发货省名称
     */
    private String cpCRegionProvinceEname;

    /**
     * 发货省
     */
    private Long cpCRegionProvinceId;

    /**
     * 店铺信息
     */
    private Long cpCShopId;

    /**
     * 店铺名称
     */
    private String cpCShopTitle;

    /**
     * 供应商id
     */
    private Long cpCSupplierId;

    /**
     * 客户Code
     */
    private String cusCustomerCode;

    /**
     * 客户ID
     */
    private Long cusCustomerId;

    /**
     * 客户名称
     */
    private String cusCustomerName;

    /**
     * 目标寄回公司Code
     */
    private String destMdmCompanyCode;

    /**
     * 目标寄回公司id
     */
    private Long destMdmCompanyId;

    /**
     * 目标寄回公司Name
     */
    private String destMdmCompanyName;

    /**
     * 货主
     */
    private String goodsOwner;

    /**
     * 入库时间
     */
    private Date inTime;

    /**
     * 入库类别
     */
    private Integer inType;

    /**
     * 是否最新版本
     */
    private Integer isLast;

    /**
     * 物流运单号
     */
    private String logisticNumber;

    /**
     * 商品归属公司
     */
    private String mdmBelongCompany;

    /**
     * 商品归属公司
     */
    private Long mdmBelongCompanyId;

    /**
     * 下单总部公司
     */
    private Long ocMdmBelongCompanyId;

    /**
     * 下单总部公司
     */
    private String ocMdmBelongCompanyName;

    /**
     * 退货单下单会员部门编号
     */
    private String orgSalesmanCauseDeptCode;

    /**
     * 关联退货单的下单会员部门
     */
    private Long orgSalesmanCauseDeptId;

    /**
     * 退货单下单会员部门名称
     */
    private String orgSalesmanCauseDeptName;

    /**
     * 下单会员code
     */
    private String orgSalesmanCode;

    /**
     * 下单会员部门编号
     */
    private String orgSalesmanDeptCode;

    /**
     * 下单会员部门id
     */
    private String orgSalesmanDeptId;

    /**
     * 下单会员部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 下单会员id
     */
    private String orgSalesmanId;

    /**
     * 下单会员名称
     */
    private String orgSalesmanName;

    /**
     * 关联的原始采购单号
     */
    private String originalOrderNo;

    /**
     * 关联的采购订单号
     */
    private String originalRetailOrderNo;

    /**
     * 自定义属性1
     */
    private String property1;

    /**
     * 自定义属性10
     */
    private String property10;

    /**
     * 自定义属性2
     */
    private String property2;

    /**
     * 自定义属性3
     */
    private String property3;

    /**
     * 自定义属性4
     */
    private String property4;

    /**
     * 自定义属性5
     */
    private String property5;

    /**
     * 自定义属性6
     */
    private String property6;

    /**
     * 自定义属性7
     */
    private String property7;

    /**
     * 自定义属性8
     */
    private String property8;

    /**
     * 自定义属性9
     */
    private String property9;

    /**
     * 商品品牌
     */
    private Long psCBrandId;

    /**
     * 退货原因类型
     */
    private Integer reasonType;

    /**
     * 退货原因名称
     */
    private String reasonTypeName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 保留字段--大整型01
     */
    private Long reserveBigint01;

    /**
     * 保留字段--大整型02
     */
    private Long reserveBigint02;

    /**
     * 保留字段--大整型03
     */
    private Long reserveBigint03;

    /**
     * 保留字段--大整型04
     */
    private Long reserveBigint04;

    /**
     * 保留字段--大整型05
     */
    private Long reserveBigint05;

    /**
     * 保留字段--大整型06
     */
    private Long reserveBigint06;

    /**
     * 保留字段--大整型07
     */
    private Long reserveBigint07;

    /**
     * 保留字段--大整型08
     */
    private Long reserveBigint08;

    /**
     * 保留字段--大整型09
     */
    private Long reserveBigint09;

    /**
     * 保留字段--大整型10
     */
    private Long reserveBigint10;

    /**
     * 保留字段--数值型01
     */
    private BigDecimal reserveDecimal01;

    /**
     * 保留字段--数值型02
     */
    private BigDecimal reserveDecimal02;

    /**
     * 保留字段--数值型03
     */
    private BigDecimal reserveDecimal03;

    /**
     * 保留字段--数值型04
     */
    private BigDecimal reserveDecimal04;

    /**
     * 保留字段--数值型05
     */
    private BigDecimal reserveDecimal05;

    /**
     * 保留字段--数值型06
     */
    private BigDecimal reserveDecimal06;

    /**
     * 保留字段--数值型07
     */
    private BigDecimal reserveDecimal07;

    /**
     * 保留字段--数值型08
     */
    private BigDecimal reserveDecimal08;

    /**
     * 保留字段--数值型09
     */
    private BigDecimal reserveDecimal09;

    /**
     * 保留字段--数值型10
     */
    private BigDecimal reserveDecimal10;

    /**
     * 保留字段--字符型01
     */
    private String reserveVarchar01;

    /**
     * 保留字段--字符型02
     */
    private String reserveVarchar02;

    /**
     * 保留字段--字符型03
     */
    private String reserveVarchar03;

    /**
     * 保留字段--字符型04
     */
    private String reserveVarchar04;

    /**
     * 保留字段--字符型05
     */
    private String reserveVarchar05;

    /**
     * 保留字段--字符型06
     */
    private String reserveVarchar06;

    /**
     * 保留字段--字符型07
     */
    private String reserveVarchar07;

    /**
     * 保留字段--字符型08
     */
    private String reserveVarchar08;

    /**
     * 保留字段--字符型09
     */
    private String reserveVarchar09;

    /**
     * 保留字段--字符型10
     */
    private String reserveVarchar10;

    /**
     * 退货会员code
     */
    private String returnOrgSalesmanCode;

    /**
     * 退货会员
     */
    private String returnOrgSalesmanId;

    /**
     * 退货会员name
     */
    private String returnOrgSalesmanName;

    /**
     * 客服备注
     */
    private String sellerRemark;

    /**
     * 发件详细地址(不包括省市区)
     */
    private String sendAddress;

    /**
     * 发件手机
     */
    private String sendMobile;

    /**
     * 发件人
     */
    private String sendName;

    /**
     * 发件固话
     */
    private String sendPhone;

    /**
     * 邮编
     */
    private String sendZip;

    /**
     * 入库通知单主表id
     */
    private Long sgBPhyInNoticesId;

    /**
     * 入库通知单编号
     */
    private String sgBPhyInNoticesNo;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 单据来源
     */
    private String sourcecode;

    /**
     * 供应商编码
     */
    private String supplierCode;

    /**
     * 供应商id
     */
    private Long supplierId;

    /**
     * 供应商名称
     */
    private String supplierName;

    /**
     * 数量合计
     */
    private BigDecimal totQty;

    /**
     * 入库数量
     */
    private BigDecimal totQtyIn;

    /**
     * 退货数量合计
     */
    private BigDecimal totReturnQty;

    /**
     * WMS或其他外仓系统该条入库通知单的id
     */
    private String wmsBillNo;

    /**
     * 收款币种ID
     */
    private Long paymentCurrencyId;

    /**
     * 收款币种代码
     */
    private String paymentCurrencyCode;

    /**
     * 收款币种名称
     */
    private String paymentCurrencyName;

    /**
     * 收款汇率
     */
    private BigDecimal paymentExchangeRate;
}

package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 物理入库结果单
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("sg_b_phy_in_result")
public class SgBPhyInResult extends BaseDo implements Serializable {

    /**
     * 主表id
     */
    @TableId
    private Long id;

    /**
     * 仓库
     */
    private Long cpCPhyWarehouseId;

    /**
     * 仓库外部编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 入库通知单主表id
     */
    private Long sgBPhyInNoticesId;

    /**
     * 货主
     */
    private String goodsOwner;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据状态
     */
    @BizLogField(fieldDesc = "单据状态", logValueParser = "SelectorLogValueParser", parserParams = "{0:'待确认',1:'未审核',2:'已审核',3:'已作废'}")
    private Integer billStatus;

    /**
     * 入库时间
     */
    private Date inTime;

    /**
     * 入库人id
     */
    private Long inId;

    /**
     * 入库人外部编码
     */
    private String inEcode;

    /**
     * 入库人
     */
    private String inEname;

    /**
     * 入库人中文名
     */
    private String inName;

    /**
     * 入库类别
     */
    private Integer inType;

    /**
     * 客户仓库id
     */
    private Long cpCCustomerWarehouseId;

    /**
     * 客户外部编码
     */
    private String cpCCsEcode;

    /**
     * 客户名称
     */
    private String cpCCsEname;

    /**
     * 供应商id
     */
    private Long cpCSupplierId;

    /**
     * 源单类型
     */
    private Integer sourceBillType;

    /**
     * 源单id
     */
    private Long sourceBillId;

    /**
     * 源单编号
     */
    private String sourceBillNo;

    /**
     * 发件人
     */
    @EnDecryptField
    private String sendName;

    /**
     * 发件手机
     */
    @EnDecryptField
    private String sendMobile;

    /**
     * 发件固话
     */
    @EnDecryptField
    private String sendPhone;

    /**
     * 发货省
     */
    private Long cpCRegionProvinceId;

    /**
     * 发货省外部编码
     */
    private String cpCRegionProvinceEcode;

    /**
     * 发货省名称
     */
    private String cpCRegionProvinceEname;

    /**
     * 发货市
     */
    private Long cpCRegionCityId;

    /**
     * 发货市外部编码
     */
    private String cpCRegionCityEcode;

    /**
     * 发货市名称
     */
    private String cpCRegionCityEname;

    /**
     * 发货县(区)
     */
    private Long cpCRegionAreaId;

    /**
     * 发货县(区)外部编码
     */
    private String cpCRegionAreaEcode;

    /**
     * 发货县(区)名称
     */
    private String cpCRegionAreaEname;

    /**
     * 发件详细地址(不包括省市区)
     */
    @EnDecryptField
    private String sendAddress;

    /**
     * 邮编
     */
    private String sendZip;

    /**
     * 物流商信息
     */
    private Long cpCLogisticsId;

    /**
     * 物流商信息外部编码
     */
    private String cpCLogisticsEcode;

    /**
     * 物流商信息名称
     */
    private String cpCLogisticsEname;

    /**
     * 物流运单号
     */
    private String logisticNumber;

    /**
     * 店铺信息
     */
    private Long cpCShopId;

    /**
     * 店铺名称
     */
    private String cpCShopTitle;

    /**
     * 单据来源
     */
    private String sourcecode;

    /**
     * 客服备注
     */
    private String sellerRemark;

    /**
     * 客户备注
     */
    private String buyerRemark;

    /**
     * 入库数量
     */
    private BigDecimal totQtyIn;

    /**
     * 入库成本价
     */
    private BigDecimal totAmtListIn;

    /**
     * WMS或其他外仓系统该条入库通知单的id
     */
    private String wmsBillNo;

    /**
     * 备注
     */
    private String remark;

    /**
     * 自定义属性1
     */
    private String property1;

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
     * 自定义属性10
     */
    private String property10;

    /**
     * 是否最新版本
     */
    private Integer isLast;

    /**
     * 来源的入库通知单号
     */
    private String sgBPhyInNoticesBillno;

    /**
     * 作废人员id
     */
    private Long delerId;

    /**
     * 作废人员名称
     */
    private String delerEname;

    /**
     * 作废人员中文名
     */
    private String delerName;

    /**
     * 作废时间
     */
    private Date delTime;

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
     * 预到货结果状态
     */
    private Integer preArrivalStatus;

    /**
     * 异常数量
     */
    private Integer preArrivalNum;

    /**
     * 异常原因
     */
    private String preArrivalErrorReason;

    /**
     * 入库通知单编号
     */
    private String sgBPhyInNoticesNo;

    /**
     * 审核人id
     */
    private Long auditUserId;

    /**
     * 审核人名称
     */
    private String auditUserName;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 数量合计
     */
    private BigDecimal totQty;

    /**
     * 成本价合计
     */
    private BigDecimal totAmtPriceCostActual;

    /**
     * 外币成本价格
     */
    private BigDecimal totForexAmtPriceCostActual;

    /**
     * 序列化版本号
     */
    @TableField(exist = false)
    private final static long serialVersionUID = 1L;

    /**
     * 商品归属公司
     */
    private Long mdmBelongCompanyId;

    /**
     * 商品归属公司
     */
    private String mdmBelongCompany;

    /**
     * 关联的原始采购单号
     */
    private String originalOrderNo;

    /**
     * 关联的采购订单号
     */
    private String originalRetailOrderNo;

    /**
     * 结算价合计
     */
    private BigDecimal totSettlementPrice;

    /**
     * 外币结算价合计
     */
    private BigDecimal totForexSettlementPrice;

    /**
     * 商品品牌
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 供应商id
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
     * 客户ID
     */
    private Long cusCustomerId;

    /**
     * 客户Code
     */
    private String cusCustomerCode;

    /**
     * 客户名称
     */
    private String cusCustomerName;

    /**
     * 下单会员id
     */
    private String orgSalesmanId;

    /**
     * 下单会员code
     */
    private String orgSalesmanCode;

    /**
     * 下单会员名称
     */
    private String orgSalesmanName;

    /**
     * 退货会员
     */
    private String returnOrgSalesmanId;

    /**
     * 退货会员code
     */
    private String returnOrgSalesmanCode;

    /**
     * 退货会员name
     */
    private String returnOrgSalesmanName;

    /**
     * 下单会员部门id
     */
    private String orgSalesmanDeptId;

    /**
     * 下单会员部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 下单会员部门编号
     */
    private String orgSalesmanDeptCode;

    /**
     * 关联退货单的下单会员部门
     */
    private Long orgSalesmanCauseDeptId;

    /**
     * 退货单下单会员部门编号
     */
    private String orgSalesmanCauseDeptCode;

    /**
     * 退货单下单会员部门名称
     */
    private String orgSalesmanCauseDeptName;

    /**
     * 退货数量合计
     */
    private BigDecimal totReturnQty;

    /**
     * 下单总部公司
     */
    private Long ocMdmBelongCompanyId;

    /**
     * 下单总部公司
     */
    private String ocMdmBelongCompanyName;

    /**
     * 退货原因类型
     */
    private Integer reasonType;

    /**
     * 退货原因名称
     */
    private String reasonTypeName;

    /**
     * 目标寄回公司id
     */
    private Long destMdmCompanyId;

    /**
     * 目标寄回公司Code
     */
    private String destMdmCompanyCode;

    /**
     * 目标寄回公司Name
     */
    private String destMdmCompanyName;

    /**
     * 货款结算币别
     */
    private Long paymentCurrencyId;

    /**
     * 货款结算币别code
     */
    private String paymentCurrencyCode;

    /**
     * 货款结算币别
     */
    private String paymentCurrencyName;

    /**
     * 结算汇率
     */
    private BigDecimal paymentExchangeRate;
}

/*
 * Holds one row of the sg_b_phy_in_notices table: a warehouse inbound notice with its header data,
 * receiver contact and address, logistics, quantity and amount totals, push-to-warehouse status,
 * return and settlement data, and many spare columns. MyBatis-Plus maps each instance field to a
 * column through the @TableName binding, and Lombok generates the accessors, equals, hashCode and
 * toString. No field is computed or checked here. The difference totals, such as totQtyDiff
 * (inbound total minus notified total), and every status code are stored exactly as callers set
 * them, so any code that changes one total must also update the matching difference. The sendName,
 * sendMobile, sendPhone and sendAddress fields carry @EnDecryptField, so the framework's handling
 * of that annotation applies to them alone.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 仓库入库通知单
 * </p>
 *
 */
@TableName("sg_b_phy_in_notices")
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class SgBPhyInNotices extends BaseDo implements Serializable {


    @TableId
    private Long id;
    /**
     * 发货仓库id
     */
    private Long cpCPhyWarehouseId;
    /**
     * 发货仓库编码
     */
    private String cpCPhyWarehouseEcode;
    /**
     * 发货仓库名称
     */
    private String cpCPhyWarehouseEname;
    /**
     * 系统单据号
     */
    private String billNo;
    /**
     * 货主
     */
    private String goodsOwner;
    /**
     * 单据日期
     */
    private Date billDate;
    /**
     * 入库完成时间
     */
    private Date inTime;
    /**
     * 预计入库时间（收货时间）
     */
    private Date receiveTime;
    /**
     * 客户仓库id
     */
    private Long cpCCustomerWarehouseId;

    /**
     * 客户仓库编码
     */
    private String cpCCsEcode;
    /**
     * 客户仓库名称
     */
    private String cpCCsEname;
    /**
     * 供应商id
     */
    private Long cpCSupplierId;

    /**
     * 下单时间
     */
    private Date orderTime;
    /**
     * 入库类型(字典) CpPhyInType：采购入库、调拨入库、销售退货入库、其它入库
     */
    private Integer inType;
    /**
     * 来源单据类型CpSourceOrderType：采购订单、调拨申请单、销售退货单、批发授权书、其它入库
     */
    private Integer sourceBillType;
    /**
     * 单据状态(字典)：待推仓库、已推仓库、失败、完结
     */
    private Integer billStatus;
    /**
     * 来源单据id
     */
    private Long sourceBillId;
    /**
     * 来源单号
     */
    private String sourceBillNo;
    /**
     * 收货人
     */
    @EnDecryptField
    private String sendName;
    /**
     * 收货移动电话
     */
    @EnDecryptField
    private String sendMobile;
    /**
     * 收货固定电话
     */
    @EnDecryptField
    private String sendPhone;
    /**
     * 省id
     */
    private Long cpCRegionProvinceId;
    /**
     * 省份编码
     */
    private String cpCRegionProvinceEcode;
    /**
     * 省份名称
     */
    private String cpCRegionProvinceEname;
    /**
     * 市id
     */
    private Long cpCRegionCityId;
    /**
     * 城市编码
     */
    private String cpCRegionCityEcode;
    /**
     * 城市名称
     */
    private String cpCRegionCityEname;
    /**
     * 区id
     */
    private Long cpCRegionAreaId;
    /**
     * 区域编码
     */
    private String cpCRegionAreaEcode;
    /**
     * 区域名称
     */
    private String cpCRegionAreaEname;
    /**
     * 详细地址
     */
    @EnDecryptField
    private String sendAddress;
    /**
     * 邮政编码
     */
    private String sendZip;

    /**
     * CP物流id
     */
    private Long cpCLogisticsId;

    /**
     * CP物流编码
     */
    private String cpCLogisticsEcode;
    /**
     * CP物流名称
     */
    private String cpCLogisticsEname;
    /**
     * 物流单号
     */
    private String logisticNumber;
    /**
     * CP店铺id
     */
    private Long cpCShopId;
    /**
     * CP店铺名称
     */
    private String cpCShopTitle;
    /**
     * 来源
     */
    private String sourcecode;
    /**
     * 卖家备注及异常原因
     */
    private String sellerRemark;
    /**
     * 买家备注
     */
    private String buyerRemark;
    /**
     * 总数量
     */
    private BigDecimal totQty;

    /**
     * 总入库数量
     */
    private BigDecimal totQtyIn;

    /**
     * 总差异数量=入库总数-通知总数
     */
    private BigDecimal totQtyDiff;

    /**
     * 总价
     */
    private BigDecimal totAmtList;
    /**
     * 总成本
     */
    private BigDecimal totAmtCost;

    /**
     * 入库总吊牌价
     */
    private BigDecimal totAmtListIn;
    /**
     * 入库总成本
     */
    private BigDecimal totAmtCostIn;
    /**
     * 总价值差异=入库总吊牌价-通知总吊牌价
     */
    private BigDecimal totAmtListDiff;

    /**
     * 总成本差异=入库总成本-通知总成本
     */
    private BigDecimal totAmtCostDiff;
    /**
     * 推wms状态(字典)：待推送、推送成功、推送失败
     */
    private Long wmsStatus;

    /**
     * 推仓库失败原因
     */
    private String wmsFailReason;
    /**
     * 推仓库失败次数
     */
    private Long wmsFailCount;
    /**
     * 备注内容
     */
    private String remark;

    /**
     * 属性1
     */
    private String property1;
    /**
     * 属性2
     */
    private String property2;
    /**
     * 属性3
     */
    private String property3;
    /**
     * 属性4
     */
    private String property4;

    /**
     * 属性5
     */
    private String property5;
    /**
     * 属性6
     */
    private String property6;
    /**
     * 属性7
     */
    private String property7;
    /**
     * 属性8
     */
    private String property8;
    /**
     * 属性9
     */
    private String property9;

    /**
     * 属性10
     */
    private String property10;

    /**
     * 是否已推仓库
     */
    private Integer isPassWms;

    /**
     * 是否执行mq消费
     */
    private Integer isMqConsume;

    /**
     * 是否航空禁运
     */
    private Integer isAirEmbargo;

    /**
     * 推仓库时间
     */
    private Date passWmsTime;

    /**
     * 备用int01
     */
    private Long reserveBigint01;

    /**
     * 备用int02
     */
    private Long reserveBigint02;

    /**
     * 备用int03
     */
    private Long reserveBigint03;

    /**
     * 备用int04
     */
    private Long reserveBigint04;

    /**
     * 备用int05
     */
    private Long reserveBigint05;

    /**
     * 备用int06
     */
    private Long reserveBigint06;

    /**
     * 备用int07
     */
    private Long reserveBigint07;

    /**
     * 备用int08
     */
    private Long reserveBigint08;

    /**
     * 备用int09
     */
    private Long reserveBigint09;

    /**
     * 备用int10
     */
    private Long reserveBigint10;

    /**
     * 备用01
     */
    private String reserveVarchar01;

    /**
     * 备用02
     */
    private String reserveVarchar02;

    /**
     * 备用03
     */
    private String reserveVarchar03;

    /**
     * 备用04
     */
    private String reserveVarchar04;

    /**
     * 备用05
     */
    private String reserveVarchar05;

    /**
     * 备用06
     */
    private String reserveVarchar06;

    /**
     * 备用07
     */
    private String reserveVarchar07;

    /**
     * 备用08
     */
    private String reserveVarchar08;

    /**
     * 备用09
     */
    private String reserveVarchar09;

    /**
     * 备用10
     */
    private String reserveVarchar10;

    /**
     * 备用decimal01
     */
    private BigDecimal reserveDecimal01;

    /**
     * 备用decimal02
     */
    private BigDecimal reserveDecimal02;

    /**
     * 备用decimal03
     */
    private BigDecimal reserveDecimal03;

    /**
     * 备用decimal04
     */
    private BigDecimal reserveDecimal04;

    /**
     * 备用decimal05
     */
    private BigDecimal reserveDecimal05;

    /**
     * 备用decimal06
     */
    private BigDecimal reserveDecimal06;

    /**
     * 备用decimal07
     */
    private BigDecimal reserveDecimal07;

    /**
     * 备用decimal08
     */
    private BigDecimal reserveDecimal08;

    /**
     * 备用decimal09
     */
    private BigDecimal reserveDecimal09;

    /**
     * 备用decimal10
     */
    private BigDecimal reserveDecimal10;


    /**
     * 仓库单据编号
     */
    private String wmsBillNo;
    /**
     * 是否已处理差异
     */
    private Integer isDiffDeal;
    /**
     * 状态id
     */
    private Long statusId;
    /**
     * status_ename:状态英文名
     */
    private String statusEname;
    /**
     * status_name:状态名称
     */
    private String statusName;
    /**
     * status_time:状态日期
     */
    private Date statusTime;
    /**
     * status:状态
     */
    private Short status;
    /**
     * 总扫描数量
     */
    private BigDecimal qtyTotScan;
    /**
     * 通知单号
     */
    private String noticesBillNo;
    /**
     * 配货状态
     */
    private Integer pickStatus;
    /**
     * 品牌
     */
    private Long psCBrandId;
    /**
     * 品牌ECODE
     */
    private String psCBrandEcode;
    /**
     * 品牌ENAME
     */
    private String psCBrandEname;
    /**
     * 是否存在差异
     */
    private String isDiff;
    /**
     * 外部单据号
     */
    private String externalBillNo;
    /**
     * 店仓库id
     */
    private Integer cpCStoreId;
    /**
     * 店仓库ENAME
     */
    private String cpCStoreEname;
    /**
     * 店仓库ECODE
     */
    private String cpCStoreEcode;
    /**
     * 收货时间
     */
    private Date estimateInTime;

    /**
     * 货主id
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
     * Fixed serialization version, so serialized notices stay readable after recompiling as long
     * as only compatible changes are made, such as adding fields. Removing a field or changing a
     * field's type can still make old data fail to read. exist = false tells MyBatis-Plus that no
     * column backs this member. Its place among the instance fields has no effect, and every field
     * below it is still a mapped column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
    /**
     * 所属公司id
     */
    private Long mdmBelongCompanyId;
    /**
     * 所属公司
     */
    private String mdmBelongCompany;
    /**
     * 出仓单id
     */
    private Long outResultBillId;
    /**
     * 原始订单号
     */
    private String originalOrderNo;
    /**
     * 原始零售单号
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
     * o/c 业务员id
     */
    private String orgSalesmanId;
    /**
     * o/c 业务员编码
     */
    private String orgSalesmanCode;
    /**
     * o/c 业务员名称
     */
    private String orgSalesmanName;
    /**
     * o/c 退货业务员id
     */
    private String returnOrgSalesmanId;
    /**
     * o/c 退货业务员编码
     */
    private String returnOrgSalesmanCode;
    /**
     * o/c 退货业务员名称
     */
    private String returnOrgSalesmanName;
    /**
     * o/c 业务员部门ID
     */
    private String orgSalesmanDeptId;
    /**
     * o/c 业务员部门名称
     */
    private String orgSalesmanDeptName;
    /**
     * o/c 退货总数量
     */
    private BigDecimal totReturnQty;
    /**
     * o/c 业务员部门编码
     */
    private String orgSalesmanDeptCode;

    /**
     * o/c 责任部门id
     */
    private Long orgSalesmanCauseDeptId;
    /**
     * o/c 责任部门编码
     */
    private String orgSalesmanCauseDeptCode;
    /**
     * o/c 责任部门名称
     */
    private String orgSalesmanCauseDeptName;
    /**
     * o/c 责任公司id
     */
    private Long ocMdmBelongCompanyId;
    /**
     * o/c 责任公司名称
     */
    private String ocMdmBelongCompanyName;
    /**
     * o/c 退款金额
     */
    private BigDecimal refundAmountAmt;

    /**
     * o/c 原因类型
     */
    private Integer reasonType;

    /**
     * o/c 原因类型名称
     */
    private String reasonTypeName;
    /**
     * 过账公司ID
     */
    private Long destMdmCompanyId;
    /**
     * 过账公司编码
     */
    private String destMdmCompanyCode;
    /**
     * 过账公司名称
     */
    private String destMdmCompanyName;

    /**
     * 结算币种ID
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
     * 币种汇率
     */
    private BigDecimal paymentExchangeRate;

    /**
     * 外币结算价
     */
    private BigDecimal totForexSettlementPrice;

}

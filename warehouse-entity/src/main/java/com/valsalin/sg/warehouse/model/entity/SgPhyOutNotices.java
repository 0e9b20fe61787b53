/*
 * Holds the header of an outbound notice as a MyBatis-Plus row of sg_phy_out_notices. It covers
 * bill identity and status, customer, shop, channel and platform, and receiver and sender
 * addresses in plain and masked form. It also holds logistics, payment currency and rate,
 * third-party push state and failure counters, and planned, actual and difference totals for
 * quantity and amounts. Lombok's @Data generates accessors, toString, equals and hashCode, and
 * because callSuper is true the last two also use BaseDo's versions. The class stores every total,
 * including totAmtCostDiff, as given and computes none of them.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 出库通知单
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_phy_out_notices")
public class SgPhyOutNotices extends BaseDo implements Serializable {

    /**
     * Lombok's toString prints every field, including receiverName, receiverMobile,
     * receiverAddress and the sender fields in plain form. So logging an instance writes those
     * values out next to their masked mw copies. Status and flag fields are boxed: isCod, isUrgent
     * and isPassThirdParty are Integers, while serviceNode, thirdPartyStatus and
     * thirdPartyFailCount are Longs. An unset value stays null, and comparisons need the matching
     * type: serviceNode.equals(1) is false because an Integer never equals a Long, so use 1L.
     * Mutating a returned Date such as outTime changes the entity itself, since Lombok getters
     * return the stored field.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 邮费
     */
    private BigDecimal amtPayment;

    /**
     * 销售服务费
     */
    private BigDecimal amtService;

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
     * 买家昵称
     */
    private String buyerNick;

    /**
     * 买家备注
     */
    private String buyerRemark;

    /**
     * 渠道编码
     */
    private String channelCode;

    /**
     * 渠道id
     */
    private String channelId;

    /**
     * 客户编码
     */
    private String cusCustomerCode;

    /**
     * 客户名称
     */
    private String cusCustomerName;

    /**
     * 客户订单号
     */
    private String cusCustomerOrderNo;

    /**
     * 调入仓归属公司
     */
    private String destMdmBelongCompany;

    /**
     * 调入仓归属公司ID
     */
    private Long destMdmBelongCompanyId;

    /**
     * 过账公司编码
     */
    private String destMdmCompanyCode;

    /**
     * 过账公司ID
     */
    private Long destMdmCompanyId;

    /**
     * 过账公司名称
     */
    private String destMdmCompanyName;

    /**
     * 调入仓ID
     */
    private Long destWarehouseId;

    /**
     * 货主
     */
    private String goodsOwner;

    /**
     * 是否货到付款  0-否 1-是
     */
    private Integer isCod;

    /**
     * 是否已推送第三方 0-未推送 1-已推送
     */
    private Integer isPassThirdParty;

    /**
     * 是否加急单
     */
    private Integer isUrgent;

    /**
     * 物流号
     */
    private String logisticNumber;

    /**
     * 物流公司编号
     */
    private String logisticsCode;

    /**
     * 物流公司ID
     */
    private Long logisticsId;

    /**
     * 物流公司名称
     */
    private String logisticsName;

    /**
     * 归属公司
     */
    private String mdmBelongCompany;

    /**
     * 归属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 部门id
     */
    private String mdmDeptId;

    /**
     * 部门名称
     */
    private String mdmDeptName;

    /**
     * 收货地址(脱敏)
     */
    private String mwAddress;

    /**
     * 收货人(脱敏)
     */
    private String mwConsignee;

    /**
     * 收货人手机(脱敏)
     */
    private String mwMobile;

    /**
     * 收货人电话(脱敏)
     */
    private String mwPhone;

    /**
     * 来源单据编码
     */
    private String oaIdSourceCode;

    /**
     * oa审批单id
     */
    private String oaid;

    /**
     * 订货组织编号
     */
    private String ocSupplierCode;

    /**
     * 订货组织名称
     */
    private String ocSupplierName;

    /**
     * 订单id
     */
    private Long orderId;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 下单时间
     */
    private Date orderTime;

    /**
     * 客户经销商代码
     */
    private String orgSalesmanCode;

    /**
     * 客户经销商ID
     */
    private String orgSalesmanId;

    /**
     * 客户经销商名称
     */
    private String orgSalesmanName;

    /**
     * 实际出库通知单号(仓库返回出库单的单据编号)
     */
    private String outBillNo;

    /**
     * 出库时间
     */
    private Date outTime;

    /**
     * 业务类型：同平台订单类型
     */
    private Integer outType;

    /**
     * 外部订单号
     */
    private String outerOrderNo;

    /**
     * 发货推送时间
     */
    private Date passThirdPartyTime;

    /**
     * 付款时间
     */
    private Date payTime;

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

    /**
     * 平台编码
     */
    private String platformCode;

    /**
     * 预计到货日期
     */
    private Date preTime;

    /**
     * 收货人地址
     */
    private String receiverAddress;

    /**
     * 收货人手机号
     */
    private String receiverMobile;

    /**
     * 收货人姓名
     */
    private String receiverName;

    /**
     * 收货人固定电话
     */
    private String receiverPhone;

    /**
     * 收货人邮编
     */
    private String receiverZip;

    /**
     * 区名称
     */
    private String regionAreaName;

    /**
     * 市名称
     */
    private String regionCityName;

    /**
     * 省名称
     */
    private String regionProvinceName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 备用01
     */
    private String reserveVarchar01;

    /**
     * 卖家备注
     */
    private String sellerRemark;

    /**
     * 寄件人地址
     */
    private String senderAddress;

    /**
     * 寄件人手机号
     */
    private String senderMobile;

    /**
     * 寄件人姓名
     */
    private String senderName;

    /**
     * 寄件人固定电话
     */
    private String senderPhone;

    /**
     * 发件区名称
     */
    private String senderRegionAreaName;

    /**
     * 发件市名称
     */
    private String senderRegionCityName;

    /**
     * 发件省名称
     */
    private String senderRegionProvinceName;

    /**
     * 寄件人邮编
     */
    private String senderZip;

    /**
     * 服务阶段 1-配货 2-维修
     */
    private Long serviceNode;

    /**
     * 仓库编号
     */
    private String sgWarehouseCode;

    /**
     * 仓库ID
     */
    private Long sgWarehouseId;

    /**
     * 仓库名称
     */
    private String sgWarehouseName;

    /**
     * 店铺id
     */
    private Long shopId;

    /**
     * 店铺名称
     */
    private String shopTitle;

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
     * 来源编号
     */
    private String sourceCode;

    /**
     * 第三方处理失败次数
     */
    private Long thirdPartyFailCount;

    /**
     * 第三方处理失败原因
     */
    private String thirdPartyFailReason;

    /**
     * 第三方处理状态
     */
    private Long thirdPartyStatus;

    /**
     * 第三方类型
     */
    private String thirdPartyType;

    /**
     * 实际结算金额
     */
    private BigDecimal totAmtCost;

    /**
     * 差异实际结算金额=实际结算金额-销售出库通知单对应明细数据的实际结算金额
     */
    private BigDecimal totAmtCostDiff;

    /**
     * 实际结算金额
     */
    private BigDecimal totAmtCostOut;

    /**
     * 成交金额
     */
    private BigDecimal totAmtList;

    /**
     * 差异成交金额
     */
    private BigDecimal totAmtListDiff;

    /**
     * 成交金额
     */
    private BigDecimal totAmtListOut;

    /**
     * 总外币实际结算金额
     */
    private BigDecimal totForexAmtCostOut;

    /**
     * 总数量(销售平台订单明细数量总和,通路返回的出库单上的明细数据的总数量)
     */
    private BigDecimal totQty;

    /**
     * 总差异数量
     */
    private BigDecimal totQtyDiff;

    /**
     * 总实际出库数量
     */
    private BigDecimal totQtyOut;

    /**
     * wms返回单号
     */
    private String wmsBillNo;
}

/*
 * Carries the header of one outbound notice to API callers: bill identity and status, the source
 * bill, the warehouse, shop and platform, receiver and sender addresses, logistics, third-party
 * push state, and planned, actual and difference totals. Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString, and Jackson reads and writes the private fields through
 * those getters and setters. Because callSuper is not set, equals and hashCode compare only the
 * fields declared here and ignore those inherited from SgBaseUserVo. Service, postage and list
 * amounts use CustomBigDecimalAmtSerialize, and cost amounts use
 * CustomBigDecimalAmtSerializeByEight. Quantities, paymentExchangeRate and totForexAmtCostOut use
 * Jackson's default BigDecimal output, and no total is computed here.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;
import com.valsalin.sg.basic.api.model.vo.SgBaseUserVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 实体类
 * </p>
 */

@Data
public class SgPhyOutNoticesDetailVo extends SgBaseUserVo implements Serializable {

    /**
     * Fixed stream version for Java serialization: a receiver whose class has a different value
     * rejects the stream with InvalidClassException. Keep it unchanged when adding or removing
     * fields unless old streams must stop deserializing. A field added later reads as null from an
     * older stream, and a field the receiver lacks is skipped.
     */
    private static final long serialVersionUID = 1L;


    /**
     * id
     */
    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 普通出库通知单
     */
    private Integer billStatus;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 来源单据类型1=销售出库通知单
     */
    private Integer sourceBillType;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 仓库ID
     */
    private Long sgWarehouseId;

    /**
     * 仓库编号
     */
    private String sgWarehouseCode;

    /**
     * 仓库名称
     */
    private String sgWarehouseName;

    /**
     * 货主
     */
    private String goodsOwner;

    /**
     * 预计到货日期
     */
    private Date preTime;

    /**
     * 预计发货日期
     */
    private Date outTime;

    /**
     * 订货组织id
     */
    private Long ocSupplierId;

    /**
     * 订货组织编号
     */
    private String ocSupplierCode;

    /**
     * 订货组织名称
     */
    private String ocSupplierName;

    /**
     * 是否加急单
     */
    private Integer isUrgent;

    /**
     * 买家昵称
     */
    private String buyerNick;

    /**
     * 物流公司ID
     */
    private Long logisticsId;

    /**
     * 物流公司编号
     */
    private String logisticsCode;

    /**
     * 物流公司名称
     */
    private String logisticsName;

    /**
     * 销售服务费
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtService;

    /**
     * 邮费
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtPayment;

    /**
     * 物流号
     */
    private String logisticNumber;

    /**
     * 卖家备注
     */
    private String sellerRemark;

    /**
     * 买家备注
     */
    private String buyerRemark;

    /**
     * 备注
     */
    private String remark;

    /**
     * 总数量(销售平台订单明细数量总和,通路返回的出库单上的明细数据的总数量)
     */
    private BigDecimal totQty;

    /**
     * 总实际出库数量
     */
    private BigDecimal totQtyOut;

    /**
     * 总差异数量
     */
    private BigDecimal totQtyDiff;

    /**
     * 业务类型：同平台订单类型
     */
    private Integer outType;

    /**
     * 平台id
     */
    private Long platformId;

    /**
     * 平台编码
     */
    private String platformCode;

    /**
     * 店铺id
     */
    private Long shopId;

    /**
     * 店铺名称
     */
    private String shopTitle;

    /**
     * 来源编号
     */
    private String sourceCode;

    /**
     * 付款时间
     */
    private Date payTime;

    /**
     * 下单时间
     */
    private Date orderTime;

    /**
     * 老字段对准时间
     */
    private Date dateinExpect;

    /**
     * 是否已推送第三方 0-未推送 1-已推送
     */
    private Integer isPassThirdParty;

    /**
     * 发货推送时间
     */
    private Date passThirdPartyTime;

    /**
     * 第三方处理状态
     */
    private Long thirdPartyStatus;

    /**
     * 第三方处理失败原因
     */
    private String thirdPartyFailReason;

    /**
     * 第三方处理失败次数
     */
    private Long thirdPartyFailCount;

    /**
     * 第三方类型
     */
    private String thirdPartyType;

    /**
     * 是否菜鸟出库0-自动1手动2取消
     */
    private String isCpOut;

    /**
     * 收货人姓名
     */
    private String receiverName;

    /**
     * 收货人手机号
     */
    private String receiverMobile;

    /**
     * 收货人固定电话
     */
    private String receiverPhone;

    /**
     * 省id
     */
    private Long regionProvinceId;

    /**
     * 省编码
     */
    private String regionProvinceCode;

    /**
     * 省名称
     */
    private String regionProvinceName;

    /**
     * 市id
     */
    private Long regionCityId;

    /**
     * 市编码
     */
    private String regionCityCode;

    /**
     * 市名称
     */
    private String regionCityName;

    /**
     * 区id
     */
    private Long regionAreaId;

    /**
     * 区编码
     */
    private String regionAreaCode;

    /**
     * 区名称
     */
    private String regionAreaName;

    /**
     * 收货人地址
     */
    private String receiverAddress;

    /**
     * 收货人邮编
     */
    private String receiverZip;

    /**
     * 出库方式 1=配货，2=补货，3=批发
     */
    private String deliveryMethod;

    /**
     * 成交金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtList;

    /**
     * 实际结算金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal totAmtCost;

    /**
     * 成交金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtListOut;

    /**
     * 实际结算金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal totAmtCostOut;

    /**
     * 差异成交金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtListDiff;

    /**
     * 差异实际结算金额=实际结算金额-销售出库通知单对应明细数据的实际结算金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal totAmtCostDiff;

    /**
     * 实际出库通知单号(仓库返回出库单的单据编号)
     */
    private String outBillNo;

    /**
     * 是否货到付款  0-否 1-是
     */
    private Integer isCod;

    /**
     * wms返回单号
     */
    private String wmsBillNo;

    /**
     * 是否差异处理 0未处理 1已处理
     */
    private Short isDiffDeal;

    /**
     * 售后退货原因
     */
    private String orderReturnReason;

    /**
     * 售后单退货原因备注
     */
    private String orderReturnReasonRemark;

    /**
     * oa审批单id
     */
    private String oaid;

    /**
     * 调入仓ID
     */
    private Long destWarehouseId;

    /**
     * 调入仓CODE
     */
    private String destWarehouseCode;

    /**
     * 调入仓名称
     */
    private String destWarehouseName;

    /**
     * 部门id
     */
    private String mdmDeptId;

    /**
     * 部门名称
     */
    private String mdmDeptName;

    /**
     * 收件方公司名称-终端客户名称
     */
    private String consigneeName;

    /**
     * 收件方公司CODE-终端客户代码
     */
    private String consigneeCode;

    /**
     * 归属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 归属公司
     */
    private String mdmBelongCompany;

    /**
     * 调入仓归属公司ID
     */
    private Long destMdmBelongCompanyId;

    /**
     * 调入仓归属公司
     */
    private String destMdmBelongCompany;

    /**
     * 服务阶段 1-配货 2-维修
     */
    private Long serviceNode;

    /**
     * 订单softuser返回订单ID
     */
    private Long orderId;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 寄件人姓名
     */
    private String senderName;

    /**
     * 寄件人手机号
     */
    private String senderMobile;

    /**
     * 寄件人固定电话
     */
    private String senderPhone;

    /**
     * 发件省id
     */
    private Long senderRegionProvinceId;

    /**
     * 发件省编码
     */
    private String senderRegionProvinceCode;

    /**
     * 发件省名称
     */
    private String senderRegionProvinceName;

    /**
     * 发件市id
     */
    private Long senderRegionCityId;

    /**
     * 发件市编码
     */
    private String senderRegionCityCode;

    /**
     * 发件市名称
     */
    private String senderRegionCityName;

    /**
     * 发件区id
     */
    private Long senderRegionAreaId;

    /**
     * 发件区编码
     */
    private String senderRegionAreaCode;

    /**
     * 发件区名称
     */
    private String senderRegionAreaName;

    /**
     * 寄件人地址
     */
    private String senderAddress;

    /**
     * 寄件人邮编
     */
    private String senderZip;

    /**
     * 维修客户ID
     */
    private Long cusCustomerId;

    /**
     * 维修客户代码
     */
    private String cusCustomerCode;

    /**
     * 维修客户名称
     */
    private String cusCustomerName;

    /**
     * 客户经销商ID
     */
    private String orgSalesmanId;

    /**
     * 客户经销商代码
     */
    private String orgSalesmanCode;

    /**
     * 客户经销商名称
     */
    private String orgSalesmanName;

    /**
     * 来源单据编码
     */
    private String oaIdSourceCode;

    /**
     * 品牌公司ID
     */
    private String brandMdmCompanyId;

    /**
     * 品牌公司代码
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌公司名称
     */
    private String brandMdmCompanyName;

    /**
     * 货品公司ID
     */
    private String goodsCompanyId;

    /**
     * 货品公司代码
     */
    private String goodsCompanyCode;

    /**
     *  货品公司名称
     */
    private String goodsCompanyName;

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
     * 总外币实际结算金额
     */
    private BigDecimal totForexAmtCostOut;

    /**
     * Boxed Integer, so it stays null rather than 0 when the filling code leaves it unset. Callers
     * must check for null before unboxing it into an int or comparing it with ==. It has no custom
     * serializer, and Jackson exposes it as businessType through the Lombok getter.
     */
    private Integer businessType;

    /**
     * Plain String with no validation, length limit or serializer, so it holds whatever the
     * filling code puts in it. Lombok generates getReserveVarchar01 and setReserveVarchar01, which
     * Jackson maps back to the JSON property reserveVarchar01. Renaming the field therefore
     * changes the JSON key that API callers see.
     */
    private String reserveVarchar01;

}

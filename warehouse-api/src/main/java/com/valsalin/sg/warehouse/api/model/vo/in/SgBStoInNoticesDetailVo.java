/*
 * Carries one inbound-notice record between layers as a plain data holder with no logic of its
 * own: warehouse, sender address, logistics, shop, quantity and amount totals, WMS push state,
 * company and currency fields. Lombok's @Data generates the getters, setters, toString, equals and
 * hashCode. Because callSuper = false, equality and hashing ignore every field inherited from
 * SgBaseUserVo, so two objects differing only in those fields compare equal. The six amount totals
 * go through CustomBigDecimalAmtSerialize when written as JSON, while quantities, the exchange
 * rate and the forex total use Jackson's default BigDecimal output. Nothing here derives the
 * difference totals, so callers must set them.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.sg.basic.api.model.vo.SgBaseUserVo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 入库通知单明细
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SgBStoInNoticesDetailVo extends SgBaseUserVo implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1176471588410599070L;

    /**
     * Boxed Long, so it stays null until set, and as a declared field it takes part in the
     * generated equals and hashCode.
     */
    private Long id;

    /**
     * 实体仓ID
     */
    private Long cpCPhyWarehouseId;

    /**
     * Code paired with cpCPhyWarehouseId; no code here keeps it consistent with the ID, so whoever
     * fills the object sets the ID, this code and the name below together.
     */
    private String cpCPhyWarehouseEcode;

    /**
     * Name for the same warehouse, under the same rule as the code above.
     */
    private String cpCPhyWarehouseEname;

    /**
     * 入库通知单号
     */
    private String billNo;

    /**
     * 实际货主
     */
    private String goodsOwner;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 要求入库时间
     */
    private Date inTime;

    /**
     * 接收入库时间
     */
    private Date receiveTime;

    /**
     * 客户仓库ID(销售子公司)
     */
    private Long cpCCustomerWarehouseId;

    /**
     * Code stored after cpCCustomerWarehouseId; nothing here links the two, so what it refers to
     * is decided by the code that fills this object.
     */
    private String cpCCsEcode;

    /**
     * Name that goes with cpCCsEcode.
     */
    private String cpCCsEname;

    /**
     * 供应商ID
     */
    private Long cpCSupplierId;

    /**
     * 下单时间(源自 通知单表)
     */
    private Date orderTime;

    /**
     * 入库类型:1普通入库/3采购入库/4 维修入库/5 翻新入库/7 调货入库/9初始化入库
     */
    private Integer inType;

    /**
     * 来源单据类型(来源于： 入库通知单来源单据类型：1 仓库商品绑定通知单、11 退货通知单、17 采购入库)
     *
     */
    private Integer sourceBillType;

    /**
     * 单据状态 (入库单状态：1 开立，2待传WMS,56待审核审核驳回,3 待审核,4 入库中,5 已完成,6 已作废，8 WMS通知变更等待OMS确认,27待推财务其他入库单，28已推财务其他入库单)
     *
     */
    private Integer billStatus;

    /**
     * 来源单据ID
     */
    private Long sourceBillId;

    /**
     * 来源单据单号
     */
    private String sourceBillNo;

    /**
     * 发件人
     */
    private String sendName;

    /**
     * 发件人手机
     */
    private String sendMobile;

    /**
     * 发件人座机
     */
    private String sendPhone;

    /**
     * 发件人所在省份
     */
    private Long cpCRegionProvinceId;

    /**
     * Province code beside cpCRegionProvinceId; like the other code and name pairs, it is set
     * independently of the ID.
     */
    private String cpCRegionProvinceEcode;

    /**
     * Province name for the same ID.
     */
    private String cpCRegionProvinceEname;

    /**
     * 发件人所在城市
     */
    private Long cpCRegionCityId;

    /**
     * City code, set alongside cpCRegionCityId.
     */
    private String cpCRegionCityEcode;

    /**
     * City name for the same ID.
     */
    private String cpCRegionCityEname;

    /**
     * 发件人所在地区
     */
    private Long cpCRegionAreaId;

    /**
     * Area code, set alongside cpCRegionAreaId.
     */
    private String cpCRegionAreaEcode;

    /**
     * Area name for the same ID.
     */
    private String cpCRegionAreaEname;

    /**
     * 发件人地址(发件人(省市区+详细地址))
     */
    private String sendAddress;

    /**
     * 发件人邮编
     */
    private String sendZip;

    /**
     * 物流公司ID
     */
    private Long cpCLogisticsId;

    /**
     * Logistics company code matching cpCLogisticsId.
     */
    private String cpCLogisticsEcode;

    /**
     * Logistics company name matching cpCLogisticsId.
     */
    private String cpCLogisticsEname;

    /**
     * 物流单号
     */
    private String logisticNumber;

    /**
     * 店铺ID
     */
    private Long cpCShopId;

    /**
     * Shop title kept with cpCShopId; the shop has no separate code field here.
     */
    private String cpCShopTitle;

    /**
     * 来源（源自 通知单表）
     */
    private String sourcecode;

    /**
     * 卖家留言
     */
    private String sellerRemark;

    /**
     * 买家留言
     */
    private String buyerRemark;

    /**
     * 通知数量
     */
    private BigDecimal totQty;

    /**
     * 入库数量
     */
    private BigDecimal totQtyIn;

    /**
     * 差异数量
     */
    private BigDecimal totQtyDiff;

    /**
     * 吊牌金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtList;

    /**
     * 成本金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtCost;

    /**
     * 入库吊牌金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtListIn;

    /**
     * 入库成本金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtCostIn;

    /**
     * 差异吊牌金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtListDiff;

    /**
     * 差异成本金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal totAmtCostDiff;

    /**
     * 入库通知单 WMS状态(0初始化 / 1已接收 / 2表示下单接收失败 / 3发货单已取消)
     *
     */
    private Long wmsStatus;

    /**
     * WMS失败原因
     */
    private String wmsFailReason;

    /**
     * WMS失败次数
     */
    private Long wmsFailCount;

    /**
     * 备注
     */
    private String remark;

    /**
     * 是否传WMS(1已传、0未传)
     */
    private Integer isPassWms;

    /**
     * 是否MQ消费处理(1是、0否)
     */
    private Integer isMqConsume;

    /**
     * 是否航空禁运
     */
    private Integer isAirEmbargo;

    /**
     * 下发时间
     */
    private Date passWmsTime;

    /**
     * WMS入库通知单号
     */
    private String wmsBillNo;

    /**
     * 是否处理差异：0已创建初始化入库单，1生成初始化入库单中
     */
    private Integer isDiffDeal;

    /**
     * Start of a status group separate from billStatus; nothing here ties these values to
     * billStatus, so the caller sets both when they should agree.
     */
    private Long statusId;

    /**
     * Status identifier text paired with statusId.
     */
    private String statusEname;

    /**
     * Name for the same status.
     */
    private String statusName;

    /**
     * Mutable Date; the generated getter and setter pass the same instance, so changing a returned
     * Date alters this object.
     */
    private Date statusTime;

    /**
     * Short, unlike the Integer status codes elsewhere in this class, so values must fit in -32768
     * to 32767.
     */
    private Short status;

    /**
     * 扫描总数量
     */
    private BigDecimal qtyTotScan;

    /**
     * 通知单号
     */
    private String noticesBillNo;

    /**
     * 配货单状态：1 待装箱，5部分装箱/已装箱，10已导出，15待备货，20已备货，25预约中，30已预约，35已打印，40已复核，50部分入库/已入库，100待提货，115主管审核单据作废，120审核单据作废，200已提货，60待拣货，65配货中，70部分拣货/已拣货，75单出库通知失败，80单出库通知提交中
     *
     */
    private Integer pickStatus;

    /**
     * Brand identifier, boxed and nullable like the other IDs.
     */
    private Long psCBrandId;

    /**
     * Brand code matching psCBrandId.
     */
    private String psCBrandEcode;

    /**
     * Brand name matching psCBrandId.
     */
    private String psCBrandEname;

    /**
     * 是否有差异
     */
    private String isDiff;

    /**
     * 外部单据单号
     */
    private String externalBillNo;

    /**
     * 店仓ID
     */
    private Integer cpCStoreId;

    /**
     * 店仓名称
     */
    private String cpCStoreEname;

    /**
     * 店仓编号
     */
    private String cpCStoreEcode;

    /**
     * 预计入库时间
     */
    private Date estimateInTime;

    /**
     * 实际货主ID
     */
    private Long goodsOwnerId;

    /**
     * 实际货主名称
     */
    private String goodsOwnerName;

    /**
     * 实际货主编码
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
     * 原因类型（取参数设置中商品调整原因）
     */
    private Integer reasonType;

    /**
     * 原因类型名称
     */
    private String reasonTypeName;

    /**
     * 品牌方公司主体 s_company.mdm_company_id
     */
    private String brandMdmCompanyId;

    /**
     * 品牌方公司主体编码 s_company.mdm_company_encode
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌方公司主体名称 s_company.mdm_company_name
     */
    private String brandMdmCompanyName;

    /**
     * 商品公司主体id
     *
     */
    private String goodsCompanyId;

    /**
     * 商品公司主体编码 c_listing
     *
     */
    private String goodsCompanyCode;

    /**
     * 商品公司主体名称 c_listing
     *
     */
    private String goodsCompanyName;

    /**
     * 币种
     */
    private Long paymentCurrencyId;

    /**
     * 币种编码
     */
    private String paymentCurrencyCode;

    /**
     * 币种名称
     */
    private String paymentCurrencyName;

    /**
     * 汇率
     */
    private BigDecimal paymentExchangeRate;

    /**
     * 外汇结算价买方合计
     */
    private BigDecimal totForexSettlementPrice;


}

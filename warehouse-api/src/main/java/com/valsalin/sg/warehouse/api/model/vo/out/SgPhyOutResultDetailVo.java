/*
 * Serializable full header of an outbound result bill: identity, date and status, audit user and
 * time, outbound notice link, warehouse and outside warehouse, shop, order and source bill,
 * carrier and tracking number, weights, totals in local and foreign currency with payment currency
 * and rate, WMS status fields and remarks. Lombok @Data generates accessors plus equals and
 * hashCode over every field. No total is derived here; totQtyOut and the amount totals hold what
 * the filler stores. mdmDeptId and orgSalesmanId are Strings whereas the other ids are Long, so
 * code reading them as numbers must parse them.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.math.BigDecimal;

/**
 * 出库结果单主表详情
 */
@Data
public class SgPhyOutResultDetailVo implements Serializable {

    /**
     * Fixed at 1, so adding fields keeps old serialized data readable with the new fields left
     * null; removing or retyping a field can still break it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private Long id;

    /**
     * 实际重量
     */
    private BigDecimal actualWeight;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 审核人id
     */
    private Long auditUserId;

    /**
     * 审核人名称
     */
    private String auditUserName;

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
     * 货主
     */
    private String goodsOwner;

    /**
     * 是否最后一次
     */
    private Integer isLast;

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
     * 订单id
     */
    private Long orderId;

    /**
     * 订单编号
     */
    private String orderNo;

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
     * 外仓id
     */
    private Long outId;

    /**
     * 外仓名称
     */
    private String outName;

    /**
     * 出库时间
     */
    private Date outTime;

    /**
     * 收款币种代码
     */
    private String paymentCurrencyCode;

    /**
     * 收款币种ID
     */
    private Long paymentCurrencyId;

    /**
     * 收款币种名称
     */
    private String paymentCurrencyName;

    /**
     * 收款汇率
     */
    private BigDecimal paymentExchangeRate;

    /**
     * 邮费
     */
    private BigDecimal postCost;

    /**
     * 备注
     */
    private String remark;

    /**
     * 实体出库单通知单号;
     */
    private String sgPhyOutNoticesBillNo;

    /**
     * 出库通知单id
     */
    private Long sgPhyOutNoticesId;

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
     * 理论重量
     */
    private BigDecimal theoreticalWeight;

    /**
     * 实际结算金额
     */
    private BigDecimal totAmtCostOut;

    /**
     * 成交金额
     */
    private BigDecimal totAmtListOut;

    /**
     * 总核算成本额;
     */
    private BigDecimal totAmtPriceCost;

    /**
     * 单据总成本调整额;
     */
    private BigDecimal totAmtPriceCostActual;

    /**
     * 总外币实际结算金额
     */
    private BigDecimal totForexAmtCostOut;

    /**
     * 外币成本价格
     */
    private BigDecimal totForexAmtPriceCostActual;

    /**
     * 总实际出库数量
     */
    private BigDecimal totQtyOut;

    /**
     * wms返回单号
     */
    private String wmsBillNo;

    /**
     * WMS操作时间
     */
    private Date wmsOperateTime;

    /**
     * WMS处理状态
     */
    private Integer wmsProcessStatus;

    /**
     * WMS二次物流
     */
    private Integer wmsSecondaryLogistics;

    /**
     * WMS出库更新信息
     */
    private String wmsStockOutUpdateMsg;

    /**
     * WMS出库状态
     */
    private Integer wmsStockOutStatus;

    /**
     * 买家备注
     */
    private String buyerRemark;

    /**
     * 实际出库通知单号(仓库返回出库单的单据编号)
     */
    private String outBillNo;

    /**
     * 卖家备注
     */
    private String sellerRemark;

    /**
     * An Integer like wmsProcessStatus and wmsStockOutStatus; this class fixes none of their
     * allowed values.
     */
    private Integer wmsLogisticsFlag;

    /**
     * 店铺名称
     */
    private String shopTitle;
}

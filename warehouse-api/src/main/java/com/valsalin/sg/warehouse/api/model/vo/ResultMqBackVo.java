/*
 * Holds one result record as a serializable bean: header fields for warehouse, source bill,
 * logistics, shop, quantity totals and audit, plus two nested lists of item and effective-record
 * objects. Lombok generates all accessors, equals, hashCode and toString, so the class has no
 * logic of its own.
 */
package com.valsalin.sg.warehouse.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Generated equals compares every field, including both lists, and compares BigDecimal fields by
 * value and scale, so totQty 1.0 against 1.00 makes two otherwise equal instances unequal.
 */
@Data
public class ResultMqBackVo implements Serializable {
    /**
     * Kept fixed so instances written by Java serialization still read back after recompiling;
     * changing it breaks reading older streams.
     */
    private static final long serialVersionUID = 472683530526199496L;

    /**
     * Primitive, so never null; because of the is prefix, Lombok names its accessors
     * isManualFinish() and setManualFinish().
     */
    private boolean isManualFinish = false;

    private Long sgPhyOutResultId;

    private Long sgPhyOutNoticesItemId;

    /**
     * 主键id
     */
    private Long id;
    /**
     * 单据编号
     */
    private String billNo;
    /**
     * 仓库ID
     */
    private Long cpCPhyWarehouseId;
    /**
     * 仓库ecode
     */
    private String cpCPhyWarehouseEcode;
    /**
     * 仓库ename
     */
    private String cpCPhyWarehouseEname;

    /**
     * 入库日期
     */
    private Date inTime;
    /**
     * 预计入库时间
     */
    private Date orderTime;
    /**
     * 出入库类型
     */
    private Integer inType;
    /**
     * 来源单据类型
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
     * 物流公司ID
     */
    private Long cpCLogisticsId;
    /**
     * 物流公司代码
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
     * 店铺ID
     */
    private Long cpCShopId;
    /**
     * 店铺名称
     */
    private String cpCShopTitle;
    /**
     * 订单来源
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
     * 总数量
     */
    private BigDecimal totQty;
    /**
     * 总已入库数量
     */
    private BigDecimal totQtyIn;
    /**
     * 总差异数量
     */
    private BigDecimal totQtyDiff;
    /**
     * 仓库通知单据状态
     */
    private Long wmsStatus;
    /**
     * 是否推送中台
     */
    private Integer isPassWms;
    /**
     * 航空禁限运状态
     */
    private Integer isAirEmbargo;
    /**
     * 推送中台时间
     */
    private Date passWmsTime;
    /**
     * 中台单号
     */
    private String wmsBillNo;
    /**
     * 是否最后一次入库
     */
    private Integer isLast;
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
     * 付款汇率
     */
    private BigDecimal paymentExchangeRate;
    /**
     * 说明
     */
    private String remark;

    /**
     * Public and not initialized, so null until set; when non-null, its elements must be
     * Serializable for Java serialization of this object to succeed.
     */
    public List<ResultItemMqBackVo> itemList;

    /**
     * Also null until assigned.
     */
    public List<ResultEffectiveMqVo> effectives;
}

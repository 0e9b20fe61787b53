/*
 * Carries the header of an outbound result. sgPhyOutNoticesId and sgPhyOutNoticesBillNo tie it
 * back to its outbound notice, while outBillNo and wmsBillNo hold the numbers returned by the
 * warehouse side. Actual and theoretical weight are separate BigDecimals, and this class does not
 * compare them. isLast and wmsLogisticsFlag are Integer flags with no allowed range enforced here.
 * Order, salesman, warehouse, shop and currency fields repeat data also found on the notice
 * header, and nothing here keeps the two in step.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 出库结果单主表保存
 */
@Data
public class SgPhyOutResultSaveDto implements Serializable {

    /**
     * Fixed serialization id. Added fields remain compatible with older streams, but type changes
     * to existing fields do not.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Wrapper Long, null until set. Lombok equality compares it together with all other fields.
     */
    private Long id;

    /**
     * 实际重量
     */
    private BigDecimal actualWeight;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 买家备注
     */
    private String buyerRemark;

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
     * 实际出库通知单号(仓库返回出库单的单据编号)
     */
    private String outBillNo;

    /**
     * 出库时间
     */
    private Date outTime;

    /**
     * 邮费
     */
    private BigDecimal postCost;

    /**
     * 备注
     */
    private String remark;

    /**
     * 卖家备注
     */
    private String sellerRemark;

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
     * wms返回单号
     */
    private String wmsBillNo;

    /**
     * WMS物流标识
     */
    private Integer wmsLogisticsFlag;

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
     * 货主
     */
    private String goodsOwner;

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
     * 收款汇率
     */
    private BigDecimal paymentExchangeRate;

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
}

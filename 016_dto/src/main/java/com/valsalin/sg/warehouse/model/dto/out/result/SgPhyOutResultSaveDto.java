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

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 实际重量
     */
    private BigDecimal actualWeight;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 买家备注
     */
    private String buyerRemark;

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
}

/*
 * Serializable value object for one receipt header: Lombok's @Data generates accessors, equals,
 * hashCode and toString over its fields, and it also inherits the fields of SgBaseUserVo.
 */
package com.valsalin.sg.store.api.model.vo.receive;

import com.valsalin.sg.basic.api.model.vo.SgBaseUserVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 收货单2.0主表
 */
@Data
public class SgReceiveDetailVo extends SgBaseUserVo implements Serializable {

    /**
     * Fixed serialization identity, so a serialized copy still loads after this class changes;
     * altering the value makes reading earlier serialized instances fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3661130615268345441L;

    /**
     * Record key; as a boxed Long it stays null until assigned.
     */
    private Long id;

    /**
     * 收货单号
     */
    private String billNo;

    /**
     * 单据状态 0传wms 1已暂存 2入库完成
     */
    private Integer billStatus;

    /**
     * 原单类型 1发货 2调拨
     */
    private Integer sourceBillType;

    /**
     * 原单ID
     */
    private Long sourceBillId;

    /**
     * 原单号
     */
    private String sourceBillNo;

    /**
     * 原单所属店铺ID
     */
    private Long cpCShopId;

    /**
     * 原单所属店铺名称
     */
    private String cpCShopTitle;

    /**
     * 来源实体
     */
    private String sourcecode;

    /**
     * 处理状态 0待处理 1未入库
     */
    private Integer dealStatus;

    /**
     * 预收数量
     */
    private BigDecimal totQtyPrein;

    /**
     * 实收数量
     */
    private BigDecimal totQtyReceive;

    /**
     * 入库时间
     */
    private Date receiveTime;

    /**
     * 备注
     */
    private String remark;

    /**
     * 服务节点
     */
    private Long serviceNode;

    /**
     * 首次预收时间
     */
    private Date billDate;

    /**
     * wms仓库数量
     */
    private BigDecimal totQty;

}

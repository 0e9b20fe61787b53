/*
 * Maps table sg_b_adjust through MyBatis-Plus: one header row of a logical-warehouse stock
 * adjustment, linked to its physical-warehouse adjustment, warehouse, store, source bill, checker
 * and company. Lombok writes the accessors, and because callSuper = false, equals and hashCode
 * compare only the fields declared here and ignore everything inherited from BaseDo. By default
 * MyBatis-Plus turns each camel-case field into an underscore column, so sgBPhyAdjustBillNo reads
 * sg_b_phy_adjust_bill_no.
 */
package com.valsalin.sg.store.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 逻辑仓库存调整单
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sg_b_adjust")
public class SgBAdjust extends BaseDo implements Serializable {

    /**
     * Keep this value fixed, because Java serialization rejects a stream whose recorded UID
     * differs from the class's own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 单据号
     */
    private String billNo;

    /**
     * 实体仓调整单ID
     */
    private Long sgBPhyAdjustId;

    /**
     * 实体仓调整单号
     */
    private String sgBPhyAdjustBillNo;

    /**
     * 实体仓ID
     */
    private Long cpCPhyWarehouseId;

    /**
     * 实体仓编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 实体仓名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 逻辑仓ID
     */
    private Long cpCStoreId;

    /**
     * 逻辑仓编码
     */
    private String cpCStoreEcode;

    /**
     * 逻辑仓名称
     */
    private String cpCStoreEname;

    /**
     * 调整类型
     */
    private Integer billType;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 调整属性
     */
    private Long sgBAdjustPropId;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 来源单据ID
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 总数量
     */
    private BigDecimal totQty;

    /**
     * 审核人ID
     */
    private Long checkerId;

    /**
     * 审核人账号
     */
    private String checkerEname;

    /**
     * 审核人名称
     */
    private String checkerName;

    /**
     * 审核时间
     */
    private Date checkTime;

    /**
     * WMS单号
     */
    private String wmsBillNo;

    /**
     * 备注
     */
    private String remark;

    /**
     * 负责人
     */
    private String personLiable;

    /**
     * 全链路id
     */
    private String fullLink;

    /**
     * 商标名称
     */
    private String tradeMark;

    /**
     * 所属公司ID
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司
     */
    private String mdmBelongCompany;
}

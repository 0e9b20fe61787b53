/*
 * Maps table sg_b_receive through MyBatis-Plus: the header of a receipt, with its status, source
 * bill, shop, physical warehouse, owning and destination companies, and totals for booked,
 * expected and received quantity. Lombok writes the accessors. With callSuper = false, equals and
 * hashCode ignore what BaseDo declares, so two instances that differ only in inherited fields
 * compare equal. By default each field maps to the underscore form of its name, so
 * reserveVarchar08 reads column reserve_varchar08.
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
 * 收货单
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sg_b_receive")
public class SgBReceive extends BaseDo implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 单据号
     */
    private String billNo;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 单据日期
     */
    private Date billDate;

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
     * 店铺ID
     */
    private Long cpCShopId;

    /**
     * 店铺名称
     */
    private String cpCShopTitle;

    /**
     * 来源
     */
    private String sourcecode;

    /**
     * 处理状态
     */
    private Integer dealStatus;

    /**
     * 总数量
     */
    private BigDecimal totQty;

    /**
     * 总预计收货数量
     */
    private BigDecimal totQtyPrein;

    /**
     * 总收货数量
     */
    private BigDecimal totQtyReceive;

    /**
     * 收货时间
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
     * 外部系统单号
     */
    private String externalSystemNo;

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
     * 所属公司ID
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司
     */
    private String mdmBelongCompany;

    /**
     * 目标公司ID
     */
    private Long destMdmCompanyId;

    /**
     * 目标公司编码
     */
    private String destMdmCompanyCode;

    /**
     * 目标公司名称
     */
    private String destMdmCompanyName;

    /**
     * 保留字段（入库结果单号等备注）
     */
    private String reserveVarchar08;
}

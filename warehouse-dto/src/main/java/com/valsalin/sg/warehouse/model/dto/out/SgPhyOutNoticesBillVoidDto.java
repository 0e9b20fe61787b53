/*
 * Carries the identifiers of a source bill and its e-commerce order, a service node code, and
 * three flags for clearing, voiding or refunding an outbound notice, each false unless set.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates the accessors, equals, hashCode and toString; with no serialVersionUID
 * declared, Java derives the serialization ID from the class structure.
 */
@Data
public class SgPhyOutNoticesBillVoidDto implements Serializable {

    /**
     * 基础档案-来源单据的ID,取源单明细入参的sourceBillId
     */
    private Long sourceBillId;

    /**
     * 基础档案-单据明细的id,取源单明细入参的sourceBillNo
     */
    private String sourceBillNo;

    /**
     * 基础档案-单据类型的ID-实体名，取源单明细入参sourceBillType
     */
    private Integer sourceBillType;

    /**
     * 电商订单表ID
     */
    private Long orderId;

    /**
     * 电商销售单号
     */
    private String orderNo;

    /**
     * 环节点ServiceNode  0处理抛单,1待服务商下单,2已经下单,3服务商妥投
     */
    private Long serviceNode;

    /**
     * 是否物理层清空发货单
     */
    private Boolean isCleanSend = false;

    /**
     * 是否过账置为失效发货单
     */
    private Boolean isVoidSend = false;

    /**
     * 是否有退货
     */
    private Boolean isRefund = false;

}

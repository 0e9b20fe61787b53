/*
 * Serializable Lombok holder pairing a main result object and three result lists with source bill
 * and order identifiers; Lombok generates accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.warehouse.api.model.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class OutResultMqBackBillVo implements Serializable {
    /**
     * Starts as false rather than null, though the generated setter can still set null.
     */
    private Boolean isManualFinish=false;
    private String desc;
    private Integer sourceBillType;
    private Long sourceBillId;
    private String sourceBillNo;
    private Long orderId;
    private String orderNo;
    private Long serviceNode;
    private OutResultMqVo main;
    private List<OutResultItemMqVo> itemList;
    private List<OutResultDeliveryMqVo> deliveryItemList;
    private List<OutResultEffectiveMqVo> effectiveList;
}

/*
 * Stand-in for the order center service (oc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oc.api.model.vo;

import java.util.List;

import lombok.Data;

@Data
public class OrderInfoDetailsVO {

    private OrderInfoVO orderInfoVO;

    private List<OrderInfoItemsVO> orderInfoItemsVOS;

    private List<OrderInfoItemsGiftVO> orderInfoItemsGiftVOS;
}

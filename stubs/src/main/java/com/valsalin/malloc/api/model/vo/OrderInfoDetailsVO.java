/*
 * Stand-in for the mall order service (malloc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.malloc.api.model.vo;

import java.util.List;

import lombok.Data;

@Data
public class OrderInfoDetailsVO {

    private OrderInfoVO orderInfoVO;

    private List<OrderInfoItemsVO> orderInfoItemsVOS;

    private List<OrderInfoItemsGiftVO> orderInfoItemsGiftVOS;
}

/*
 * Stand-in for the order center service (oc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.model.vo.OrderInfoDetailsVO;

public interface OrderInfoApi {

    /** An order with its items and gifts, by trade order number (not encrypted). */
    ApiResponse<OrderInfoDetailsVO> selectOrderInfoDetailNoEncrypt(String tradeOrderNo);
}

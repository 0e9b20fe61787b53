/*
 * Stand-in for the mall order service (malloc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.malloc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.malloc.api.model.vo.OrderInfoDetailsVO;

public interface MallOrderInfoApi {

    /** An order with its items and gifts, by trade order number (not encrypted). */
    ApiResponse<OrderInfoDetailsVO> selectOrderInfoDetailNoEncrypt(String tradeOrderNo);
}

/*
 * Contract for parsers that turn a third-party refund inbound message into an inbound result bill,
 * each identified by a type code.
 */
package com.valsalin.sg.warehouse.service.in.parse;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;

/**
 *业务描述:第三方仓退货入库通知单结果解析服务
 *
 */
public interface SgRefundInParseStrategy {

    String getThirdType();

    ApiResponse<SgBPhyInResultBillSaveDto> parseRefundInMessage2SgPhyInResultBillSaveRequest(String inResultStr);
}

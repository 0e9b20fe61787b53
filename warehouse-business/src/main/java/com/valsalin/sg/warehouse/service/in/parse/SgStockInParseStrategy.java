/*
 * Contract for a parser that turns a third-party entry message into an inbound-result bill,
 * identified by a type code.
 */
package com.valsalin.sg.warehouse.service.in.parse;

import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;

/**
 * @description 解析接口
 */
public interface SgStockInParseStrategy {

    SgBPhyInResultBillSaveDto parseEntryOrderMessage2SgPhyInResultBillSaveRequest(String inResultStr);

    String getThirdType();

}

/*
 * Contract for one third type's handling: parse a message into a result bill, process its
 * packages, and report the type key.
 */
package com.valsalin.sg.warehouse.service.out;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;

public interface SgPhyStockOutParseStrategy {
    ApiResponse<SgPhyOutResultBillSaveDto> parseStockOutMessage2SgPhyOutResultBillSaveDto(String message);
    void processPackages(String message, SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto);
    /**
     * Must be unique across implementations, because the selector keys its map on it.
     */
    String getThirdType();
}

/*
 * Outbound message strategy for third type "3". It sends parsing to SgPhyStockOutParseCnBiz and
 * package handling to SgStockPackageProcessCnBiz.
 */
package com.valsalin.sg.warehouse.service.out;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SgPhyStockOutParseCnStrategy implements SgPhyStockOutParseStrategy {

    @Resource
    private SgPhyStockOutParseCnBiz sgPhyStockOutParseCnBiz;

    @Resource
    private SgStockPackageProcessCnBiz sgStockPackageProcessCnBiz;

    @Override
    public ApiResponse<SgPhyOutResultBillSaveDto> parseStockOutMessage2SgPhyOutResultBillSaveDto(String message) {
        // The Cn parser queries the notice and builds the result bill shown in
        // SgPhyStockOutParseCnBiz.
        return sgPhyStockOutParseCnBiz.parseStockOutMessage2SgPhyOutResultBillSaveDto(message);
    }

    @Override
    public void processPackages(String message, SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto) {
        sgStockPackageProcessCnBiz.processPackages(message, sgPhyOutResultBillSaveDto);
    }

    @Override
    public String getThirdType() {
        // This code is the key the selector uses to find this strategy.
        return "3";
    }
}

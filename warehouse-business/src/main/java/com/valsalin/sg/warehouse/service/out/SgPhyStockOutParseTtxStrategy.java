/*
 * Outbound message strategy for third type "4". It sends parsing to SgPhyStockOutParseBiz and
 * package handling to SgPackageProcessBiz.
 */
package com.valsalin.sg.warehouse.service.out;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SgPhyStockOutParseTtxStrategy implements SgPhyStockOutParseStrategy {

    @Resource
    private SgPhyStockOutParseBiz sgPhyStockOutParseBiz;

    @Resource
    private SgPackageProcessBiz sgPackageProcessBiz;

    @Override
    public ApiResponse<SgPhyOutResultBillSaveDto> parseStockOutMessage2SgPhyOutResultBillSaveDto(String message) {
        // It uses the same parser bean as the type "1" strategy.
        return sgPhyStockOutParseBiz.parseStockOutMessage2SgPhyOutResultBillSaveDto(message);
    }

    @Override
    public void processPackages(String message, SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto) {
        // It uses the same package processor bean as the type "1" strategy.
        sgPackageProcessBiz.processPackages(message, sgPhyOutResultBillSaveDto);
    }

    @Override
    public String getThirdType() {
        // This code is the selector's lookup key for this strategy.
        return "4";
    }
}

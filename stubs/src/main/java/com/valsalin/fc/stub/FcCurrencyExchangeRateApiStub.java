/*
 * Stand-in for the finance service (fc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.fc.stub;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.api.FcCurrencyExchangeRateApi;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyExchangeRateVO;
import com.valsalin.fc.model.dto.basic.FcCurrencyExchangeRateDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Answers exchange rates from stub-data/fc.json ("exchangeRates": from currency id, target currency
 * code, rate, validity period). A currency converted into itself has the rate 1 at any time.
 */
@Component
public class FcCurrencyExchangeRateApiStub implements FcCurrencyExchangeRateApi {

    @Override
    public ApiResponse<List<FcCurrencyExchangeRateVO>> select(ApiRequest<FcCurrencyExchangeRateDTO> request) {
        FcCurrencyExchangeRateDTO dto = request.getJsonData() == null ? new FcCurrencyExchangeRateDTO() : request.getJsonData();
        List<FcCurrencyExchangeRateVO> rates = FcStubData.select("exchangeRates",
                r -> (dto.getCurrencyFromId() == null || dto.getCurrencyFromId().equals(r.getLong("currencyFromId")))
                        && (dto.getReachCurrencyCode() == null || dto.getReachCurrencyCode().equals(r.getString("reachCurrencyCode"))),
                FcCurrencyExchangeRateVO.class);
        Optional<JSONObject> from = FcStubData.DATA.getJSONArray("currencies").stream().map(o -> (JSONObject) o)
                .filter(c -> c.getLong("id").equals(dto.getCurrencyFromId())).findFirst();
        if (from.isPresent() && from.get().getString("currencyCode").equals(dto.getReachCurrencyCode())) {
            FcCurrencyExchangeRateVO same = new FcCurrencyExchangeRateVO();
            same.setFromCurrencyName(from.get().getString("currencyName"));
            same.setExchangeRate(BigDecimal.ONE);
            same.setStartTime(Date.from(LocalDate.of(1970, 1, 1).atStartOfDay(ZoneId.systemDefault()).toInstant()));
            same.setEndTime(Date.from(LocalDate.of(9999, 12, 31).atStartOfDay(ZoneId.systemDefault()).toInstant()));
            rates.add(same);
        }
        return ApiResponse.success(rates);
    }
}

/*
 * Stand-in for the finance service (fc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.basic.FcCurrencyExchangeRateVO;
import com.valsalin.fc.model.dto.basic.FcCurrencyExchangeRateDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

public interface FcCurrencyExchangeRateApi {

    /** The rates (each with its validity period) from one currency into the target currency. */
    ApiResponse<List<FcCurrencyExchangeRateVO>> select(ApiRequest<FcCurrencyExchangeRateDTO> request);
}

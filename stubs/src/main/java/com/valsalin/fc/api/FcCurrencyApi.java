/*
 * Stand-in for the finance service (fc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.basic.FcCurrencyVO;
import com.valsalin.fc.model.dto.basic.FcCurrencyDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

public interface FcCurrencyApi {

    ApiResponse<List<FcCurrencyVO>> select(ApiRequest<FcCurrencyDTO> request);
}

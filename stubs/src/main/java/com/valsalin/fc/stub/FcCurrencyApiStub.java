/*
 * Stand-in for the finance service (fc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.fc.stub;

import com.valsalin.fc.api.FcCurrencyApi;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyVO;
import com.valsalin.fc.model.dto.basic.FcCurrencyDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.stereotype.Component;

/** Answers currencies from stub-data/fc.json ("currencies"). */
@Component
public class FcCurrencyApiStub implements FcCurrencyApi {

    @Override
    public ApiResponse<List<FcCurrencyVO>> select(ApiRequest<FcCurrencyDTO> request) {
        List<Long> ids = request.getJsonData() == null ? null : request.getJsonData().getIds();
        return ApiResponse.success(FcStubData.select("currencies", c -> FcStubData.in(ids, c.getLong("id")), FcCurrencyVO.class));
    }
}

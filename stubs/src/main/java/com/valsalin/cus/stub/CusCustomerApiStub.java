/*
 * Stand-in for the customer service (cus) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.cus.stub;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.api.CusCustomerApi;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/** Answers customer lookups from stub-data/cus.json ("customers"). */
@Component
public class CusCustomerApiStub implements CusCustomerApi {

    @Override
    public ApiResponse<List<CustomerVO>> queryCustomerByOtherCondition(CustomerQueryInfoDTO dto) {
        List<CustomerVO> result = CusStubData.DATA.getJSONArray("customers").stream()
                .map(o -> (JSONObject) o)
                .filter(c -> dto.getCusCustomerId() == null || dto.getCusCustomerId().equals(c.getLong("id")))
                .filter(c -> dto.getCusCustomerIds() == null || dto.getCusCustomerIds().contains(c.getLong("id")))
                .filter(c -> dto.getCustomerCodeList() == null || dto.getCustomerCodeList().contains(c.getString("customerCode")))
                .map(c -> c.toJavaObject(CustomerVO.class))
                .collect(Collectors.toList());
        return ApiResponse.success(result);
    }
}

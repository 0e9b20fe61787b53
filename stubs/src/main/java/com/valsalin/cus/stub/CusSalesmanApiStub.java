/*
 * Stand-in for the customer service (cus) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.cus.stub;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.cus.api.CusSalesmanApi;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/** Answers a customer's salesmen from stub-data/cus.json ("customerSalesmen", keyed by customer id). */
@Component
public class CusSalesmanApiStub implements CusSalesmanApi {

    @Override
    public ApiResponse<List<CustomerSalesmanVO>> querySalesman(CustomerQueryInfoDTO dto) {
        JSONArray salesmen = dto.getCusCustomerId() == null ? null
                : CusStubData.DATA.getJSONObject("customerSalesmen").getJSONArray(String.valueOf(dto.getCusCustomerId()));
        return ApiResponse.success(salesmen == null ? new ArrayList<>() : salesmen.toJavaList(CustomerSalesmanVO.class));
    }
}

/*
 * Stand-in for the customer service (cus) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

public interface CusSalesmanApi {

    /** The salesmen (one per brand) of a customer. */
    ApiResponse<List<CustomerSalesmanVO>> querySalesman(CustomerQueryInfoDTO dto);
}

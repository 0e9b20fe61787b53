/*
 * Stand-in for the customer service (cus) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.cus.model.dto.customer;

import java.util.List;

import lombok.Data;

@Data
public class CustomerQueryInfoDTO {

    private Long cusCustomerId;

    private List<Long> cusCustomerIds;

    private List<String> customerCodeList;
}

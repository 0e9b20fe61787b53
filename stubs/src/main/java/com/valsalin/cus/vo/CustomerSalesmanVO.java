/*
 * Stand-in for the customer service (cus) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class CustomerSalesmanVO {

    private Long psBrandId;
}

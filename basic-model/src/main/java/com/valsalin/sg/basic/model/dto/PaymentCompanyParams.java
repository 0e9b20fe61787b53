package com.valsalin.sg.basic.model.dto;

import lombok.Data;

/**
 * 费用工单收款公司接口入参
 **/
@Data
public class PaymentCompanyParams {

    /**
     * 付款（供应）公司leid
     */
    private Long supplyCompanyId;

    /**
     * 收款（下单）公司leids
     */
    private String collectCompanyIds;
}

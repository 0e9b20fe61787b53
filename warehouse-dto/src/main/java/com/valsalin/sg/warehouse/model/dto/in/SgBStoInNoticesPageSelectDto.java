/*
 * Query parameter that holds a single document number. Lombok @Data generates its accessors.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

@Data
public class SgBStoInNoticesPageSelectDto {

    /**
     * 单据编号
     */
    private String billNO;
}

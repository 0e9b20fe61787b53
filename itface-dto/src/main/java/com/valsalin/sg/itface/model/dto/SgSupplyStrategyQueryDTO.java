/*
 * Carries query criteria for supply strategies (a strategy id, a code and two department ids),
 * with Lombok @Data generating the accessors.
 */
package com.valsalin.sg.itface.model.dto;

import lombok.Data;

/**
 * 供货策略表
 */
@Data
public class SgSupplyStrategyQueryDTO {

    private Long strategyId;

    private String code;

    private Long mdmDepartmentId;

    private Long mdmChildDepartmentId;

}

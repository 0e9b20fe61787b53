/*
 * Serializable batch save request for supply strategies: one division and business type, the child
 * departments that each get one strategy, and a single priority list for the whole batch.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 批量保存供货策略（每个子部门一条）
 */
@Data
public class SgSupplyStrategyBatchSaveDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 所属事业部ID
     */
    private Long mdmDepartmentId;

    /**
     * 所属事业部名称
     */
    private String mdmDepartmentName;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 子部门列表
     */
    private List<MdmChildDepartmentDTO> mdmChildDepartmentList;

    /**
     * 供货优先级明细
     */
    private List<SgSupplyStrategyPriorityDTO> priorityDTOList;
}

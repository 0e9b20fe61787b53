/*
 * Batch-save item that adds a list of supply strategy priority entries to the inherited batch
 * fields.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code ignore the inherited fields and compare only the priority list.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class SgSupplyStrategyBatchSaveItemDTO extends SgBasicBatchDto implements Serializable {

    private List<SgSupplyStrategyPriorityDTO> priorityDTOList;
}

/*
 * Operation parameters for a physical-warehouse adjust order. They add an id, a delete-all flag
 * and item ids to the batch fields inherited from SgBasicBatchDto. With callSuper = true, equals
 * and hashCode include the inherited fields.
 */
package com.valsalin.sg.warehouse.model.dto.adjust;

import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * 实体仓调整单操作参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgBPhyAdjustParamDTO extends SgBasicBatchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * This is a Boolean wrapper, so it may be null as well as true or false.
     */
    private Boolean isDeleteAllItem;

    private List<Long> itemIdList;
}

/*
 * Targets one transfer order by id and optionally chosen item ids, on top of the batch fields
 * inherited from SgBasicBatchDto.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * 调拨单操作参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgTransferParamDTO extends SgBasicBatchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private List<Long> itemIdList;
}

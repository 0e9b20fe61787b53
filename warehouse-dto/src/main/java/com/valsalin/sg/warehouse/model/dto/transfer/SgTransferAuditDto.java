/*
 * Request to audit a transfer order, adding one order id and a service node to the batch fields
 * inherited from SgBasicBatchDto.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 调拨单审核
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgTransferAuditDto extends SgBasicBatchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 服务节点
     */
    private Long serviceNode;
}

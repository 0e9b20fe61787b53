package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;

/**
 * 调拨单明细导出
 */
@Data
public class SgTransferExportDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}

package com.valsalin.sg.warehouse.model.dto.adjust;

import lombok.Data;

import java.io.Serializable;

/**
 * 实体仓调整单明细导出
 */
@Data
public class SgBPhyAdjustExportDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}

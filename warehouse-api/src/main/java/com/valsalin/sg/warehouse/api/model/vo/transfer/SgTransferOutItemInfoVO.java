/*
 * Serializable holder for transfer-out item details. It declares no instance fields beyond the
 * serialization version.
 */
package com.valsalin.sg.warehouse.api.model.vo.transfer;

import lombok.Data;

import java.io.Serializable;

/**
 * 调拨出库明细
 */
@Data
public class SgTransferOutItemInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;
}

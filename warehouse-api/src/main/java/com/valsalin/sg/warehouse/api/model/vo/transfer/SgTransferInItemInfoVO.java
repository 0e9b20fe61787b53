/*
 * Serializable holder for transfer-in item details. It declares no instance fields beyond the
 * serialization version.
 */
package com.valsalin.sg.warehouse.api.model.vo.transfer;

import lombok.Data;

import java.io.Serializable;

/**
 * 调拨入库明细
 */
@Data
public class SgTransferInItemInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;
}

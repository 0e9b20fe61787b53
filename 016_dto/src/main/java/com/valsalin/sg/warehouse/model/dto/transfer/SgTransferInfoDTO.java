package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 调拨单详情
 */
@Data
public class SgTransferInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 入库单明细
     */
    private List<SgTransferInItemDTO> inItemList;

    /**
     * 出库单明细
     */
    private List<SgTransferOutItemDTO> outItemList;
}

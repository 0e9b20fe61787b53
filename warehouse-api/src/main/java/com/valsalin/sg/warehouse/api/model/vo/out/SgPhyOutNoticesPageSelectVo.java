/*
 * Serializable option for an outbound notice dropdown: the id, bill number, warehouse id and the
 * transfer-in warehouse id.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;

/**
 * 出库通知单下拉选择
 */
@Data
public class SgPhyOutNoticesPageSelectVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 仓库ID
     */
    private Long sgWarehouseId;

    /**
     * 调入仓ID
     */
    private Long destWarehouseId;
}

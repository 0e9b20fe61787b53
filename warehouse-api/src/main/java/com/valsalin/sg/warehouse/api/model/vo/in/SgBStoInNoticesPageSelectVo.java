/*
 * Serializable option for an inbound notice dropdown: the bill id, its system bill number and the
 * shipping warehouse id.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;

/**
 * 入库通知单下拉选择
 */
@Data
public class SgBStoInNoticesPageSelectVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 系统单据号
     */
    private String billNo;

    /**
     * 发货仓库id
     */
    private Long cpCPhyWarehouseId;
}

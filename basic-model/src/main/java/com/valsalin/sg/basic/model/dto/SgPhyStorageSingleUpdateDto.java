/*
 * Wraps exactly one warehouse bill with the base stock-update fields.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class SgPhyStorageSingleUpdateDto extends SgStorageUpdateBaseDto implements Serializable {
    /**
     * 变更的仓库单据
     */

    private SgPhyStorageUpdateBillDto bill;
}

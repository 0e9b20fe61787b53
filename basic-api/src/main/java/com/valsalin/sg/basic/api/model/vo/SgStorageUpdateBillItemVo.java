/*
 * Extends the shared bill-item DTO with the owning bill's id; equals and hashCode compare only
 * billId because callSuper is false.
 */
package com.valsalin.sg.basic.api.model.vo;

import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemBaseDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

@Data
@EqualsAndHashCode(callSuper = false)
public class SgStorageUpdateBillItemVo extends SgStorageUpdateBillItemBaseDto implements Serializable {

    /**
     * 主数据id
     */
    private Long billId;
}

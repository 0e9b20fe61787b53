/*
 * Adds the item lines and two original order numbers to the inherited bill header.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok's generated equals and hashCode here compare only this class's fields, because callSuper
 * defaults to false.
 */
@Data
public class SgPhyStorageUpdateBillDto extends SgPhyStorageUpdateBillBaseDto implements Serializable {

    List<SgPhyStorageUpdateBillItemDto> itemList;

    private String originalOrderNo;

    private String originalRetailOrderNo;

}

/*
 * Serializable query criteria pairing a list of store names with one warehouse id; Lombok
 * generates accessors.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgStoreNameQueryDto implements Serializable {
    private static final long serialVersionUID = 4143974276244160779L;

    private List<String> storeNameList;

    private Long warehouseId;

}

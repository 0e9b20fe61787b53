/*
 * Holds query criteria: one department id plus lists of store ids and SKU codes; Lombok @Data
 * generates accessors.
 */
package com.valsalin.sg.basic.model.dto.storage;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgStorageOutQueryDto implements Serializable {

    private static final long serialVersionUID = 4495900418510158540L;

    private Long mdmDeptId;

    private List<Long> storeIdList;

    private List<String> skuCodeList;

}

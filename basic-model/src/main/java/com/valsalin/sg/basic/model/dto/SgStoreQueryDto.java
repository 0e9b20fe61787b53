/*
 * Serializable store query criteria whose Lombok-generated setters can fill any field, while the
 * two constructors fill only fixed subsets; fields left unset stay null.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgStoreQueryDto implements Serializable {
    public SgStoreQueryDto() {
    }

    /**
     * The id argument lands in storeId, not in the ids list.
     */
    public SgStoreQueryDto(Long id, String code, String name) {
        this.storeId = id;
        this.code = code;
        this.name = name;
    }

    /**
     * Leaves storeId, code and name null.
     */
    public SgStoreQueryDto(List<Long> storeIdList, Long warehouseId) {
        this.ids = storeIdList;
        this.sgWarehouseId = warehouseId;
    }

    private Long storeId;
    private List<Long> ids;

    private String code;
    private List<String> codeList;
    private String name;

    private Long sgWarehouseId;
    private Integer status;

    /**
     * 物理仓ids
     */
    private List<Long> sgWarehouseIds;

    /**
     * 电商仓代码
     */
    private String ecpCode;
}

/*
 * Selects warehouses to query, either one by id or a batch by ids; Lombok @Data generates the
 * accessors.
 */
package com.valsalin.sg.itface.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 仓库信息查询
 */
@Data
public class SgWarehouseQueryDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 仓库id（查询单个仓库）
     */
    private Long id;

    /**
     * 仓库id集合（批量查询）
     */
    private List<Long> ids;
}

/*
 * Query key that pairs a physical warehouse code with an external logistics company name; both are
 * plain Strings and may be left null.
 */
package com.valsalin.sg.warehouse.model.dto.logistics;

import lombok.Data;

import java.io.Serializable;

/**
 * 仓库物流查询
 */
@Data
public class WarehouseLogisticsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 实体仓编码
     */
    private String warehouseCode;

    /**
     * 外部物流公司名称
     */
    private String logisticsName;
}

/*
 * Carries the ids, codes and names of one row together with a custom quantity and an
 * available-sale-day figure. The params list nests more objects of the same type, so one object
 * can act as a single row or as a batch. Only psCSkuId is constrained.
 */
package com.valsalin.sg.basic.model.dto;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class SgDepartmentStorageWarningSaveDto {

    /**
     * 所属事业部id
     */
    private Long mdmDepartmentId;

    /**
     * 所属事业部name
     */
    private String mdmDepartmentName;

    /**
     * 所属子部门id
     */
    private Long mdmChildDepartmentId;

    /**
     * 所属子部门name
     */
    private String mdmChildDepartmentName;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 实体仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 实体仓编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 实体仓名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 逻辑仓id
     */
    private Long cpCStoreId;

    /**
     * 逻辑仓编码
     */
    private String cpCStoreCode;

    /**
     * 逻辑仓名称
     */
    private String cpCStoreName;

    /**
     * 规格编码id
     */
    @NotNull(message = "规格编码id不能为空")
    private Long psCSkuId;

    /**
     * 自定义数量
     */
    private BigDecimal customQty;

    /**
     * 可售天数
     */
    private BigDecimal availableSaleDay;

    private List<SgDepartmentStorageWarningSaveDto> params;
}

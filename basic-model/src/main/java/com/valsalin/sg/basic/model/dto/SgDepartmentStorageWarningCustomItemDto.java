/*
 * Carries a per-SKU custom quantity and available-sale-day figure; when it is validated with
 * Jakarta Bean Validation, a null SKU id fails with the given message.
 */
package com.valsalin.sg.basic.model.dto;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class SgDepartmentStorageWarningCustomItemDto {
    /** 规格编码id */
    @NotNull(message = "规格编码id不能为空")
    private Long psCSkuId;

    private BigDecimal customQty;

    private BigDecimal availableSaleDay;
}

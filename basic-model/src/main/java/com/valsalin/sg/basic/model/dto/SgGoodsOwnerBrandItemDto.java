/*
 * Brand supply record linking a goods owner and a supplying company to a brand, with a supply time
 * window and a status.
 */
package com.valsalin.sg.basic.model.dto;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.util.Date;

@Data
public class SgGoodsOwnerBrandItemDto {

    private Long id;

    @NotNull(message = "货主ID不能为空")
    private Long goodsOwnerId;

    private String goodsOwnerName;

    @NotNull(message = "请选择供货公司")
    private Long supplyCompanyId;

    private String supplyCompanyName;

    private String supplyCompanyCode;

    private Long psBrandId;

    private String psBrandCode;

    private String psBrandName;

    private String psBrandNameEn;

    private Date supplyStartTime;

    private Date supplyEndTime;

    private Integer status;
}

package com.valsalin.sg.basic.model.dto.storageeffective;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

/**
 * description 实库有效批次Dto
 **/
@Data
public class SgStorageEffectiveBatchCodeQueryDto {

    /**
     * 店仓id
     */
    @Valid
    @NotNull(message = "cpCStoreId 不能为空！")
    private Long cpCStoreId;

    /**
     * 商品id
     */
    @Valid
    @NotNull(message = "psCSkuId 不能为空！")
    private Long psCSkuId;

}

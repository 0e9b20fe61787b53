/*
 * A serializable query naming a result, a SKU by id or code, and the result type; only the type is
 * required, and that is checked only when Bean Validation runs.
 */
package com.valsalin.sg.basic.model.dto.report;

import com.valsalin.sg.basic.model.common.SgResultTypeEnum;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.io.Serializable;

@Data
public class SgResultItemCostPriceQueryDto implements Serializable {

    /**
     * Fixed serialization version kept stable across deserialization.
     */
    private static final long serialVersionUID = 4813657218079033842L;

    /**
     * 结果Id
     */
    private Long resultId;

    /**
     * 商品ID
     */
    private Long psSkuId;

    /**
     *  商品编码
     */
    private String psSkuCode;

    /**
     * 结果单类型
     */
    @NotNull(message = "结果单类型不能为空")
    private SgResultTypeEnum resultTypeEnum;
}

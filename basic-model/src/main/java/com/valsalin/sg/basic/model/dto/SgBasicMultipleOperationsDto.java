package com.valsalin.sg.basic.model.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 单据批量操作参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgBasicMultipleOperationsDto extends SgBasicBatchDto {

    /**
     * 单据ID
     */
    private Long id;

    /**
     * 服务节点
     */
    private Long serviceNode;
}

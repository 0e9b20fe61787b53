package com.valsalin.sg.basic.model.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 出库结果单同步物流信息参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgPhyOutResultSysncLogisticsInfoDto extends SgBasicBatchDto {

    /**
     * 来源单据号，多个以英文逗号分隔
     */
    private String sourceBillNos;
}

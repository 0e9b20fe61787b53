package com.valsalin.sg.basic.model.dto;

import lombok.Data;

/**
 * @description 报损完成传输类
 **/
@Data
public class SgLossCompleteBatchDto extends SgBasicBatchDto {



}

package com.valsalin.sg.warehouse.api.model.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 入库结果单有效期批次消息体
 */
@Data
public class ResultEffectiveMqVo implements Serializable {

    private static final long serialVersionUID = 1L;
}

/*
 * Bundles a list of ResultMqBackVo items with a lockKey string in one serializable bean.
 */
package com.valsalin.sg.warehouse.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ResultMqBatchBackVo implements Serializable {

    private String lockKey;
    List<ResultMqBackVo> backVoList;
}

/*
 * Groups several outbound bills under one batch number and one occupy type, as a serializable
 * holder with no logic.
 */
package com.valsalin.sg.itface.model.dto.out;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgBatchOutBillDto implements Serializable {

    /**
     * 出库单列表
     */
    private List<SgOutBillDto> sgOutBillDtoList;

    /**
     * 批次号
     */
    private String batchNo;

    /**
     * 占用类型
     */
    private String occupyType;
}

/*
 * Holds one page of batch inventory rows along with the overall totalCount. The page count is
 * totalCount divided by pageSize, rounded up: 450 and 200 give 3.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GicBatchInventoryQuery;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 批次库存查询返回内容
 */
@Data
public class CnGicBatchInventoryResponse implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    /** 批次库存列表 */
    private List<BatchInventory> batchInventoryList;
    /** 总条数 */
    private Integer totalCount;
    /** 每页条数 */
    private Integer pageSize;
}

/*
 * Parameters for a loss-report operation: the report id, a Boolean flag to delete all items, and a
 * list of item ids. Because the flag is a wrapper type, it can be true, false or null.
 */
package com.valsalin.sg.warehouse.model.dto.loss;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 报损单操作参数
 */
@Data
public class SgLossReportOrderParamDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Boolean isDeleteAllItem;

    private List<Long> itemIdList;
}

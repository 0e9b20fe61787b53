/*
 * Bundles three optional id filters, none validated, with the paging values supplied by PageParam
 * for listing query items.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.sg.basic.model.common.PageParam;
import lombok.Data;

@Data
public class SgDepartmentStorageWarningQueryItemDto extends PageParam {

    /**
     * 所属事业部id
     */
    private Long mdmDepartmentId;

    /**
     * 所属子部门id
     */
    private Long mdmChildDepartmentId;

    /**
     * 实体仓id
     */
    private Long cpCPhyWarehouseId;
}

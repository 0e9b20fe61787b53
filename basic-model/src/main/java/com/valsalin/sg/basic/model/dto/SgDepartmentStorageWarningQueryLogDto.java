/*
 * Holds paging plus six filters that bean validation requires to be non-null, and converts the
 * page number and size into an "offset,size" fragment for a limit clause. The constraints apply
 * only where a caller runs a validator.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.sg.basic.model.common.PageParam;
import lombok.Data;

import jakarta.validation.constraints.NotNull;

@Data
public class SgDepartmentStorageWarningQueryLogDto extends PageParam {

    /**
     * 所属事业部id
     */
    @NotNull(message = "所属事业部id不能为空")
    private Long mdmDepartmentId;

    /**
     * 所属子部门id
     */
    @NotNull(message = "所属子部门id不能为空")
    private Long mdmChildDepartmentId;

    /**
     * 实体仓id
     */
    @NotNull(message = "实体仓id不能为空")
    private Long cpCPhyWarehouseId;

    /**
     * 规格编码id
     */
    @NotNull(message = "规格编码id不能为空")
    private Long psCSkuId;

    /**
     * 业务类型
     */
    @NotNull(message = "业务类型")
    private Integer businessType;

    /**
     * 逻辑仓id
     */
    @NotNull(message = "逻辑仓id")
    private Long cpCStoreId;

    /**
     * 按分页参数生成 "offset,size" 形式的 limit 片段，缺少分页参数时返回 null
     */
    public String getLimitSql() {
        String limitSql = null;
        Integer pageIndex = this.getPageNum();
        Integer pageSize = this.getPageSize();
        // If either paging value is missing, the method returns null rather than a default page.
        if (null != pageIndex && null != pageSize) {
            StringBuilder sb = new StringBuilder();
            // Page numbers start at 1, so pageNum 3 with pageSize 20 gives offset 40 and the
            // fragment "40,20"; pageNum 0 would give a negative offset.
            sb.append(pageSize*(pageIndex - 1));
            sb.append(",");
            sb.append(pageSize);
            limitSql = sb.toString();
        }
        return limitSql;
    }
}

/*
 * Maps one row of the sg_department_storage_warning_log table through MyBatis-Plus, with Lombok
 * generating accessors, equals, hashCode and toString; each row ties a department, child
 * department, physical warehouse and SKU to one operation on one named column.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;

/**
 * 部门库存预警日志
 *
 */
@Data
@TableName(value = "sg_department_storage_warning_log")
public class SgDepartmentStorageWarningLog extends BaseDo implements Serializable {
    private static final long serialVersionUID = 569768663285568319L;
    private Long id;
    private Long mdmDepartmentId;

    private String mdmDepartmentName;

    private Long mdmChildDepartmentId;

    private String mdmChildDepartmentName;

    private Long cpCPhyWarehouseId;

    private String cpCPhyWarehouseEcode;

    private String cpCPhyWarehouseEname;

    private Long psCSkuId;

    private String psCSkuEcode;

    private String operateTypeCode;

    private String operateTypeDesc;

    private String operateColumnName;

    private String operateColumnDesc;

    /**
     * The column's value before and after the operation are both kept as plain strings.
     */
    private String beforeUpdateContent;

    private String afterUpdateContent;

}

/*
 * Holds a supply-strategy record with a code and name, owned by a department and a child
 * department. Unlike the store entity, it names no table or log table.
 * @EqualsAndHashCode(callSuper = true) makes equality also compare the BaseDo fields. Both
 * department IDs are flagged isExclude, while their names carry log labels.
 */
package com.valsalin.sg.basic.model.entity;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 逻辑仓供货策略表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgSupplyStrategy extends BaseDo {

    /**
     * Java serialization reads this only if BaseDo is Serializable, since this class does not
     * declare that itself.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 逻辑仓供货策略编码
     */
    @BizLogField(fieldDesc = "逻辑仓供货策略编码")
    private String code;

    /**
     * 逻辑仓供货策略名称
     */
    @BizLogField(fieldDesc = "逻辑仓供货策略名称")
    private String name;

    /**
     * 所属事业部ID
     */
    @BizLogField(isExclude = true)
    private Long mdmDepartmentId;

    /**
     * 所属事业部名称
     */
    @BizLogField(fieldDesc = "所属事业部")
    private String mdmDepartmentName;

    /**
     * 所属子部门ID
     */
    @BizLogField(isExclude = true)
    private Long mdmChildDepartmentId;

    /**
     * 所属子部门名称
     */
    @BizLogField(fieldDesc = "所属子部门")
    private String mdmChildDepartmentName;

    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    /**
     * 状态
     */
    @BizLogField(fieldDesc = "状态")
    private Integer enableStatus;

    /**
     * 业务类型
     */
    @BizLogField(fieldDesc = "业务类型")
    private Integer businessType;
}

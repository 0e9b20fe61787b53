/*
 * Carries warehouse query parameters (owning company id, name and code, and warehouse type with
 * its description) on top of SgBaseVO's fields. Generated equals/hashCode also compares the
 * inherited fields.
 */
package com.valsalin.sg.basic.api.model.vo;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>
 * 仓库档案 查询参数
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class SgWarehouseQueryAkVO extends SgBaseVO implements Serializable {
    /**
     * The fixed id keeps serialized instances compatible after recompiling.
     */
    private static final long serialVersionUID = -1234986241284107711L;

    /**
     * 所属公司id
     */
    private String mdmCompanyId;
    /**
     * 所属公司名
     */
    private String mdmCompanyName;
    /**
     * 所属公司编码
     */
    private String mdmCompanyCode;
    /**
     * 仓库类型
     */
    private String warehouseType;
    /**
     * 仓库类型描述
     */
    private String warehouseTypeDesc;

}

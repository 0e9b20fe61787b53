/*
 * Maps a logistics company's internal code and name to its external code and name for one
 * warehouse, linked through sgWarehouseId and mdmLogisticsCompanyId. It is a plain holder with
 * Lombok accessors and no log annotations.
 */
package com.valsalin.sg.basic.model.entity;

import com.valsalin.framework.model.BaseDo;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * callSuper = true makes equality depend on BaseDo's state as well as the fields below.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class SgWarehouseLogistics extends BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * 物流公司编码
     */
    @Getter
    @Setter
    private String code;


    /**
     * 物流公司名称
     */
    @Getter
    @Setter
    private String name;


    /**
     * 外部物流公司编码
     */
    @Getter
    @Setter
    private String outCode;


    /**
     * 外部物流公司名称
     */
    @Getter
    @Setter
    private String outName;


    /**
     * 实体仓id
     */
    @Getter
    @Setter
    private Long sgWarehouseId;


    /**
     * 档案物流公司id
     */
    @Getter
    @Setter
    private Long mdmLogisticsCompanyId;

}

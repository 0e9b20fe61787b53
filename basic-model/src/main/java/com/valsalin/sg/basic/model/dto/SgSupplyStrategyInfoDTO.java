/*
 * Serializable detail view of one supply strategy: its code and name, the division and child
 * department it belongs to, its enable status and business type, its timestamps and its supply
 * priority rows.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 供货策略详情
 */
@Data
public class SgSupplyStrategyInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 策略编码
     */
    private String code;

    /**
     * 策略名称
     */
    private String name;

    /**
     * 所属事业部ID
     */
    private Long mdmDepartmentId;

    /**
     * 所属事业部名称
     */
    private String mdmDepartmentName;

    /**
     * 子部门ID
     */
    private Long mdmChildDepartmentId;

    /**
     * 子部门名称
     */
    private String mdmChildDepartmentName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 启用状态
     */
    private Integer enableStatus;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * Creation and last update timestamps of the strategy record, as java.util.Date values.
     */
    private Date createTime;

    private Date updateTime;

    /**
     * 供货优先级明细
     */
    private List<SgSupplyStrategyPriorityDTO> priorityDTOList;
}

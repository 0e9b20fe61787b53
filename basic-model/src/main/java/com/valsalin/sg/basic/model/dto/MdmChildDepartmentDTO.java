package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 组织子信息
 */
@Data
public class MdmChildDepartmentDTO implements Serializable {

    /**
     * 下一级组织信息id 用户
     */
    private Long mdmChildDepartmentId;

    /**
     * 下一级组织信息名称 用户
     */
    private String mdmChildDepartmentName;
}

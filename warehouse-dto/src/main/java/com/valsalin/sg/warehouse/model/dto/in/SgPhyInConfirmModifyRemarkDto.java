/*
 * Request to change the remark of an inbound confirmation: the record id, a free-form
 * operationType string and the new remark, with Lombok-generated accessors.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

import java.io.Serializable;

/**
 * 入库确认单修改备注
 */
@Data
public class SgPhyInConfirmModifyRemarkDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 操作类型
     */
    private String operationType;

    /**
     * 备注
     */
    private String remark;
}

/*
 * Serializable id, code and name of a warehouse offered on an inbound confirmation.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;

/**
 * 入库确认单仓库
 */
@Data
public class SgPhyInConfirmWarehouseVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String code;

    private String name;
}

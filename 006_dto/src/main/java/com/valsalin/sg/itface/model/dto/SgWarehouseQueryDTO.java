package com.valsalin.sg.itface.model.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 仓库信息查询
 */
@Data
public class SgWarehouseQueryDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}

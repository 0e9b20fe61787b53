package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 仓库信息
 */
@Data
public class SgWarehouseVo implements Serializable {

    private static final long serialVersionUID = 1L;
}

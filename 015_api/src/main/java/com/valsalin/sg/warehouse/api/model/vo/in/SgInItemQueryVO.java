package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;

/**
 * 入库结果单明细查询
 */
@Data
public class SgInItemQueryVO implements Serializable {

    private static final long serialVersionUID = 1L;
}

package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 入库结果单明细查询
 */
@Data
public class SgInItemQueryIfVO implements Serializable {

    private static final long serialVersionUID = 1L;
}

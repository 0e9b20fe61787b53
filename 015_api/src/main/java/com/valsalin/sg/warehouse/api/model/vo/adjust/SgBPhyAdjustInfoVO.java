package com.valsalin.sg.warehouse.api.model.vo.adjust;

import lombok.Data;

import java.io.Serializable;

/**
 * 实体仓调整单列表
 */
@Data
public class SgBPhyAdjustInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;
}

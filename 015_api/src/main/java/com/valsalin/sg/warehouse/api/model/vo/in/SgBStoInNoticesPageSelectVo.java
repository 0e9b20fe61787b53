package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;

/**
 * 入库通知单下拉选择
 */
@Data
public class SgBStoInNoticesPageSelectVo implements Serializable {

    private static final long serialVersionUID = 1L;
}

package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;

/**
 * 出库通知单下拉选择
 */
@Data
public class SgPhyOutNoticesPageSelectVo implements Serializable {

    private static final long serialVersionUID = 1L;
}

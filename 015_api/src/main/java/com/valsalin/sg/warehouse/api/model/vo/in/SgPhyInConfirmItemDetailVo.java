package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;

/**
 * 入库确认单明细
 */
@Data
public class SgPhyInConfirmItemDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;
}

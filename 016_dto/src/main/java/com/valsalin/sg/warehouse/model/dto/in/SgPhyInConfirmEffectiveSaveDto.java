package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

import java.io.Serializable;

/**
 * 入库确认单有效期批次保存
 */
@Data
public class SgPhyInConfirmEffectiveSaveDto implements Serializable {

    private static final long serialVersionUID = 1L;
}

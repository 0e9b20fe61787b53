/*
 * Serializable holder for outbound-result packing details. It declares no instance fields, so
 * Lombok's @Data equals treats any two instances as equal.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;

/**
 * 出库结果单包装明细
 */
@Data
public class SgPhyOutResultPackingItemDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;
}

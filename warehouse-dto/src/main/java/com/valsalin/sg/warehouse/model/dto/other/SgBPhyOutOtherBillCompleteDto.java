/*
 * Adds a single record id to the inherited SgBasicBatchDto fields for completing an other-outbound
 * bill. With callSuper = true, equals and hashCode also cover the parent's fields.
 */
package com.valsalin.sg.warehouse.model.dto.other;

import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 其他出库单完成
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgBPhyOutOtherBillCompleteDto extends SgBasicBatchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}

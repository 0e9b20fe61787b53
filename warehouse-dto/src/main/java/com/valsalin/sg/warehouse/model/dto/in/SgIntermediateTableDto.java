/*
 * Holds a list of primary-key ids that the class comment ties to voiding intermediate-table
 * records; this class rejects neither a null list nor an empty one.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 中间表作废
 */
@Data
public class SgIntermediateTableDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private List<Long> ids;
}

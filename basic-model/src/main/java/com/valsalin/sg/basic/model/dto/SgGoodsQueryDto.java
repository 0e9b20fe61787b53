/*
 * Serializable query holding the financial entity ids to look up; Lombok generates a no-argument
 * constructor and one that takes the id list.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 财务主体查询参数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SgGoodsQueryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 财务主体ID
     */
    private List<Long> ids;
}

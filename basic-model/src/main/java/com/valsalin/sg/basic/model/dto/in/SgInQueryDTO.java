/*
 * Holds filters for a lookup by source bills: a list of source bill ids plus one source bill type
 * code, with accessors generated by Lombok.
 */
package com.valsalin.sg.basic.model.dto.in;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgInQueryDTO implements Serializable {
    private static final long serialVersionUID = -6222577827032564709L;
    /**
     * 来源单据ID
     */
    private List<Long> sourceBillIdList;

    /**
     * 来源订单类型
     * 1:购销出库单
     * 2:购销售后入库单
     * 3:采购申请单
     * 4:采购退货单
     */
    private Integer sourceBillType;

}

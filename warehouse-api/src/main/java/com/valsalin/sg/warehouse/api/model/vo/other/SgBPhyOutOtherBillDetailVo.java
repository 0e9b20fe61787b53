/*
 * Serializable holder that joins one SgBPhyOutOtherDetailVo main record with its list of item
 * detail rows; Lombok @Data generates the accessors.
 */
package com.valsalin.sg.warehouse.api.model.vo.other;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgBPhyOutOtherBillDetailVo implements Serializable {
    private static final long serialVersionUID = 3755569860062221866L;

    private SgBPhyOutOtherDetailVo main;

    private List<SgBPhyOutOtherItemDetailVo> itemList;
}

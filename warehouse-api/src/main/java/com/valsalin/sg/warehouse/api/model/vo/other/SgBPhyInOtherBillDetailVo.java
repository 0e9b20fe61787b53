/*
 * Serializable holder that joins one SgBPhyInOtherDetailVo main record with its list of item
 * detail rows; Lombok @Data generates the accessors.
 */
package com.valsalin.sg.warehouse.api.model.vo.other;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgBPhyInOtherBillDetailVo implements Serializable {

    private static final long serialVersionUID = 3983674437529883773L;

    private SgBPhyInOtherDetailVo main;

    private List<SgBPhyInOtherItemDetailVo> itemList;

}

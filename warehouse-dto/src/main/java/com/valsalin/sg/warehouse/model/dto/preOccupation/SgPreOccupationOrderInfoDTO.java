package com.valsalin.sg.warehouse.model.dto.preOccupation;

import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import lombok.Data;

import java.util.List;

/**
 * EXCEL导入预占单+预占明细
 */
@Data
public class SgPreOccupationOrderInfoDTO {

    //预占单
    private SgPreOccupationOrder order;

    //预占单明细
    private List<SgPreOccupationOrderItem> itemList;

    /**
     * 导入sheet页
     */
    private int sheetNo;

    /**
     * 导入行数
     */
    private Integer rowNo;

}

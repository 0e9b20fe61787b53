package com.valsalin.sg.warehouse.model.dto.preOccupation;

import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderUsedItem;
import lombok.Data;

import java.util.List;

/**
 * 预占单+明细+已用明细
 */
@Data
public class SgPreOccupationInfoDTO {

    //预占单
    private SgPreOccupationOrder main;

    //预占单明细
    private List<SgPreOccupationOrderItem> itemList;

    //已用明细
    private List<SgPreOccupationOrderUsedItem> usedItemList;

}

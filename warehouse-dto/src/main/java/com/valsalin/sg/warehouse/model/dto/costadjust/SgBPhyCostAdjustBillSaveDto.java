/*
 * Carries one cost adjustment bill for saving: a header DTO plus its item lines, with
 * Lombok-generated accessors.
 */
package com.valsalin.sg.warehouse.model.dto.costadjust;

import com.valsalin.sg.basic.model.dto.SgBasicDto;
import lombok.Data;

import java.util.List;

@Data
public class SgBPhyCostAdjustBillSaveDto extends SgBasicDto {

    SgBPhyCostAdjustSaveDto main;    //单据

    List<SgBPhyCostAdjustItemSaveDto> itemList;   //单据商品明细
}

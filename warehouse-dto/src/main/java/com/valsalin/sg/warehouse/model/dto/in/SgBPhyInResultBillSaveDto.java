/*
 * Bundles a save request for an inbound result bill: the main record, its item and effective
 * lists, and the related notice items.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgBasicDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgBPhyInResultBillSaveDto extends SgBasicDto implements Serializable {

    SgBPhyInResultSaveDto main;

    List<SgBPhyInResultItemSaveDto> itemList;

    List<SgPhyInEffectiveSaveDto> inEffectiveList;

    List<SgBPhyInNoticesItem> noticesItems;

    /**
     * A boxed Boolean, so it is null when unset.
     */
    Boolean isOpenEffective;

}

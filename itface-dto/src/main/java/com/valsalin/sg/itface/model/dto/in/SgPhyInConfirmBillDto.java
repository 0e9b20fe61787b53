/*
 * Serializable Lombok data holder that groups one confirm header, its item list and its effective
 * list into a single bill, with no logic of its own.
 */
package com.valsalin.sg.itface.model.dto.in;

import com.valsalin.sg.warehouse.model.dto.in.SgPhyInConfirmEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInConfirmItemSaveDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPhyInConfirmBillDto implements Serializable {

    private static final long serialVersionUID = 7599112611670483685L;

    private SgPhyInConfirmDto main;

    /**
     * Defaults to FALSE instead of null, so a caller that never sets it still reads a definite
     * value.
     */
    private Boolean isAutoConfirm = Boolean.FALSE;

    private List<SgPhyInConfirmItemSaveDto> itemList;

    private List<SgPhyInConfirmEffectiveSaveDto> effectiveList;

}

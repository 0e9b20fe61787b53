/*
 * Serializable Lombok holder that pairs one update header with its list of item updates; it has
 * only fields and generated accessors.
 */
package com.valsalin.sg.itface.model.dto.in;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPhyInConfirmBillUpdateDto implements Serializable {

    private static final long serialVersionUID = -2188811219974821539L;

    private SgPhyInConfirmUpdateDto main;

    private List<SgPhyInConfirmItemUpdateDto> itemList;

}

/*
 * Bundles one inbound bill's main record with its item list and a flag for whether to create a
 * notice, in a Serializable holder.
 */
package com.valsalin.sg.itface.model.dto.in;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgInBillDto implements Serializable {

    private SgInMainDto main;
    private List<SgInItemDto> itemList;
    private Boolean isCreateNotice;
}

/*
 * Pairs one receive-bill header with its item rows for serialized transfer.
 */
package com.valsalin.sg.store.api.model.vo.receive;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgReceiveBillDetailVO implements Serializable {

    private static final long serialVersionUID = -990151743495408096L;
    /**
     * Public field, still given Lombok accessors.
     */
    public SgReceiveDetailVo main;
    private List<SgReceiveItemDetailVo> itemList;
}

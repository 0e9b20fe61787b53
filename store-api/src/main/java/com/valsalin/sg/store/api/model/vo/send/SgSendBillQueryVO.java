/*
 * Query result bundling one bill header with its item list and its effective item list.
 */
package com.valsalin.sg.store.api.model.vo.send;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgSendBillQueryVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Public, unlike the other fields, so callers can read it directly or through the generated
     * getter.
     */
    public SgSendVO main;

    private List<SgSendItemVO> itemList;

    private List<SgSendEffectiveItemVO> itemEffectiveList;
}

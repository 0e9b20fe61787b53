/*
 * Serializable query input holding only a single send-item id.
 */
package com.valsalin.sg.store.model.dto.send;

import lombok.Data;

import java.io.Serializable;

@Data
public class SgSendEffectiveItemQueryDto implements Serializable {

    /**
     * 发货单明细id
     */
    private Long sgSendItemId;
}

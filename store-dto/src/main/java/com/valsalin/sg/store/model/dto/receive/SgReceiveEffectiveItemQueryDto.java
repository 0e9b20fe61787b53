/*
 * Serializable query value carrying one receive item id, with accessors generated by Lombok.
 */
package com.valsalin.sg.store.model.dto.receive;

import lombok.Data;

import java.io.Serializable;

@Data
public class SgReceiveEffectiveItemQueryDto implements Serializable {

    private Long sgReceiveItemId;
}

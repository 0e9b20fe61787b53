/*
 * Fieldless Serializable bean; @Data gives it only equals, hashCode and toString, nothing else.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalFulfillmentOrderNotify;

import lombok.Data;

import java.io.Serializable;

@Data
public class FirstLineInClearanceService implements Serializable {

    private static final long serialVersionUID = -6077865093400334921L;
}

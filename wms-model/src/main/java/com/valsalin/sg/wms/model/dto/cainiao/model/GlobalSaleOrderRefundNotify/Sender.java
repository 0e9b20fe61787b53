/*
 * Serializable sender type that declares no properties, so the Lombok-generated equals treats any
 * two instances as equal.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderRefundNotify;

import lombok.Data;

import java.io.Serializable;

@Data
public class Sender implements Serializable {

    private static final long serialVersionUID = -6077865093400334921L;
}

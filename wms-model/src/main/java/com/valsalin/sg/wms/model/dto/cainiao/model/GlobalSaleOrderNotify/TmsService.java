/*
 * Wraps a single logistics brand code in a serializable bean whose getter and setter Lombok's
 * @Data generates.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import lombok.Data;

import java.io.Serializable;

@Data
public class TmsService implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    private String logisticsBrandCode;


}

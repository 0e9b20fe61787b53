/*
 * Holds request client info for a fulfillment order notification: a language code and a system
 * source, both plain strings.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalFulfillmentOrderNotify;

import lombok.Data;

import java.io.Serializable;

/**
 * 通知履约单信息，请求参数
 * ClientInfo
 *
 */
@Data
public class ClientInfo implements Serializable {

    private static final long serialVersionUID = -6077865093400334921L;
    /**
     * DOM=LANGUAGE
     */
    private String language;

    /**
     * sysSource
     */
    private String sysSource;
}

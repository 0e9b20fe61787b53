/*
 * Serializable holder for one outbound service entry in an order notification, with Lombok @Data
 * generating accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalFulfillmentOrderNotify;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SecondLineOutService implements Serializable {

    private static final long serialVersionUID = -6077865093400334921L;

    private String serviceId;

    /**
     * Completion time is kept as text, and its timezone is held separately in the next field.
     */
    private String expectCompleteTime;

    private String expectCompleteTimezone;

    private String importBookNo;

    private String exportBookNo;

    private List<ServiceProvider> serviceProviderList;

    private List<Document> documentList;

    private List<Party> partyList;

}

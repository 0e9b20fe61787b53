/*
 * Holds one item line of a sale order notification as a mutable, serializable bean. Lombok's @Data
 * generates its getters, setters, equals, hashCode and toString from every field.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class OrderItem implements Serializable {
    private static final long serialVersionUID = 4946410923840027888L;
    private String itemId;
    private String extItemId;
    private String orderSourceCode;
    private String subSourceCode;
    /**
     * Boxed, so a missing quantity stays null instead of defaulting to zero.
     */
    private Integer itemQuantity;
    private String inventoryType;
    private String inventoryChannel;
    private DeclareInfo declareInfo;
    private String isGift;
    private String individualDelivery;
    private String rfId;
    private Map<String,String> extendFields;
    private ExpiryInfo expiryInfo;
    private List<String> traceableCodeSet;
}

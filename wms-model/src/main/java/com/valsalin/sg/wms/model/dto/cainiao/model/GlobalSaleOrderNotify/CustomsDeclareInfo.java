/*
 * Holds buyer, payer and identity-document details for customs declaration, mostly as strings.
 * Lombok @Data generates the getters, setters, equals, hashCode and toString.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import lombok.Data;

import java.io.Serializable;

@Data
public class CustomsDeclareInfo implements Serializable {
     private static final long serialVersionUID = 4946410923840027888L;
     private String buyerName;
     private String buyerPlatformId;
     private String buyerIDType;
     private String buyerIDNo;
     private String payerId;
     private String payChannel;
     private String payOrderId;
     private String nationality;
     private String contactNo;
     private String payCardId;
     private String buyerIDCardFrontPic;
     private String buyerIDCardBackPic;
     /**
      * This is the only numeric field here, and it is a boxed Integer, so it stays null when no
      * picture type is set.
      */
     private Integer buyerIDCardPicType;
     private String gender;
     private String expiryDate;
}

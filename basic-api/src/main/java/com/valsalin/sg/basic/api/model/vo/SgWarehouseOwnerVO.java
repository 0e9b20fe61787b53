/*
 * Holds one warehouse owner's name, code, WMS account and status, plus call settings: URL, app key
 * and secret, call type with its display name, and a third-party code. Lombok generates accessors,
 * equals and hashCode.
 */
package com.valsalin.sg.basic.api.model.vo;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SgWarehouseOwnerVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String ownerName;
    private String remark;
    private String ownerCode;
    private String wmsAccount;
    private Integer status;
    private String callUrl;
    private String appKey;
    private String appSecret;
    private Integer callType;
    private String thirdPartyCode;
    private String callTypeName;
}

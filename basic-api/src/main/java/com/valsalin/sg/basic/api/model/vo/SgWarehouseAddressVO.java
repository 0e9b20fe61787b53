/*
 * Holds a warehouse contact with phone numbers and owning company, plus a seller address split
 * into country, province, city and area, each as id, code and name, along with zip and full
 * address text.
 */
package com.valsalin.sg.basic.api.model.vo;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SgWarehouseAddressVO extends SgBaseUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String contactName;
    private String mobilePhoneNum;
    private String phoneNum;
    private Long mdmBelongCompanyId;
    private String mdmBelongCompany;
    private Long sellerCountryId;
    private String sellerCountryCode;
    private String sellerCountryName;
    private Long sellerProvinceId;
    private String sellerProvinceCode;
    private String sellerProvinceName;
    private Long sellerCityId;
    private String sellerCityCode;
    private String sellerCityName;
    private Long sellerAreaId;
    private String sellerAreaCode;
    private String sellerAreaName;
    private String sellerZip;
    private String sendAddress;
}

/*
 * Serializable record of a refunder's name, phone number and address, broken down from country to
 * town plus a detail line. Lombok @Data generates accessors, equals, hashCode and toString over
 * all eight fields.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import lombok.Data;

import java.io.Serializable;

@Data
public class RefunderInfo implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    /** 姓名 */
    private String name;
    /** 联系电话 */
    private String contactNo;
    /** 国家 */
    private String country;
    /** 省 */
    private String province;
    /** 市 */
    private String city;
    /** 区 */
    private String district;
    /** 镇 */
    private String town;
    /** 详细地址 */
    private String address;
}

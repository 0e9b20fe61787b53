/*
 * Holds the departure details of a sales order notification as a plain serializable value; Lombok
 * generates its accessors, equality and text form.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

@Data
public class DepartureInfo implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;


    /**
     * Kept as a Date, unlike the date fields below, which are plain strings.
     */
    private Date dptTime;
    /**
     * 出库单号
     */
    private String dptNo;
    /**
     * 自提码
     */
    private String pickupCode;
    /**
     * 自提信息
     */
    private String pickupName;
    /**
     * 自提标识
     */
    private String pickupType;
    /**
     * 扩展字段
     */
    private Map<String, String> extendFields;
    /**
     * 发货时间
     */
    private String esPickUpDate;
    private String leaveStation;
}

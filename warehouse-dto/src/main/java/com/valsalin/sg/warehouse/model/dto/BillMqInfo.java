/*
 * Lombok data holder pairing a bill's id and number with a JSON task payload.
 */
package com.valsalin.sg.warehouse.model.dto;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

@Data
public class BillMqInfo {

    private JSONObject taskInfo;

    private Long billId;

    private String billNo;
}

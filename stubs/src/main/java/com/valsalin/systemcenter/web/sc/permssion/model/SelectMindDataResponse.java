/*
 * Stand-in for the system center service (systemcenter) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemcenter.web.sc.permssion.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import lombok.Data;

@Data
public class SelectMindDataResponse {

    private List<JSONObject> records;

    private long pageIndex;

    private long pageSize;

    private long totalNum;

    private int totalPage;
}

// Stand-in for the maker's framework (no registry serves it): the settings an import runs under
// (sheet, importing user as JSON, id of the record the rows are imported into).
package com.valsalin.framework.excel.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImportTableConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer sheetNo;
    private JSONObject userInfo;
    private String mainDataValue;
}

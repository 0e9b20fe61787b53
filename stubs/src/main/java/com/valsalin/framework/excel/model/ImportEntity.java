// Stand-in for the maker's framework (no registry serves it): one data row of an imported sheet;
// masterTable maps each header cell's text to the row's cell text.
package com.valsalin.framework.excel.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImportEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer sheetNo;
    private Integer rowNo;
    private JSONObject masterTable;
}

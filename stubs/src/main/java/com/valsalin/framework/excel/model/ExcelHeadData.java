// Stand-in for the maker's framework (no registry serves it): one column of an export sheet
// (field name, title, cell type).
package com.valsalin.framework.excel.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class ExcelHeadData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String colname;
    private String name;
    private String type;
}

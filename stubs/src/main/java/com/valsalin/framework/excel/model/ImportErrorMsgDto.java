// Stand-in for the maker's framework (no registry serves it): the error reported for one row of
// an import.
package com.valsalin.framework.excel.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImportErrorMsgDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer sheetNo;
    private Integer rowNo;
    private String errorMsg;
}

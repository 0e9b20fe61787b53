/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.model.dto;

import java.util.List;

import lombok.Data;

/** The columns chosen for export from one table. */
@Data
public class ExportTableConfig {

    private String tableName;

    private List<Column> columnList;

    @Data
    public static class Column {

        /** column (row key) name */
        private String gridColumnName;

        /** column title */
        private String gridColumnTitle;
    }
}

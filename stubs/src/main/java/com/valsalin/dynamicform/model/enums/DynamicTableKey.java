/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.model.enums;

/** Keys of an export request. */
public enum DynamicTableKey {

    /** the export configuration: a list of {@link com.valsalin.dynamicform.model.dto.ExportTableConfig} */
    EXPORT_CONFIG("exportConfig"),
    /** the table being exported */
    TABLE_NAME("tableName");

    private final String code;

    DynamicTableKey(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api.model.vo;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** Outcome of a batch operation: the failed ids with their messages and the counts. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BasicsBatchVO {

    private List<Long> errorIds;

    /** one map per failure, with "content" and "message" */
    private List<Map<String, Object>> errorMessageList;

    private Object data;

    private int totalCount;

    private int failCount;

    private String title;

    private String confirmText;

    private String cancelText;
}

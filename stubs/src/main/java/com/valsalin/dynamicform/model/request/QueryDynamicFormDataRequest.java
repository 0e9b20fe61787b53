/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.model.request;

import com.valsalin.framework.model.search.CommonSearchRequest;

import lombok.Data;

/** A grid query of a dynamic-form table (or relation view): its name and the search. */
@Data
public class QueryDynamicFormDataRequest {

    private String tableName;

    private CommonSearchRequest jsonData;
}

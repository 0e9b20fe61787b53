/*
 * Stand-in for the report service (rc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.rc.model.dto.common;

import com.valsalin.framework.model.search.CommonSearchRequest;

/** Paged search request (same conditions, paging and ordering as the common search request). */
public class CommonMulSearchRequest extends CommonSearchRequest {
}

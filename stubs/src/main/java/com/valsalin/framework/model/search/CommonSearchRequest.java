// Stand-in for the maker's framework (no registry serves it): a paged list query (conditions,
// page, sort column).
package com.valsalin.framework.model.search;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CommonSearchRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long pageIndex;
    private Long pageSize;
    private List<SearchCondition> searchCondition;
    private String orderByColumnName;
    private Boolean isOrderByDesc;
}

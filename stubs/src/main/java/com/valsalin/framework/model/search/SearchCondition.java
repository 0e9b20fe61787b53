// Stand-in for the maker's framework (no registry serves it): one condition of a list query
// (column, how to compare, value, and how it joins the condition before it).
package com.valsalin.framework.model.search;

import java.io.Serializable;

import lombok.Data;

@Data
public class SearchCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String columnName;
    private SearchType searchType;
    private String searchValue;
    private ConditionRelation preConditionRelation;
}

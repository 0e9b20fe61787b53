// Stand-in for the maker's framework (no registry serves it): how a search condition joins the
// one before it.
package com.valsalin.framework.model.search;

public enum ConditionRelation {
    AND
}

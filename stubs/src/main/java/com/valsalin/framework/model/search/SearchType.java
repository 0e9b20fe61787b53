// Stand-in for the maker's framework (no registry serves it): how a search condition compares.
package com.valsalin.framework.model.search;

public enum SearchType {
    IN,
    NOT_IN
}

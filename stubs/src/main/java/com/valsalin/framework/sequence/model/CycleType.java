// Stand-in for the maker's framework (no registry serves it): how often a numbering sequence
// starts again (DAY: every calendar day).
package com.valsalin.framework.sequence.model;

public enum CycleType {
    DAY
}

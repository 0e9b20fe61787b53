// Stand-in for the maker's framework (no registry serves it): a numbering sequence: counter name,
// template of the number (text with [[${...}]] expressions over sn, #dates, #numbers), start,
// step, ceiling and cycle.
package com.valsalin.framework.sequence.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class SequenceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String sequenceRegex;
    private Long startNumber;
    private Long incrementNumber;
    private Long maxNo;
    private String cycleType;
}

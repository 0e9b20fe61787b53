// Stand-in for the maker's framework (no registry serves it): asks for a block of ids of a table.
package com.valsalin.framework.sequence;

import java.io.Serializable;

import lombok.Data;

@Data
public class GenerateSequenceRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tableName;
    private int size;
}

// Stand-in for the maker's framework (no registry serves it): the common request envelope;
// jsonData carries the payload, dataId/tableName address a single record of a table.
package com.valsalin.framework.api.model;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ApiRequest<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T jsonData;
    private Long dataId;
    private String tableName;

    public ApiRequest(T jsonData) {
        this.jsonData = jsonData;
    }
}

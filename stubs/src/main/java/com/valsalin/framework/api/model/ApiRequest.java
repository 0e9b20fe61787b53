// Stand-in for the maker's framework (no registry serves it): the common request envelope;
// jsonData carries the payload (validated along with the request where a controller asks for
// @Valid), dataId/tableName address a single record of a table.
package com.valsalin.framework.api.model;

import jakarta.validation.Valid;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ApiRequest<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @Valid
    private T jsonData;
    private Long dataId;
    private String tableName;

    public ApiRequest(T jsonData) {
        this.jsonData = jsonData;
    }
}

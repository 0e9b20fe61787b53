/*
 * Stand-in for the product service (ps) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.ps.model.dto.enums;

public enum StatusEnums {

    NOT_ENABLED(1),
    ENABLED(2),
    STOP_USING(3);

    private final Integer code;

    StatusEnums(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}

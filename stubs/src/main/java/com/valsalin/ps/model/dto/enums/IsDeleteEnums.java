/*
 * Stand-in for the product service (ps) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.ps.model.dto.enums;

public enum IsDeleteEnums {

    YES(1);

    private final Integer code;

    IsDeleteEnums(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}

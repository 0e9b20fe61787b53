/*
 * Stand-in for the finance service (fc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.fc.model.enums.account;

public enum EnableStatusEnum {

    DISABLE("3");

    private final String code;

    EnableStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

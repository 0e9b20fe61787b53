/*
 * Stand-in for the OA workflow service (oa) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oa.model.dto.enums;

/** Outcome of an approval flow as the OA callback reports it. */
public enum OaResultEnum {

    FLOW_RESULT_AGREE("agree"),
    FLOW_RESULT_REFUSE("refuse");

    private final String code;

    OaResultEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

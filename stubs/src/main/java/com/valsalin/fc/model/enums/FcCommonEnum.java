/*
 * Stand-in for the finance service (fc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.fc.model.enums;

/** Common finance enums. */
public interface FcCommonEnum {

    enum YesOrNoStrEnum {

        YES("Y");

        private final String value;

        YesOrNoStrEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}

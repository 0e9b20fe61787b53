/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.model.dto.sc;

import lombok.Data;

@Data
public class DictValueEx {

    private String name;

    private String value;

    private String label;

    private Boolean isDisable;
}

/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.model.dto;

import lombok.Data;

@Data
public class DictValue {

    private String name;

    private String valueCode;

    private String valueDesc;

    private Boolean isDisable;
}

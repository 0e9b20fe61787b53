/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.model.dto;

import java.util.List;

import lombok.Data;

@Data
public class DictGroup {

    private List<DictValue> dictValueList;
}

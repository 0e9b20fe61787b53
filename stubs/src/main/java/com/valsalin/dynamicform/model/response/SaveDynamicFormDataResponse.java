/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.model.response;

import lombok.Data;

@Data
public class SaveDynamicFormDataResponse {

    private Long dataId;
}

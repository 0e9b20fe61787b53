/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api.model.vo.causedept;

import lombok.Data;

@Data
public class CauseDeptVO {

    private Long id;

    private String code;

    private String name;

    private Integer causeDeptLevel;

    private Long parentId;
}

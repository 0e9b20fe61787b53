/*
 * Stand-in for the product service (ps) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.ps.api.model.vo;

import lombok.Data;

@Data
public class BrandVO {

    private Long id;

    private String code;

    private String name;

    private String englishName;

    /** 1 未启用, 2 启用, 3 停用 */
    private Integer status;
}

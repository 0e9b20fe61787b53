/*
 * Stand-in for the product service (ps) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.ps.model.dto.brand;

import java.util.List;

import lombok.Data;

@Data
public class BrandDTO {

    private Long id;

    private List<Long> brandIds;

    private String name;

    private Integer status;
}

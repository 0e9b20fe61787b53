/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.model.dto.salesman;

import java.util.List;

import lombok.Data;

@Data
public class SalesmanDTO {

    private List<Long> ids;

    private String name;
}

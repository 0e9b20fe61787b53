// Stand-in for the maker's framework (no registry serves it): the operator whose id and name
// are written into the common columns of a record.
package com.valsalin.framework.business.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class BizOperatorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long userId;
    private String userName;
    private String fullName;
    private Long companyId;
    private Long departId;
    private String departName;
    private boolean admin;
}

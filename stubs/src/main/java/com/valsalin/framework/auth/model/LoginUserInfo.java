// Stand-in for the maker's framework (no registry serves it): the signed-in user as the
// gateway hands it to a service.
package com.valsalin.framework.auth.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class LoginUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long userId;
    private String userName;
    private String name;
    private String fullName;
    private Long companyId;
    private Long departId;
    private String phoneNumber;
    private String userAgent;
}

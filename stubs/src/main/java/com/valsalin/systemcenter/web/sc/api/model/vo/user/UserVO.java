/*
 * Stand-in for the system center service (systemcenter) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemcenter.web.sc.api.model.vo.user;

import lombok.Data;

@Data
public class UserVO {

    private String phone;
}

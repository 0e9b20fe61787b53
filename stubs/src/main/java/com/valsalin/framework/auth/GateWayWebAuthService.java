// Stand-in for the maker's framework (no registry serves it): tells a service who is calling.
// Sign-in is not rebuilt, so every caller is the fixed system user from the settings
// valsalin.system-user.* (id 1, name "system" unless set); the request token is the "token"
// header of the current HTTP request, if there is one.
package com.valsalin.framework.auth;

import com.valsalin.framework.auth.model.LoginUserInfo;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class GateWayWebAuthService {

    @Value("${valsalin.system-user.id:1}")
    private Long systemUserId;

    @Value("${valsalin.system-user.name:system}")
    private String systemUserName;

    @Value("${valsalin.system-user.phone:#{null}}")
    private String systemUserPhone;

    @Value("${valsalin.system-user.company-id:#{null}}")
    private Long systemUserCompanyId;

    @Value("${valsalin.system-user.depart-id:#{null}}")
    private Long systemUserDepartId;

    /**
     * A new object on every call: callers change the returned user for their own run.
     */
    public LoginUserInfo getCurrentLoginUserInfo() {
        LoginUserInfo user = new LoginUserInfo();
        user.setId(systemUserId);
        user.setUserId(systemUserId);
        user.setUserName(systemUserName);
        user.setName(systemUserName);
        user.setFullName(systemUserName);
        user.setPhoneNumber(systemUserPhone);
        user.setCompanyId(systemUserCompanyId);
        user.setDepartId(systemUserDepartId);
        return user;
    }

    public String getCurrentRequestToken() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes instanceof ServletRequestAttributes servletAttributes) {
            return servletAttributes.getRequest().getHeader("token");
        }
        return null;
    }
}

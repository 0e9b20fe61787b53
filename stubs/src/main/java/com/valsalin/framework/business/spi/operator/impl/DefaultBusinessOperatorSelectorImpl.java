// Stand-in for the maker's framework (no registry serves it): the operator of the current call,
// built from the caller's user as GateWayWebAuthService gives it (the fixed system user, as
// sign-in is not rebuilt).
package com.valsalin.framework.business.spi.operator.impl;

import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BizOperatorService;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class DefaultBusinessOperatorSelectorImpl implements BizOperatorService {

    private final GateWayWebAuthService gateWayWebAuthService;

    public DefaultBusinessOperatorSelectorImpl(GateWayWebAuthService gateWayWebAuthService) {
        this.gateWayWebAuthService = gateWayWebAuthService;
    }

    @Override
    public BizOperatorInfo selectCurrentBizOperator() {
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        BizOperatorInfo operator = new BizOperatorInfo();
        BeanUtils.copyProperties(user, operator);
        return operator;
    }
}

/*
 * Fills in the current operator on a DTO that has no login user, taking it from the framework's
 * operator selector. A login user that is already set is left as is.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.sg.basic.model.dto.SgBasicDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 通用基础校验类
 * </p>
 * 暂时只提供获取当前操作人
 */
@Service
public class SgBasicCheckBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBasicCheckBiz.class);

    @Autowired
    DefaultBusinessOperatorSelectorImpl selectCurrentBizOperator;

    /**
     * A null dto throws NullPointerException at the check. If the selector returns null, loginUser
     * stays null.
     */
    public void baiscCheck(SgBasicDto dto) {

        /**
         * 当前操作人
         */
        if(dto.getLoginUser()==null){
            log.info("SgBasicCheckBiz.baiscCheck.class={}",this.getClass().getName());

            dto.setLoginUser(selectCurrentBizOperator.selectCurrentBizOperator());
        }

    }
}

/*
 * Provides a transactional task method that performs no work and always returns a success
 * response.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.framework.api.model.ApiResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 同步成本到ECP
 *
 */
@Service
public class SgCostChangeToEcpBiz {

    private static final Logger log = LoggerFactory.getLogger(SgCostChangeToEcpBiz.class);


    /**
     * Setting rollbackFor to Exception makes checked exceptions roll back the transaction as well.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> costChangeToEcpTask() {
        return ApiResponse.success();
    }

}

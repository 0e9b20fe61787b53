/*
 * Both change-to-Ecp operations do no work and return success at once; changeToEcpById ignores its
 * dto, so callers get success without any stock being read or changed.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SgStorageChangeToEcpBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageChangeToEcpBiz.class);

    public ApiResponse<Void> changeToEcp() {
        //暂无处理, 直接返回成功

        return ApiResponse.success();
    }

    public ApiResponse<Void> changeToEcpById(SgBasicDeleteDto dto) {
        //暂无处理, 直接返回成功


        return ApiResponse.success();

    }

}

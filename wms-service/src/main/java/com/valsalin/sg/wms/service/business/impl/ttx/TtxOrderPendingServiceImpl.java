/*
 * Bean WMS_ORDER_PENDING4 answers every call with ApiResponse.success(), ignoring its argument and
 * contacting no external system.
 */
package com.valsalin.sg.wms.service.business.impl.ttx;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service("WMS_ORDER_PENDING4")
//MARK:通天下实现类
public class TtxOrderPendingServiceImpl extends SgWmsExecAbstractService {

    @Override
    public <T> ApiResponse<Object> getResultResponse(T t) {
        return ApiResponse.success();
    }

}

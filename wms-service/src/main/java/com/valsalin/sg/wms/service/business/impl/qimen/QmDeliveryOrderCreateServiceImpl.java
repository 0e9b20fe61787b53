/*
 * Spring bean registered as WMS_DELIVERYORDER_CREATE2 whose getResultResponse passes its argument
 * straight to the base class implementation and returns that result unchanged.
 */
package com.valsalin.sg.wms.service.business.impl.qimen;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/*奇门新增销售单业务实现*/
//MARK:奇门实现类
@Service("WMS_DELIVERYORDER_CREATE2")
public class QmDeliveryOrderCreateServiceImpl extends SgWmsExecAbstractService {

    private static final Logger log = LoggerFactory.getLogger(QmDeliveryOrderCreateServiceImpl.class);

    @Override
    public <T> ApiResponse<Object> getResultResponse(T t) {
        return super.getResultResponse(t);
    }

}

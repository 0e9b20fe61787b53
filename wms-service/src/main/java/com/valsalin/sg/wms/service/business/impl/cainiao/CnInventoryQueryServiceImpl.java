/*
 * Builds a paged Cainiao batch inventory query from values carried in the request's extendProps
 * and returns the gateway reply unchanged. getResultResponse first checks the owner, store and
 * paging keys, then hands them to getModel. It serializes the model once and passes that JSON to
 * the inherited signing, parameter and call helpers.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.model.dto.SgInventoryQueryDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.GicBatchInventoryQuery.CnGicBatchInventoryQueryModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @desc:  菜鸟库存查询
 */
@Service(value = "WMS_INVENTORY_QUERY3")
public class CnInventoryQueryServiceImpl extends SgWmsExecAbstractService {

    private static final Logger log = LoggerFactory.getLogger(CnInventoryQueryServiceImpl.class);

    @Override
    @SneakyThrows
    public <T> ApiResponse<Object> getResultResponse(T request) {
        if (log.isInfoEnabled()) {
            log.info(getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(request, sensitiveFilter()));
        }

        SgInventoryQueryDto wmsDto = (SgInventoryQueryDto) request;

        // extendProps must be non-null and a HashMap at runtime; otherwise this throws
        // NullPointerException or ClassCastException.
        HashMap<String, Object> extendProps = (HashMap<String, Object>) wmsDto.getExtendProps();

        Object ownerUserId = extendProps.get("ownerUserId");
        // Hutool's Assert.notNull throws IllegalArgumentException with the given message when the
        // key is missing or maps to null.
        Assert.notNull(ownerUserId, "ownerUserId不能为空");

        Object storeCode = extendProps.get("storeCode");
        Assert.notNull(storeCode, "storeCode不能为空");

        Object pageSize = extendProps.get("pageSize");
        Assert.notNull(pageSize, "pageSize不能为空");
        // The value must be an Integer. Only the upper bound is checked, so 200 passes and 201
        // fails, while zero or negative sizes pass.
        Integer pageSizeIntValue = (Integer) pageSize;
        Assert.isTrue(pageSizeIntValue <= 200, "pageSize不能多于200");

        Object pageNo = extendProps.get("pageNo");
        Assert.notNull(pageNo, "pageNo不能为空");

        // The casts require ownerUserId to be a Long and storeCode a String; an Integer owner id
        // fails with ClassCastException. pageNo is only null-checked.
        CnGicBatchInventoryQueryModel cnModel = getModel((Long) ownerUserId, (String) storeCode, (Integer) pageSize, (Integer) pageNo);

        String requestJson = JSON.toJSONString(cnModel);

        String sign = getCaiNiaoSign(requestJson, wmsDto.getAppSecret());

        Map<String, String> params = getCaiNiaoParams(cnModel.getApiName(), requestJson, wmsDto.getCustomerId(), wmsDto.getToCode(), sign);

        return getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, cnModel.getApiName());
    }

    private CnGicBatchInventoryQueryModel getModel(Long ownerUserId, String storeCode, Integer pageSize, Integer pageNo) {
        CnGicBatchInventoryQueryModel cnModel = new CnGicBatchInventoryQueryModel();
        cnModel.setOwnerUserId(ownerUserId);
        cnModel.setStoreCode(storeCode);
        cnModel.setPageSize(pageSize);
        cnModel.setPageNo(pageNo);
        return cnModel;
    }
}

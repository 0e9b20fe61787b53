/*
 * Queries stock-out orders from WDT through the Dz-suffixed helpers. These are given a JSON body,
 * not the XML the other WDT services build. The DTO is bean-copied into the query model and
 * serialized to JSON. That JSON is signed with the request map and app secret, then sent to the
 * DTO's URL under the method name "stockout.query". There is no baffle check, so every call goes
 * out.
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.model.dto.SgStockOutQueryDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.wdt.WdtStockOutQueryModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 出库单查询接口
 *
 */
@Service(value = "stockout.query1")
public class WdtStockOutQueryServiceImpl extends SgWmsExecAbstractService {
    private static final Logger log = LoggerFactory.getLogger(WdtStockOutQueryServiceImpl.class);

    @Override
    public <T> ApiResponse<Object> getResultResponse(T param) {
        // 字段处理
        SgStockOutQueryDto wmsDto = (SgStockOutQueryDto) param;

        SgWmsBaseModel sgWmsBaseModel = wmsDto;
        WdtStockOutQueryModel wdtModel = getModel(wmsDto);
        // 创建请求Map
        Map<String, String> requestMap = getWdtRequestDz(sgWmsBaseModel, "stockout.query");

        // 生成json
        String paramStr = JSON.toJSONString(wdtModel);
        // 生成sign
        String sign = getWdtSignDz(requestMap, paramStr, wmsDto.getAppSecret());
        // 获取请求url
        String url = wmsDto.getUrl();
        // 获取请求参数
        String request = getWdtRequestParamDz(requestMap, sign);
        return getWdtResponseDz(url, request, paramStr, "stockout.query");
    }

    /**
     * Only properties with matching names and compatible types are copied; all others keep the
     * model's defaults.
     */
    private WdtStockOutQueryModel getModel(SgStockOutQueryDto wmsDto) {
        WdtStockOutQueryModel wdtModel = new WdtStockOutQueryModel();
        BeanUtils.copyProperties(wmsDto, wdtModel);
        return wdtModel;
    }
}

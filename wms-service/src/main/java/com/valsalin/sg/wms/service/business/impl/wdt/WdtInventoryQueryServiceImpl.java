/*
 * Builds and sends an inventory query over the shared signed-XML path. getResultResponse casts its
 * input to the inventory DTO, and getModel copies the DTO's fields into the model and rewraps its
 * criteria. The model is then turned into JSON, then into escaped XML under a "request" root, and
 * signed with the DTO's app secret and the request map. getWdtResponse receives the url, query
 * params and XML.
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.model.dto.SgInventoryQueryDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.wdt.WdtInventoryQueryModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlNewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service("WMS_INVENTORY_QUERY1")
public class WdtInventoryQueryServiceImpl extends SgWmsExecAbstractService {

    private static final Logger log = LoggerFactory.getLogger(WdtInventoryQueryServiceImpl.class);

    /**
     * The argument must be an SgInventoryQueryDto, or the cast below throws ClassCastException.
     */
    @Override
    public <T> ApiResponse<Object> getResultResponse(T o) {
        try {
            // This query has no stub switch, so every call reaches getWdtResponse.
            SgInventoryQueryDto wmsDto = (SgInventoryQueryDto) o;
            SgWmsBaseModel sgWmsBaseModel = wmsDto;
            WdtInventoryQueryModel wdtModel = this.getModel(wmsDto);
            Map<String, String> requestMap = getWdtRequest(sgWmsBaseModel, "WDT_WMS_INVENTORY_QUERY");

            String xml = jsonXmlUtils.escapeExprSpecialWord(JsonXmlNewUtils.json2XmlString(JSON.toJSONString(wdtModel), "request"));
            // The signature is computed over this escaped xml, and the same string goes to
            // getWdtResponse, so any change to the body must happen before this line.
            String sign = getWdtSign(requestMap, xml, wmsDto.getAppSecret());
            String url =  wmsDto.getUrl();
            String request = getWdtRequestParam(requestMap, sign);
            return getWdtResponse(url, request, xml, "WDT_WMS_INVENTORY_QUERY");
        } catch (Throwable e) {
            // Rethrows the caught exception unchanged, so callers see the original error type.
            throw e;
        }
    }

    private WdtInventoryQueryModel getModel(SgInventoryQueryDto wmsDto) {
        WdtInventoryQueryModel wdtModel = new WdtInventoryQueryModel();
        // Copies only same-named, type-compatible properties. criteriaList is a List in the DTO
        // but a CriteriaList wrapper here, so it is skipped and rebuilt below.
        BeanUtils.copyProperties(wmsDto, wdtModel);
        List<SgInventoryQueryDto.Criteria> criteriaList = wmsDto.getCriteriaList();
        // A null or empty list leaves criteriaList unset, so fastjson omits it from the request
        // JSON.
        if (CollectionUtils.isNotEmpty(criteriaList)) {
            WdtInventoryQueryModel.CriteriaList criteriaListModel = new WdtInventoryQueryModel.CriteriaList();
            List<WdtInventoryQueryModel.Criteria> criteria = new ArrayList<>();;
            criteriaList.forEach(criteriaDto -> {
                // Each criteria element gets its own model object; a null element would make
                // copyProperties throw, since it rejects a null source.
                WdtInventoryQueryModel.Criteria criteriaObj = new WdtInventoryQueryModel.Criteria();
                BeanUtils.copyProperties(criteriaDto, criteriaObj);
                criteria.add(criteriaObj);
            });
            criteriaListModel.setCriteria(criteria);
            wdtModel.setCriteriaList(criteriaListModel);
        }
        return wdtModel;
    }
}

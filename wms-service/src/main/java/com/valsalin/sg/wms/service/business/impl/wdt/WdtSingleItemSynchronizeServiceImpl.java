/*
 * Sends an item master-data sync to WDT as signed XML. When the baffle switch is on, it returns a
 * canned success naming the item code and customer id instead. getResultResponse first logs the
 * incoming parameter without appSecret. It then follows the same path as the other WDT creators:
 * getModel converts the DTO, the model becomes JSON and then XML under a "request" root, the XML
 * is escaped, signed with the request map and app secret, and sent through inherited helpers.
 * getModel is public static, so it uses no instance state.
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.BigDecimalUtil;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgSingleItemSynchronizeDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.wdt.WdtSingleItemSynchronizeModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlNewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 同步商品消息
 */
@Service(value = "WMS_SINGLEITEM_SYNCHRONIZE1")
public class WdtSingleItemSynchronizeServiceImpl extends SgWmsExecAbstractService {
    private static final Logger log = LoggerFactory.getLogger(WdtSingleItemSynchronizeServiceImpl.class);

    @Override
    public <T> ApiResponse<Object> getResultResponse(T param) {
        // The guard skips building the filtered JSON string when info logging is off.
        if (log.isInfoEnabled()) {
            // 日志中不输出密钥
            SimplePropertyPreFilter secretFilter = new SimplePropertyPreFilter();
            // Only the appSecret property is dropped from the logged JSON; every other field is
            // logged as it is.
            secretFilter.getExcludes().add("appSecret");
            log.info(this.getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(param, secretFilter));
        }
        // 字段处理
        SgSingleItemSynchronizeDto wmsDto = (SgSingleItemSynchronizeDto) param;
        // 如果开启挡板,则不做真正推送逻辑
        if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
            ApiResponse<Object> resultRes = new ApiResponse<>();
            SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
            sgWmsResponseVo.setMethod("WDT_WMS_SINGLEITEM_SYNCHRONIZE");
            sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
            sgWmsResponseVo.setResponseBodyStr("\u6321\u677f\u5df2\u5f00\u542f");
            JSONObject result = new JSONObject();
            // A DTO without an item throws a NullPointerException here, even though nothing is
            // sent.
            result.put("itemId", wmsDto.getItem().getItemCode());
            result.put("customerId", wmsDto.getCustomerId());
            result.put("code", 0);
            result.put("message", "success");
            resultRes.setCode("000");
            resultRes.setContent(result);
            resultRes.setDesc("success");
            resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
            return resultRes;
        }
        SgWmsBaseModel sgWmsBaseModel = wmsDto;
        WdtSingleItemSynchronizeModel wdtModel = getModel(wmsDto);
        // 创建请求Map
        Map<String, String> requestMap = getWdtRequest(sgWmsBaseModel, "WDT_WMS_SINGLEITEM_SYNCHRONIZE");
        // 生成xml
        String xml = jsonXmlUtils.escapeExprSpecialWord(JsonXmlNewUtils.json2XmlString(JSON.toJSONString(wdtModel), "request"));
        // 生成sign
        String sign = getWdtSign(requestMap, xml, wmsDto.getAppSecret());
        // 获取请求url
        String url = wmsDto.getUrl();
        // 获取请求参数
        String request = getWdtRequestParam(requestMap, sign);
        return getWdtResponse(url, request, xml, "WDT_WMS_SINGLEITEM_SYNCHRONIZE");
    }


    /**
     * 获取请求报文对象
     */
    public static WdtSingleItemSynchronizeModel getModel(SgSingleItemSynchronizeDto wmsDto) {
        // Unlike the order converters, the whole DTO, including item.batchs, goes through
        // toJavaObject here.
        JSONObject jsonObject = JSONObject.parseObject(JSON.toJSON(wmsDto).toString());

        // 对象转换
        WdtSingleItemSynchronizeModel wdtModel = jsonObject.toJavaObject(WdtSingleItemSynchronizeModel.class);

        List<SgSingleItemSynchronizeDto.Batch> batchList = wmsDto.getItem().getBatchs();
        // When batches exist, they are rebuilt by bean copy into the model's Batchs wrapper, which
        // replaces whatever value the conversion set on item.batchs. A null or empty list leaves
        // the converted value untouched.
        if (CollectionUtils.isNotEmpty(batchList)) {
            JSONObject itemObj = jsonObject.getJSONObject("item");
            itemObj.remove("batchs");
            // If the converted item is null, the setBatchs call below throws.
            WdtSingleItemSynchronizeModel.Item item = wdtModel.getItem();
            WdtSingleItemSynchronizeModel.Batchs batchs = new WdtSingleItemSynchronizeModel.Batchs();
            List<WdtSingleItemSynchronizeModel.Batch> batchObjList = new ArrayList<>();
            batchList.forEach(batchDto -> {
                WdtSingleItemSynchronizeModel.Batch batchObj = new WdtSingleItemSynchronizeModel.Batch();
                BeanUtils.copyProperties(batchDto, batchObj);
                batchObjList.add(batchObj);
            });
            batchs.setBatch(batchObjList);
            item.setBatchs(batchs);
        }

        // 重量都除以1000换算单位
        WdtSingleItemSynchronizeModel.Item item = wdtModel.getItem();
        // Null or blank weights are left as they are. A non-numeric weight string throws a
        // NumberFormatException in the BigDecimal constructor.
        if (item != null && StringUtils.isNotBlank(item.getGrossWeight())) {
            BigDecimal grossWeight = new BigDecimal(item.getGrossWeight());
            item.setGrossWeight(BigDecimalUtil.divide(grossWeight, new BigDecimal("1000")).toString());
        }
        if (item != null && StringUtils.isNotBlank(item.getNetWeight())) {
            BigDecimal netWeight = new BigDecimal(item.getNetWeight());
            item.setNetWeight(BigDecimalUtil.divide(netWeight, new BigDecimal("1000")).toString());
        }
        return wdtModel;
    }
}

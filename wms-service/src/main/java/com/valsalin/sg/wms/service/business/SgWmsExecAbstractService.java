/*
 * Shared base for services that call two external warehouse APIs and turn each reply into an
 * ApiResponse. exec and callback hand off to getResultResponse overloads, which return null here
 * unless a subclass overrides them. For the Wdt calls, getWdtRequest or getWdtRequestDz builds a
 * parameter map that still holds the secret. A sign method then removes the secret and signs, a
 * param method renders the query string, and a response method posts the request and reads the
 * reply. For CaiNiao calls, getCaiNiaoSign computes the digest, getCaiNiaoParams builds the form
 * fields and getCaiNiaoResponse posts them. Each response method sets code 000 for success and 999
 * for failure or an empty reply, and adds a JSON debug record of method, request and response.
 */
package com.valsalin.sg.wms.service.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.service.common.SgToWmsConfig;
import com.valsalin.sg.wms.service.util.HttpRestUtil;
import com.valsalin.sg.wms.service.util.JsonXmlUtils;
import com.valsalin.sg.wms.service.util.PlatformHttpUtils;
import com.valsalin.sg.wms.service.util.SignUtils;

import jakarta.annotation.Resource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Abstract Spring bean; the injected fields are set by the container on each concrete subclass
 * instance.
 */
@Slf4j
@Service
public abstract class SgWmsExecAbstractService implements SgWmsExecCmd<Object, Object> {

    @Resource
    public JsonXmlUtils jsonXmlUtils;
    @Resource
    public SgToWmsConfig sgToWmsConfig;

    public static final Integer IS_DELETE_YES = 1;

    // 日志和请求记录中不输出密钥和账号(按属性名过滤，含嵌套对象)
    protected static SimplePropertyPreFilter sensitiveFilter() {
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
        filter.getExcludes().add("appSecret");
        filter.getExcludes().add("customerId");
        return filter;
    }

    @Override
    public <T> ApiResponse<Object> exec(T dto) {
        return getResultResponse(dto);
    }

    @Override
    public ApiResponse<Object> callback(Object dto, String customerId) {
        return getResultResponse(dto, customerId);
    }


    /**
     * Returns null unless a subclass overrides it, so exec yields null for any subclass that does
     * not.
     */
    public <T> ApiResponse<Object> getResultResponse(T dto) {
        return null;
    }

    /**
     * Same null default for the callback path.
     */
    public ApiResponse<Object> getResultResponse(Object dto, String customerId) {
        return null;
    }


    /**
     * 获取旺店通 - 签名
     *
     * @param requestMap
     * @param request    (json/xml)字符串
     * @param appsecret
     * @return
     */
    public String getWdtSign(Map<String, String> requestMap, String request, String appsecret) {
        // Mutates the caller's map, so the secret never reaches the query string built later from
        // the same map; the secret is passed separately to the signer instead.
        requestMap.remove("appsecret");
        return SignUtils.getSign(requestMap, request, appsecret);
    }

    public String getWdtSignDz(Map<String, String> requestMap, String request, String appsecret) {
        requestMap.remove("appsecret");
        return SignUtils.getSignDz(requestMap, request, appsecret);
    }

    /**
     * Removing appsecret again is harmless when getWdtSign already did it; it still covers a map
     * that was never signed.
     */
    public String getWdtRequestParam(Map<String, String> requestMap, String sign) {
        requestMap.remove("appsecret");
        StringBuilder query = new StringBuilder();
        // The order of keys follows the map's own iteration order; a HashMap from getWdtRequest
        // gives no fixed order.
        for (Map.Entry<String, String> en : requestMap.entrySet()) {
            query.append(en.getKey());
            query.append("=");
            try {
                // A null or empty value still writes "key=". URL encoding turns the space in the
                // timestamp into + and each colon into %3A.
                if (en.getValue() != null && en.getValue().length() > 0) {
                    query.append(URLEncoder.encode(en.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                log.error("getRequestParam throw error:" + e.getMessage());

            }
            // Every pair ends with &, so sign is appended without a separator and always comes
            // last, for example method=a&format=xml&sign=X.
            query.append("&");
        }
        query.append("sign=");
        query.append(sign);
        return query.toString();
    }

    /**
     * Unlike getWdtRequestParam, sign is sorted among the other keys instead of being placed at
     * the end.
     */
    public String getWdtRequestParamDz(Map<String, String> requestMap, String sign) {
        requestMap.remove("appsecret");
        // Adds sign to the caller's map as well as to the query.
        requestMap.put("sign", sign);
        // TreeMap orders the keys lexicographically, so sid comes after sign, for example
        // appkey=…&format=json&…&sign=X&sid=….
        Map<String, String> requestMapTrees = new TreeMap<>(requestMap);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> en : requestMapTrees.entrySet()) {
            query.append(en.getKey());
            query.append("=");
            try {
                if (en.getValue() != null && en.getValue().length() > 0) {
                    query.append(URLEncoder.encode(en.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                log.error("getRequestParam throw error:" + e.getMessage());

            }
            query.append("&");
        }
        // Removes the trailing &; the map is never empty here because sign was just put, so the
        // substring cannot go negative.
        return query.toString().substring(0,query.toString().length()-1);
    }

    /**
     * Timestamp uses the JVM default time zone at one-second precision; the map carries appsecret,
     * so it must go through a sign or param method before it is sent.
     */
    public Map<String, String> getWdtRequest(SgWmsBaseModel wmsDto, String method) {
        String timestamp = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", wmsDto.getCustomerId());
        requestMap.put("appkey", wmsDto.getAppKey());
        requestMap.put("appsecret", wmsDto.getAppSecret());
        requestMap.put("sign_method", "md5");
        requestMap.put("format", "xml");
        requestMap.put("timestamp", timestamp);
        requestMap.put("method", method);
        return requestMap;
    }

    /**
     * Same keys as getWdtRequest, but format is json, for use with the Dz signing, param and
     * response methods.
     */
    public Map<String, String> getWdtRequestDz(SgWmsBaseModel wmsDto, String method) {
        String timestamp = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", wmsDto.getCustomerId());
        requestMap.put("appkey", wmsDto.getAppKey());
        requestMap.put("appsecret", wmsDto.getAppSecret());
        requestMap.put("sign_method", "md5");
        requestMap.put("format", "json");
        requestMap.put("timestamp", timestamp);
        requestMap.put("method", method);
        return requestMap;
    }

    public ApiResponse<Object> getWdtResponse(String url, String request, String xml, String method) {
        ApiResponse<Object> result = new ApiResponse<>();
        SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
        sgWmsResponseVo.setMethod(method);
        sgWmsResponseVo.setRequestStr(xml);
        // The signed parameters go in the query string and the XML goes in the POST body.
        String responseBody = HttpRestUtil.httpPostUrl(url + "?" + request, xml, new HashMap<>());
        if (log.isInfoEnabled()) {
            log.info("[旺店通{}] 接口返回: {}, 入参: {}, request: {}", method, responseBody, xml, request);
        }
        String root = null;
        // The XML reply is converted to JSON text so it can be read with fastjson below.
        String responseBodyStr = JsonXmlUtils.xmlToJson(root, responseBody);
        if (log.isInfoEnabled()) {
            log.info("[旺店通{}] 接口返回: {}", method, responseBodyStr);
        }
        JSONObject responseBodyObj = JSONObject.parseObject(responseBodyStr);
        String sgWmsResponseVoStr = JSON.toJSONString(sgWmsResponseVo);
        // This early return only has method and request in the debug record, because the response
        // body has not been stored yet.
        if (ObjectUtils.isEmpty(responseBodyObj)) {
            result.setDebugMessage(sgWmsResponseVoStr);
            result.setCode("999");
            result.setDesc("WMS返回结果为空,请排查具体原因！");
            return result;
        }
        // Message and flag are read from the nested response object, not the top level.
        JSONObject response = responseBodyObj.getJSONObject("response");
        sgWmsResponseVo.setResponseBodyStr(responseBodyStr);
        sgWmsResponseVoStr = JSON.toJSONString(sgWmsResponseVo);

        result.setContent(response);
        result.setDesc(response.getString("message"));
        result.setDebugMessage(sgWmsResponseVoStr);
        // Only a flag of failure, in any letter case, counts as an error; a missing or other flag
        // gives code 000.
        if ("failure".equalsIgnoreCase(response.getString("flag"))) {
            result.setCode("999");
            return result;
        }
        result.setCode("000");
        return result;
    }

    /**
     * JSON variant of getWdtResponse: the reply is parsed as JSON directly and message and flag
     * sit at the top level.
     */
    public ApiResponse<Object> getWdtResponseDz(String url, String request, String param, String method) {
        ApiResponse<Object> result = new ApiResponse<>();
        SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
        sgWmsResponseVo.setMethod(method);
        sgWmsResponseVo.setRequestStr(param);
        String contentType = "application/json";
        String responseBody = PlatformHttpUtils.postResult(url + "?" + request, contentType, null, null, param);
        if (log.isInfoEnabled()) {
            log.info("[旺店通{}] 接口返回: {}, 入参: {}", method, responseBody, param);
        }
        JSONObject response = JSONObject.parseObject(responseBody);

        sgWmsResponseVo.setResponseBodyStr(responseBody);
        String sgWmsResponseVoStr = JSON.toJSONString(sgWmsResponseVo);
        // Content and the debug record with the response body are set before the empty check, so
        // even an empty reply keeps the raw body for debugging.
        result.setContent(response);
        result.setDebugMessage(sgWmsResponseVoStr);
        if (ObjectUtils.isEmpty(response)) {
            result.setDebugMessage(sgWmsResponseVoStr);
            result.setCode("999");
            result.setDesc("WMS返回结果为空,请排查具体原因！");
            return result;
        }
        result.setDesc(response.getString("message"));
        if ("failure".equalsIgnoreCase(response.getString("flag"))) {
            result.setCode("999");
            return result;
        }
        result.setCode("000");
        return result;
    }

    /**
     * Base64 of the MD5 digest of UTF-8 content followed by the secret; the 16-byte digest always
     * encodes to 24 characters. Any exception is rethrown unchecked.
     */
    public static String getCaiNiaoSign(String requestContent, String appSecret) {
        String charset = "utf-8";
        String sign = "";
        requestContent = requestContent + appSecret;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(requestContent.getBytes(charset));
            sign = new String((Base64.encodeBase64(md.digest())), charset);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return sign;
    }

    /**
     * Output of getCaiNiaoSign is meant to be passed in as dataDigest.
     */
    public static Map<String, String> getCaiNiaoParams(String apiName, String requestContent, String logisticProviderId, String toCode, String dataDigest) {
        //调用参数
        Map<String, String> params = new HashMap<>();
        params.put("msg_type", apiName);
        params.put("logistics_interface", requestContent);
        params.put("data_digest", dataDigest);
        params.put("logistic_provider_id", logisticProviderId);
        // to_code is left out when blank rather than sent empty.
        if (StringUtils.isNotBlank(toCode)) {
            params.put("to_code", toCode);
        }

        return params;
    }

    public ApiResponse<Object> getCaiNiaoResponse(String url, String requestJson, Map<String, String> params,
                                                  String method) throws IOException {
        ApiResponse<Object> result = new ApiResponse<>();
        SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
        sgWmsResponseVo.setMethod(method);
        sgWmsResponseVo.setRequestStr(requestJson);
        // The flat map is copied into a multi-value map so it is posted as form fields.
        MultiValueMap<String, String> valueMap = new LinkedMultiValueMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            valueMap.add(entry.getKey(), entry.getValue());
        }
        String responseBody = HttpRestUtil.httpPostUrl(url, valueMap);
        // The decoded text is used only for logging; success is judged from the raw body.
        String propertiesDecode = propertiesDecode(responseBody);
        if (log.isInfoEnabled()) {
            log.info("[菜鸟wms调用{}] 接口返回: {}, 入参: {}", method, responseBody, requestJson);
            log.info("[菜鸟wms调用{}] 反参解码: {}", method, propertiesDecode);
        }
        JSONObject responseBodyObj = JSONObject.parseObject(responseBody);
        String sgWmsResponseVoStr = JSON.toJSONString(sgWmsResponseVo);
        if (ObjectUtils.isEmpty(responseBodyObj)) {
            result.setDebugMessage(sgWmsResponseVoStr);
            result.setCode("999");
            result.setDesc("WMS返回结果为空,请排查具体原因！");
            return result;
        }
        sgWmsResponseVo.setResponseBodyStr(responseBody);
        sgWmsResponseVoStr = JSON.toJSONString(sgWmsResponseVo);
        result.setContent(responseBodyObj);
        // Description comes from errorMsg, which may be null on success.
        result.setDesc(responseBodyObj.getString("errorMsg"));
        result.setDebugMessage(sgWmsResponseVoStr);
        // Only the text false fails the call; a missing success field is treated as success (000).
        if ("false".equalsIgnoreCase(responseBodyObj.getString("success"))) {
            result.setCode("999");
            return result;
        }
        result.setCode("000");
        return result;
    }

    @SneakyThrows
    public static String propertiesDecode(String encodedString) {
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(encodedString.getBytes(StandardCharsets.ISO_8859_1)));
        return JSON.toJSONString(properties);
    }


}

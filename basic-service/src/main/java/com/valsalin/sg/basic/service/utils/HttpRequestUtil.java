/*
 * Sends JSON requests to other services through the injected RestTemplate with a "token" header.
 * getToken takes the gateway auth service's current request token and otherwise reads a "token"
 * attribute from the session scope of the current request attributes. doHttpRequest posts and
 * reads an ApiResponse, doHttpGetRequest runs a typed GET, and the exchange overloads send any
 * method with a UTF-8 JSON content type, the second taking the token from the caller. The first
 * two log transport errors and rethrow them as IllegalArgumentException through Spring's Assert,
 * while the exchange overloads let RestTemplate exceptions propagate.
 */
package com.valsalin.sg.basic.service.utils;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.util.MimeType;
import org.springframework.util.MimeTypeUtils;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

@Component
public class HttpRequestUtil {
    private static final Logger log = LoggerFactory.getLogger(HttpRequestUtil.class);
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;

    @Autowired
    private RestTemplate restTemplate;

    public ApiResponse doHttpRequest(String url, Object obj){
    	  String token = getToken();
          HttpHeaders headers = new HttpHeaders();
          headers.setContentType(MediaType.APPLICATION_JSON);
          headers.add("token",token);
          // The body is serialised with fastjson first, so RestTemplate sends that string as is
          // instead of converting obj with its own converters.
          HttpEntity<Object> entity = new HttpEntity(JSON.toJSONString(obj),headers);
          ApiResponse res = new ApiResponse();
          try {
              log.info("调用{}服务，参数为{}",url,JSON.toJSONString(obj));
              // If the call succeeds with no response body, postForObject returns null and that
              // null replaces the empty ApiResponse created above.
              res = restTemplate.postForObject(url, entity, ApiResponse.class);
          }catch (Exception e){
              log.error("调用{}服务失败",url,e);
              // Assert.isTrue(false, ...) throws IllegalArgumentException, so callers see only the
              // generic message and the cause stays in the log.
              Assert.isTrue(false,"调用服务失败");
          }
          return res;
    }
    public <T> T doHttpGetRequest(String url,ParameterizedTypeReference<T> parameterizedTypeReference){
        String token = getToken();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add("token",token);
        try {
            log.info("GET调用{}服务",url);
            // The GET sends headers only; the type reference lets generic bodies such as
            // ApiResponse of a List deserialize with their element type.
            ResponseEntity<T> exchange = restTemplate.exchange(url, HttpMethod.GET, new HttpEntity(headers), parameterizedTypeReference);
            return exchange.getBody();
        }catch (Exception e){
            log.error("调用{}服务失败",url,e);
            Assert.isTrue(false,"调用服务失败");
            return null;
        }
    }

    /**
     * 调用第三方服务
     *
     * @param url               请求地址
     * @param method            请求方式
     * @param responseBodyType  返回参数类型
     * @param requestBody       请求参数
     * @return T                返回的参数
     */
    public <T, A> T exchange(String url, HttpMethod method, ParameterizedTypeReference<T> responseBodyType, A requestBody) {
        String token = this.getToken();
        HttpHeaders headers = new HttpHeaders();
        MimeType mimeType = MimeTypeUtils.parseMimeType(MediaType.APPLICATION_JSON_VALUE);
        // Rebuilds application/json with an explicit UTF-8 charset, so the header reads
        // application/json;charset=UTF-8.
        MediaType mediaType = new MediaType(mimeType.getType(), mimeType.getSubtype(), StandardCharsets.UTF_8);
        headers.setContentType(mediaType);
        headers.add("token", token);
        HttpEntity<A> entity = new HttpEntity(requestBody, headers);
        ResponseEntity<T> resultEntity = restTemplate.exchange(url, method, entity, responseBodyType);
        return resultEntity.getBody();
    }

    /**
     * Same as the previous overload except the token is passed in, so it does not rely on
     * getToken's gateway or session lookup.
     */
    public <T, A> T exchange(String url, HttpMethod method, ParameterizedTypeReference<T> responseBodyType, A requestBody, String token) {
        HttpHeaders headers = new HttpHeaders();
        MimeType mimeType = MimeTypeUtils.parseMimeType(MediaType.APPLICATION_JSON_VALUE);
        MediaType mediaType = new MediaType(mimeType.getType(), mimeType.getSubtype(), StandardCharsets.UTF_8);
        headers.setContentType(mediaType);
        headers.add("token", token);
        HttpEntity<A> entity = new HttpEntity(requestBody, headers);
        ResponseEntity<T> resultEntity = restTemplate.exchange(url, method, entity, responseBodyType);
        return resultEntity.getBody();
    }

    private String getToken(){
        // When the gateway returns no token and the thread has no request attributes,
        // requireNonNull throws NullPointerException; when a token is present the gateway is
        // called twice.
        return gateWayWebAuthService.getCurrentRequestToken() == null?(String) Objects.requireNonNull(RequestContextHolder.getRequestAttributes()).getAttribute("token", RequestAttributes.SCOPE_SESSION):gateWayWebAuthService.getCurrentRequestToken();
    }
}

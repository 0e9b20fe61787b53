/*
 * Sends HTTP requests to outside endpoints and returns the response body as a string. postResult
 * and putResult follow the same path: a fresh client from createSSLClientDefault, a body chosen by
 * content type, headers taken from a JSON string, a forced Content-type, then the whole response
 * read through StreamUtils. Any exception in those two is logged and an empty string is returned.
 * restRequest instead uses Hutool's HttpRequest for any method, sends no body and lets exceptions
 * reach the caller.
 */
package com.valsalin.sg.wms.service.util;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.Method;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformHttpUtils {

    private static final Logger log = LoggerFactory.getLogger(PlatformHttpUtils.class);

    /**
     * Builds a new client per call and closes it through try-with-resources. A null contentType
     * throws inside the try, so the caller gets "" rather than an exception.
     */
    public static String postResult(String postUrl, String contentType, String header, List<NameValuePair> valuePairs,
                                    String params) {
        String resultStr = "";
        try (CloseableHttpClient client = createSSLClientDefault()) {
            HttpPost httpPost = new HttpPost(postUrl);
            log.info("post请求路径：" + httpPost.getURI());
            // A form body is attached only for this exact type, ignoring case, with at least one
            // pair. For example, "APPLICATION/JSON" skips this branch and ignores valuePairs. If
            // neither branch matches, the POST goes out with no body.
            if (contentType.equalsIgnoreCase("application/x-www-form-urlencoded") && CollectionUtil.isNotEmpty(valuePairs)) {
                HttpEntity entity = new UrlEncodedFormEntity(valuePairs, "UTF-8");
                httpPost.setEntity(entity);
            }
            if (contentType.equalsIgnoreCase("application/json") && StrUtil.isNotBlank(params)) {
                StringEntity entity = new StringEntity(params, Consts.UTF_8);
                httpPost.setEntity(entity);
            }
            // Header is read as a JSON object and each value is sent as its toString. For example,
            // {"token":"abc","n":1} sends token: abc and n: 1.
            if (StringUtils.isNotEmpty(header)) {
                JSONObject headerJson = JSONObject.parseObject(header);
                Set<String> keySet = headerJson.keySet();
                for (String key : keySet) {
                    httpPost.setHeader(key, headerJson.get(key).toString());
                }
            }
            // Set after the header loop, so it replaces any Content-type supplied in the header
            // JSON, since setHeader matches names ignoring case.
            httpPost.setHeader("Content-type", contentType);
            //发送请求
            CloseableHttpResponse response = client.execute(httpPost);
            log.info("返回的状态吗为：" + response.getStatusLine().getStatusCode());
            HttpEntity httpEntity = response.getEntity();
            //读取流信息
            InputStream instreams = httpEntity.getContent();
            // The body is read whatever the status code, so an error page comes back as a normal
            // result.
            resultStr = StreamUtils.ConvertStreamToString(instreams);
        } catch (Exception e) {
            log.error("请求URL->[{}]请求失败->[{}]", postUrl, e.getMessage());
        }
        return resultStr;
    }


    /**
     * Header must be a JSON object string. Nothing is caught, so network or parse errors propagate
     * to the caller.
     */
    public static String restRequest(Method method, String url, String contentType, String header) {
        String body = new HttpRequest(url)
                //请求方法
                .method(method)
                //内容类型
                .contentType(contentType)
                //请求头设置
                .addHeaders(JSONObject.parseObject(header, Map.class))
                .execute().body();
        return body;
    }

    /**
     * 创建使用系统默认证书校验的https客户端，创建失败时返回默认客户端
     */

    public static CloseableHttpClient createSSLClientDefault() {
        try {
            SSLContext sslContext = SSLContexts.createDefault();
            SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext);
            return HttpClients.custom().setSSLSocketFactory(sslsf).build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpClients.createDefault();
    }

    /**
     * 执行put类型的请求
     * @param postUrl     请求地址
     * @param contentType 请求类型(application/x-www-form-urlencoded、application/json)
     * @param header      请求头
     * @param valuePairs  key/value(application/x-www-form-urlencoded形式传参)
     * @param params      json形式传参
     * @return 响应内容，请求失败时为空串
     */
    public static String putResult(String postUrl, String contentType, String header,
                                   List<NameValuePair> valuePairs, String params) {
        String resultStr = "";
        try (CloseableHttpClient client = createSSLClientDefault()) {
            HttpPut httpPut = new HttpPut(postUrl);
            log.info("post请求路径：" + httpPut.getURI());
            if (contentType.equalsIgnoreCase("application/x-www-form-urlencoded") &&
                    CollectionUtil.isNotEmpty(valuePairs)) {
                HttpEntity entity = new UrlEncodedFormEntity(valuePairs, "UTF-8");
                httpPut.setEntity(entity);
            }
            // Same body rules as postResult: a JSON body is attached only when params is not
            // blank.
            if (contentType.equalsIgnoreCase("application/json") && StrUtil.isNotBlank(params)) {
                StringEntity entity = new StringEntity(params, Consts.UTF_8);
                httpPut.setEntity(entity);
            }
            if (StringUtils.isNotEmpty(header)) {
                JSONObject headerJson = JSONObject.parseObject(header);
                Set<String> keySet = headerJson.keySet();
                for (String key : keySet) {
                    httpPut.setHeader(key, headerJson.get(key).toString());
                }
            }
            // Overrides any Content-type given in the header JSON, as in postResult.
            httpPut.setHeader("Content-type", contentType);
            //发送请求
            CloseableHttpResponse response = client.execute(httpPut);
            log.info("返回的状态吗为：" + response.getStatusLine().getStatusCode());

            HttpEntity httpEntity = response.getEntity();
            //读取流信息
            InputStream instreams = httpEntity.getContent();
            resultStr = StreamUtils.ConvertStreamToString(instreams);
        } catch (Exception e) {
            // Failures are logged with the URL and message only, and "" is returned.
            log.error("请求URL->[{}]请求失败->[{}]", postUrl, e.getMessage());
        }
        return resultStr;
    }

}

/*
 * Static helpers that send HTTP POST, GET and PUT requests through one shared RestTemplate and
 * return the response body as a String. Each helper builds HttpHeaders with a content type
 * (form-urlencoded, JSON or multipart), wraps the body and headers in an HttpEntity and sends it.
 * Most helpers catch any exception, log it and return null instead of throwing. The GET helpers
 * turn a JSONObject into an encoded query string with generateQueryParam and send the finished URL
 * as a URI. The RestTemplate and its converter list are set up once in a static initializer and
 * shared by every call.
 */
package com.valsalin.sg.wms.service.util;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

public class HttpRestUtil {

    private static final Logger logger = LoggerFactory.getLogger(HttpRestUtil.class);

    /**
     * One client for all methods, so the converter change made below applies to every request sent
     * from this class.
     */
    private static RestTemplate restTemplate = new RestTemplate();

    static {
        // Inserted at index 0 so this UTF-8 String converter is tried before the default one
        // RestTemplate registers, which uses ISO-8859-1; String bodies are then read and written
        // as UTF-8.
        restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(Charset.forName("UTF-8")));
    }

    /**
     * key=value形式的POST请求
     *
     * @param url
     * @param valueMap
     * @return
     */
    public static String httpPostUrl(String url, MultiValueMap<String, String> valueMap) {
        HttpHeaders headers = new HttpHeaders();
        // With this content type the form converter writes each key and value of valueMap as an
        // encoded key=value pair joined by "&".
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity(valueMap, headers);
        String jsonResposeStr = null;
        try {
            // Logs the whole entity, values included, at info level before sending.
            logger.info("请求参数为：" + entity);
            ResponseEntity<String> respose
                = restTemplate.postForEntity(url, entity, String.class);
            jsonResposeStr = respose.getBody();
        } catch (Exception e) {
            // The stack trace is printed into a string so the full trace appears in one log
            // message.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            logger.info("Http请求异常,错误信息{}", sw.toString());
        }
        // Null when the call threw, for example on a 4xx or 5xx status, which RestTemplate raises
        // as an exception by default; it can also be null for a response with no body.
        return jsonResposeStr;
    }

    /**
     * json形式的POST请求
     *
     * @param url
     * @param jsonParam
     * @return
     */
    public static String httpPostUrl(String url, JSONObject jsonParam) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<JSONObject> entity = new HttpEntity(jsonParam, headers);
        String jsonResposeStr = null;
        try {
            ResponseEntity<String> respose
                = restTemplate.postForEntity(url, entity, String.class);
            jsonResposeStr = respose.getBody();
        } catch (Exception e) {
            logger.info("请求异常 返回null 错误信息{}", e);
        }
        return jsonResposeStr;
    }

    /**
     * json With Header形式的POST请求
     *
     * @param url
     * @param jsonParam
     * @return
     */
    public static String httpPostUrl(String url, JSONObject jsonParam, Map<String, String> headerMap) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // setAll runs after setContentType, so a Content-Type entry in headerMap replaces the JSON
        // default, and any other same-named header is replaced too.
        headers.setAll(headerMap);
        HttpEntity<JSONObject> entity = new HttpEntity(jsonParam, headers);
        String jsonResposeStr = null;
        try {
            ResponseEntity<String> respose = restTemplate.postForEntity(url, entity, String.class);
            jsonResposeStr = respose.getBody();
        } catch (Exception e) {
            logger.info("请求异常 返回null 错误信息{}", e);
        }
        return jsonResposeStr;
    }

    public static <T> String httpPostUrl(String url, T jsonParams, Map<String, String> headerMap) {
        HttpHeaders headers = new HttpHeaders();
        // containsKey matches the exact case, but HttpHeaders itself is case-insensitive, so a
        // "content-type" key still replaces the JSON default when setAll runs.
        if (!headerMap.containsKey("Content-Type")) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }
        headers.setAll(headerMap);
        // The body of type T is written by whichever registered converter accepts its type and the
        // chosen content type.
        HttpEntity<T> entity = new HttpEntity(jsonParams, headers);
        String jsonResposeStr = null;
        try {
            ResponseEntity<String> response = restTemplate.postForEntity(url, entity, String.class);
            jsonResposeStr = response.getBody();
        } catch (Exception e) {
            logger.info("请求异常 返回null 错误信息{}", e);
        }
        return jsonResposeStr;
    }

    /**
     * 上传文件
     * @param url
     * @param fileName
     * @param param
     * @param headerMap
     * @return
     */
    public static String httpUploadFile(final String url, final String fileName, byte[] param, Map<String, String> headerMap) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        headers.setAll(headerMap);
        ByteArrayResource contentsAsResource = null;
        // The anonymous subclass supplies a filename because ByteArrayResource returns none by
        // default, and the multipart writer needs one to send the part as a file with a filename
        // in its Content-Disposition.
        if (param != null) {
            contentsAsResource = new ByteArrayResource(param) {
                @Override
                public String getFilename() {
                    return fileName;
                }
            };
        }

        MultiValueMap<String, Object> body = new LinkedMultiValueMap<String, Object>();
        // fileName is used both as the form field name and as the file name; when param is null
        // the field is added with a null value.
        body.add(fileName, contentsAsResource);
        HttpEntity<MultiValueMap<String, Object>> requestEntity =
            new HttpEntity<MultiValueMap<String, Object>>(body, headers);

        String jsonResposeStr = null;
        try {
            ResponseEntity<String> response
                = restTemplate.postForEntity(url, requestEntity, String.class);
            jsonResposeStr = response.getBody();
        } catch (Exception e) {
            logger.info("请求异常 返回null 错误信息{}", e);
        }
        return jsonResposeStr;
    }

    /**
     * multipart表单形式的POST请求
     */
    public static String httpFormUrl(String reqUrl, JSONObject requestParams) {
        // A null requestParams returns null without sending anything.
        if (requestParams == null) {
            return null;
        }
        HttpHeaders headers = new HttpHeaders();
        //method="post"  enctype="multipart/form-data"
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        MultiValueMap<String, Object> body = new LinkedMultiValueMap<String, Object>();
        // Each top-level key becomes its own multipart field holding that key's value; the
        // converter for each field is picked from the value's type.
        requestParams.keySet().forEach(row -> {
            body.add(row, requestParams.get(row));
        });
        HttpEntity<MultiValueMap<String, Object>> requestEntity =
            new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        String jsonResposeStr = null;
        try {
            ResponseEntity<String> response
                = restTemplate.postForEntity(reqUrl, requestEntity, String.class);
            jsonResposeStr = response.getBody();
        } catch (Exception e) {
            logger.info("请求异常 返回null 错误信息{}", e);
        }
        return jsonResposeStr;
    }

    /**
     * json形式的POST请求 表单提交
     *
     * @param url
     * @param pathName 文件路径
     * @param file 入参文件
     * @return
     */
    public static String httpPostUrlForFile(String url, String pathName, MultipartFile file) {
        //创建一个map对象作为body
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();

        //为这个map对象添加参数，值为字符串形式
        HttpHeaders jsonHeader = new HttpHeaders();
        jsonHeader.setContentType(MediaType.APPLICATION_JSON);
        // pathName goes into its own part with a JSON content type, separate from the file part.
        HttpEntity<String> fdEntity = new HttpEntity<>(pathName, jsonHeader);
        params.add("pathName", fdEntity);

        //为这个map对象添加参数，值为文件形式
        HttpHeaders fileHeader = new HttpHeaders();
        fileHeader.setContentType(MediaType.APPLICATION_OCTET_STREAM);
        // Names the part "file" and passes the uploaded file's original name as the filename.
        fileHeader.setContentDispositionFormData("file", file.getOriginalFilename());
        HttpEntity<Resource> fileEntity = null;
        try {
            // The InputStreamResource wraps the upload's stream, which is read when the request
            // body is written.
            fileEntity = new HttpEntity<>(new InputStreamResource(file.getInputStream()), fileHeader);
        } catch (IOException e) {
            // If the stream cannot be opened, fileEntity stays null and the "file" field is added
            // with a null value.
            logger.error("上传文件异常{}=={}", e.getMessage(), e);
        }
        params.add("file", fileEntity);

        //新建一个请求头，将所有请求放到httpEntity
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // The send that follows is not inside a try, so unlike the other helpers any exception
        // from it reaches the caller instead of becoming null.
        HttpEntity<MultiValueMap<String, Object>> entity = new HttpEntity<MultiValueMap<String, Object>>(params, headers);

        //发送请求
        return restTemplate.postForObject(url, entity, String.class);
    }

    /**
     * key=value形式的Multipart POST请求
     *
     * @param url
     * @param valueMap
     * @return
     */
    public static String httpMultipartPostUrl(String url, MultiValueMap<String, Object> valueMap) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // valueMap values can be plain strings, resources or HttpEntity parts; each becomes one
        // multipart field.
        HttpEntity<MultiValueMap<String, Object>> entity = new HttpEntity(valueMap, headers);
        String jsonResposeStr = null;
        try {
            ResponseEntity<String> respose
                = restTemplate.postForEntity(url, entity, String.class);
            jsonResposeStr = respose.getBody();
        } catch (Exception e) {
            logger.info("请求异常 返回null 错误信息{}", e);
        }
        return jsonResposeStr;
    }

    /**
     * key=value形式的query参数GET请求
     *
     * @param url
     * @param param
     * @return
     */
    public static String httpGetUrl(String url, String param) {
        String reqUrl = url + "?" + param;
        String jsonResposeStr = null;
        try {
            ResponseEntity<String> respose
                = restTemplate.getForEntity(reqUrl, String.class);
            jsonResposeStr = respose.getBody();
        } catch (Exception e) {
            logger.info("请求异常 返回null 错误信息{}", e);
        }
        return jsonResposeStr;
    }

    /**
     * key=value形式的query参数GET请求 map 转成json object再调用getting
     *
     * @param url
     * @param paramMap
     * @return
     */
    public static String httpGetUrl(String url, Map<String, Object> paramMap) {
        JSONObject paramJsonObject = new JSONObject();
        // Copies the map into a JSONObject so the JSON-based GET can build and encode the query; a
        // null headerMap there means only the default content type is sent.
        paramMap.entrySet().stream().forEach(forItem -> {
            paramJsonObject.put(forItem.getKey(), forItem.getValue());
        });
        return httpGetUrl(url, paramJsonObject, null);
    }

    /**
     * 返回query的 请求串
     *
     * @param paramMap
     * @return
     */
    public static String queryRequestFormatData(Map<String, Object> paramMap) {
        // Builds only the encoded query string, for example {"a":1} gives "a=1"; no request is
        // sent.
        JSONObject paramJsonObject = new JSONObject();
        paramMap.forEach((key, value) -> {
            paramJsonObject.put(key, value);
        });
        return HttpRestUtil.generateQueryParam(paramJsonObject);
    }

    /**
     * key=value形式的query参数GET请求 json object转成string之后再调用restemplate
     *
     * @param url
     * @param jsonParam
     * @return
     */
    public static String httpGetUrl(String url, JSONObject jsonParam, Map<String, String> headerMap) {
        // With no or an empty jsonParam, the URL is used unchanged and no "?" is added.
        String reqUrl = url;
        if (jsonParam != null && !jsonParam.isEmpty()) {
            String strParam = generateQueryParam(jsonParam);
            reqUrl = reqUrl + "?" + strParam;
        }

        String jsonResposeStr = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            // The GET carries no body, so this content type only labels the request.
            headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
            if (headerMap != null) {
                headers.setAll(headerMap);
            }
            // The entity holds headers only, so the request has no body.
            HttpEntity entity = new HttpEntity(headers);
            // Sent as a URI, so the encoded query is neither encoded again nor read as a template.
            ResponseEntity<String> response = restTemplate.exchange(URI.create(reqUrl), HttpMethod.GET, entity, String.class);
            jsonResposeStr = response.getBody();
        } catch (Exception e) {
            logger.info("请求异常 返回null 错误信息{}", e);
        }
        return jsonResposeStr;
    }

    /**
     * put send
     *
     * @param url
     * @param jsonParam
     * @return
     */
    public static String httpPutUrl(String url, JSONObject jsonParam, Map<String, String> headerMap) {
        // Unlike the GET helpers, the URL here is a String, so RestTemplate expands it as a
        // template and encodes it.
        String jsonResposeStr = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
            if (headerMap != null) {
                headers.setAll(headerMap);
            }
            // jsonParam is the request body and may be null, which sends the PUT with headers
            // only.
            HttpEntity entity = new HttpEntity(jsonParam, headers);
            ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.PUT, entity, String.class);
            jsonResposeStr = response.getBody();
        } catch (Exception e) {
            logger.info("请求异常 返回null 错误信息{}", e);
        }
        return jsonResposeStr;
    }

    /**
     * Builds "k1=v1&k2=v2" in keySet order. For example, {"a":1,"b":"x"} gives "a=1&b=x" or
     * "b=x&a=1". Keys and values are URL-encoded as UTF-8 (so {"q":"a&b"} gives "q=a%26b"), and a
     * null value becomes the text null. An empty object gives "".
     */
    public static String generateQueryParam(JSONObject jsonParam) {
        StringBuilder sbQueryParam = new StringBuilder();
        try {
            for (String eachKey : jsonParam.keySet()) {
                // Each pair is prefixed with "&"; the first one is removed after the loop so the
                // result has no leading separator.
                sbQueryParam.append("&");
                // URLEncoder uses form encoding, so a space becomes "+": key "a b" is written as
                // "a+b".
                sbQueryParam.append(URLEncoder.encode(eachKey, StandardCharsets.UTF_8));
                sbQueryParam.append("=");
                // getString turns non-string values into text, for example the number 1 becomes
                // "1" and a nested object becomes its JSON text.
                String value = jsonParam.getString(eachKey);
                sbQueryParam.append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
            }
        } catch (Exception exception) {
            logger.error("url encode queryparam error: param{}", sbQueryParam.toString());
        }
        // For {"a":1} the builder holds "&a=1" and substring(1) gives "a=1"; an empty builder
        // yields "" rather than failing on substring.
        String queryParam = sbQueryParam.length() == 0 ? "" : sbQueryParam.substring(1);
        logger.info("http get query param is: {}", queryParam);

        return queryParam;
    }

    /**
     * key=value形式的query参数GET请求，返回完整响应
     *
     * @param url
     * @param jsonParam
     * @return
     */
    public static ResponseEntity<String> httpGetHeader(String url, JSONObject jsonParam, Map<String, String> headerMap) {
        // Same URL building as httpGetUrl, but the caller gets the whole ResponseEntity, with
        // status and headers, instead of only the body.
        String reqUrl = url;
        if (jsonParam != null && !jsonParam.isEmpty()) {
            String strParam = generateQueryParam(jsonParam);
            reqUrl = reqUrl + "?" + strParam;
        }

        ResponseEntity<String> response = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
            if (headerMap != null) {
                headers.setAll(headerMap);
            }
            HttpEntity entity = new HttpEntity(headers);
            // Sent as a URI like httpGetUrl, so the query built by generateQueryParam is not
            // encoded a second time.
            response = restTemplate.exchange(URI.create(reqUrl), HttpMethod.GET, entity, String.class);
        } catch (Exception e) {
            logger.info("请求异常 返回null 错误信息{}", e);
        }
        // Null when the call threw; otherwise the full response as RestTemplate returned it.
        return response;
    }
}

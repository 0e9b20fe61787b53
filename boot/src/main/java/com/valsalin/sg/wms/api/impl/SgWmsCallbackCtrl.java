/*
 * Receives WMS callbacks on two paths that differ in body format and in the form of the reply.
 * Method, sid and body are all optional, so a missing value reaches the service as null instead of
 * being rejected here.
 */
package com.valsalin.sg.wms.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.service.business.SgWmsService;
import com.valsalin.sg.wms.service.util.JsonXmlUtils;

import jakarta.annotation.Resource;

import java.nio.charset.StandardCharsets;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * WMS回传入口：method 为回传处理bean名，sid 为WMS客户号，按WMS的报文格式分两个地址。
 * XML(旺店通，WDT_WMS_*)：报文转JSON后交 SgWmsService.wmsCallback，应答为其生成的 &lt;response&gt; XML；
 * JSON(菜鸟 GLOBAL_*、TTX TTX_WMS_*)：原报文交 SgWmsService.wmsJsonCallback，应答为其 ApiResponse。
 */
@RestController
@RequestMapping("api/sg/wms/callback")
public class SgWmsCallbackCtrl {

    @Resource
    private SgWmsService sgWmsService;

    /**
     * 成功时XML在content，失败时在desc
     */
    @PostMapping("/v1/xml")
    public ResponseEntity<String> xmlCallback(@RequestParam(value = "method", required = false) String method,
                                              @RequestParam(value = "sid", required = false) String sid,
                                              @RequestBody(required = false) String body) {
        // The XML body is converted to JSON before dispatch, with null as the first converter
        // argument.
        ApiResponse<String> response = sgWmsService.wmsCallback(method, sid, JsonXmlUtils.xmlToJson(null, body));
        // The choice depends only on whether content is null, not on the success flag, so a
        // failure that carries content still replies with that content.
        String reply = response.getContent() != null ? String.valueOf(response.getContent()) : response.getDesc();
        // Always HTTP 200 with an application/xml UTF-8 body, so the outcome is carried only
        // inside the XML reply.
        return ResponseEntity.ok().contentType(new MediaType("application", "xml", StandardCharsets.UTF_8)).body(reply);
    }

    @PostMapping("/v1/json")
    public ApiResponse<?> jsonCallback(@RequestParam(value = "method", required = false) String method,
                                       @RequestParam(value = "sid", required = false) String sid,
                                       @RequestBody(required = false) String body) {
        // The raw JSON text is passed on unparsed, and the service's ApiResponse is serialized as
        // the reply.
        return sgWmsService.wmsJsonCallback(method, sid, body);
    }
}

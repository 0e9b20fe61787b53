/*
 * Back-office lookup of one logical send bill by id under api/sg/send/v1. It delegates to the send
 * query bean and returns that bean's response.
 */
package com.valsalin.sg.store.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.store.service.business.send.SgSendQueryBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 逻辑发货单 后台查询
 */
@RestController
@RequestMapping("api/sg/send/v1")
public class SgSendCtrl {

    @Resource
    private SgSendQueryBiz sgSendQueryBiz;

    @PostMapping("query")
    public ApiResponse<?> query(@RequestParam Long id) {
        return sgSendQueryBiz.query(id);
    }
}

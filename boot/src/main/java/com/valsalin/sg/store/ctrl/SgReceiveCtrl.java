/*
 * Back-office lookup of one logical receive bill by id under api/sg/receive/v1. It delegates to
 * the receive query bean and returns its response.
 */
package com.valsalin.sg.store.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.store.service.business.receive.SgReceiveQueryBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 逻辑收货单 后台查询
 */
@RestController
@RequestMapping("api/sg/receive/v1")
public class SgReceiveCtrl {

    @Resource
    private SgReceiveQueryBiz sgReceiveQueryBiz;

    @PostMapping("query")
    public ApiResponse<?> query(@RequestParam Long id) {
        return sgReceiveQueryBiz.query(id);
    }
}

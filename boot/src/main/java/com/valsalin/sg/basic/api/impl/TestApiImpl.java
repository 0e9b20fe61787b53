/*
 * Connectivity probe for the test API under api/sg that reads no database.
 */
package com.valsalin.sg.basic.api.impl;

import com.valsalin.sg.basic.api.TestApi;
import com.valsalin.sg.basic.api.model.vo.SgTestEntityVO;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微服务通信测试 API 服务端：本服务没有测试表，按所查 id 回一个测试对象，证明调用已到达本服务
 */
@RestController
@RequestMapping("api/sg")
public class TestApiImpl implements TestApi {

    @Override
    public SgTestEntityVO selectById(Long id) {
        // Only id is set, so every other field keeps its default; a null id comes back as null.
        SgTestEntityVO vo = new SgTestEntityVO();
        vo.setId(id);
        return vo;
    }
}

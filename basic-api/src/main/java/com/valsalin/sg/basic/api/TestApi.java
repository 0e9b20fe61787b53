/*
 * Declares a Feign client on service valsalin-sg that fetches one SgTestEntityVO by id.
 */
package com.valsalin.sg.basic.api;

import com.valsalin.sg.basic.api.model.vo.SgTestEntityVO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description :  微服务通信api提供者
 */
@FeignClient(name = "valsalin-sg",contextId = "testApi", path = "api/sg")
public interface TestApi{

    /**
     * Issues GET api/sg/v1/query with the id sent as query parameter id.
     */
    @GetMapping("/v1/query")
    SgTestEntityVO selectById(@RequestParam("id") Long id);
}

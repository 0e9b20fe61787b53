package com.valsalin.sg.basic.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgBaseVO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * Resolves to api/sg/good_owner/v1/list on service valsalin-sg; the call sends no request body.
 */
@FeignClient(name = "valsalin-sg",contextId = "sgGoodsOwnerApi", path = "api/sg/good_owner")
public interface SgGoodsOwnerApi{


    /**
     * 全量同步货主
     */
    @PostMapping("/v1/list")
    ApiResponse<List<SgBaseVO>> queryGoodsOwnerList();


}

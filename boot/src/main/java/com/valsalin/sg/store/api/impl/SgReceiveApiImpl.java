/*
 * Handles receive-bill operations: save, submit, clean, void and a query of effective items. Each
 * operation has its own business bean. Every method hands its DTO to that bean and returns the
 * bean's ApiResponse unchanged, so status and messages come from the beans. For the query, the DTO
 * is first taken out of the ApiRequest envelope. The controller holds only these injected beans
 * and no per-request state, and nothing here checks the order in which save, submit, clean and
 * void are called.
 */
package com.valsalin.sg.store.api.impl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.store.api.SgReceiveApi;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillCleanVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSaveVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSubmitVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillVoidVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveEffectiveItemQueryVO;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillCleanDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSaveDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSubmitDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillVoidDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveEffectiveItemQueryDto;
import com.valsalin.sg.store.service.business.receive.SgReceiveCleanBiz;
import com.valsalin.sg.store.service.business.receive.SgReceiveQueryBiz;
import com.valsalin.sg.store.service.business.receive.SgReceiveSaveBiz;
import com.valsalin.sg.store.service.business.receive.SgReceiveSubmitBiz;
import com.valsalin.sg.store.service.business.receive.SgReceiveVoidBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 收货 API 服务端
 */
@RestController
@RequestMapping("api/sg/store/receive")
public class SgReceiveApiImpl implements SgReceiveApi {

    /**
     * There is one bean per operation; the query bean is separate from the four write-side beans.
     */
    @Resource
    private SgReceiveSaveBiz sgReceiveSaveBiz;
    @Resource
    private SgReceiveSubmitBiz sgReceiveSubmitBiz;
    @Resource
    private SgReceiveCleanBiz sgReceiveCleanBiz;
    @Resource
    private SgReceiveVoidBiz sgReceiveVoidBiz;
    @Resource
    private SgReceiveQueryBiz sgReceiveQueryBiz;

    @Override
    public ApiResponse<SgReceiveBillSaveVo> saveReceive(SgReceiveBillSaveDto dto) {
        // Save forwards the DTO directly and returns the save bean's typed result.
        return sgReceiveSaveBiz.saveReceive(dto);
    }

    @Override
    public ApiResponse<SgReceiveBillSubmitVo> submitSgBReceive(@RequestBody SgReceiveBillSubmitDto dto) {
        // Submit has its own result VO and delegates one-to-one.
        return sgReceiveSubmitBiz.submitSgBReceive(dto);
    }

    @Override
    public ApiResponse<SgReceiveBillCleanVo> cleanSgBReceive(@RequestBody SgReceiveBillCleanDto dto) {
        // The API method is cleanSgBReceive, but the bean method is cleanReceive, so keep this
        // mapping in mind when renaming.
        return sgReceiveCleanBiz.cleanReceive(dto);
    }

    @Override
    public ApiResponse<SgReceiveBillVoidVo> voidSgBReceive(@RequestBody SgReceiveBillVoidDto dto) {
        // The API method voidSgBReceive maps to the bean's voidReceive.
        return sgReceiveVoidBiz.voidReceive(dto);
    }

    @Override
    public ApiResponse<SgReceiveEffectiveItemQueryVO> queryReceiveEffectiveItems(ApiRequest<SgReceiveEffectiveItemQueryDto> request) {
        // This is the only method here that unwraps an ApiRequest envelope; getJsonData supplies
        // the DTO to the query bean.
        return sgReceiveQueryBiz.queryReceiveEffectiveItems(request.getJsonData());
    }
}

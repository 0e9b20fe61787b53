/*
 * Exposes back-office maintenance of supply strategies as POST endpoints. All but one forward to
 * SgSupplyStrategyBiz and wrap its result in ApiResponse.success; the void deletes and status
 * changes return an empty success instead. batchSaveItem alone goes to a separate bean, and it is
 * the only endpoint that also looks up the logged-in user through GateWayWebAuthService and passes
 * that user along with the request.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyBatchSaveDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyBatchSaveItemDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyInfoDTO;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyQueryDTO;
import com.valsalin.sg.basic.service.business.SgSupplyStrategyBatchSaveItemBiz;
import com.valsalin.sg.basic.service.business.SgSupplyStrategyBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 供货策略 后台页面（路径与 SgSupplyStrategyApi 的 api/sg/supply_strategy 同前缀，方法路径互不重叠）
 */
@RestController
@RequestMapping("api/sg/supply_strategy/v1")
public class SgSupplyStrategyCtrl {

    @Resource
    private SgSupplyStrategyBiz sgSupplyStrategyBiz;
    @Resource
    private SgSupplyStrategyBatchSaveItemBiz sgSupplyStrategyBatchSaveItemBiz;
    /**
     * Used only by batchSaveItem, to fetch the current login user for that call.
     */
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    @PostMapping("saveInfo")
    public ApiResponse<?> saveInfo(@RequestBody SgSupplyStrategyInfoDTO dto) {
        return ApiResponse.success(sgSupplyStrategyBiz.saveInfo(dto));
    }

    /**
     * The id comes from a required query parameter rather than a JSON body.
     */
    @PostMapping("queryInfo")
    public ApiResponse<?> queryInfo(@RequestParam Long id) {
        return ApiResponse.success(sgSupplyStrategyBiz.queryInfo(id));
    }

    @PostMapping("deleteInfoBatch")
    public ApiResponse<?> deleteInfoBatch(@RequestBody List<Long> idList) {
        sgSupplyStrategyBiz.deleteInfoBatch(idList);
        return ApiResponse.success();
    }

    /**
     * Takes priority ids, a separate list from the strategy ids accepted by deleteInfoBatch above.
     */
    @PostMapping("deletePriorityBatch")
    public ApiResponse<?> deletePriorityBatch(@RequestBody List<Long> priorityIdList) {
        sgSupplyStrategyBiz.deletePriorityBatch(priorityIdList);
        return ApiResponse.success();
    }

    /**
     * enableStrategy and disableStrategy take the same id list and return an empty success once
     * the bean returns.
     */
    @PostMapping("enableStrategy")
    public ApiResponse<?> enableStrategy(@RequestBody List<Long> idList) {
        sgSupplyStrategyBiz.enableStrategy(idList);
        return ApiResponse.success();
    }

    @PostMapping("disableStrategy")
    public ApiResponse<?> disableStrategy(@RequestBody List<Long> idList) {
        sgSupplyStrategyBiz.disableStrategy(idList);
        return ApiResponse.success();
    }

    /**
     * Both tree queries take no input and return whatever structure their bean method builds.
     */
    @PostMapping("queryTree")
    public ApiResponse<?> queryTree() {
        return ApiResponse.success(sgSupplyStrategyBiz.queryTree());
    }

    @PostMapping("queryNewTree")
    public ApiResponse<?> queryNewTree() {
        return ApiResponse.success(sgSupplyStrategyBiz.queryNewTree());
    }

    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody SgSupplyStrategyQueryDTO dto) {
        return ApiResponse.success(sgSupplyStrategyBiz.queryPage(dto));
    }

    @PostMapping("batchSaveInfo")
    public ApiResponse<?> batchSaveInfo(@RequestBody SgSupplyStrategyBatchSaveDTO dto) {
        return ApiResponse.success(sgSupplyStrategyBiz.batchSaveInfo(dto));
    }

    /**
     * The user is resolved while the request is being handled and passed as the second argument,
     * so the bean receives the payload and the sender in one call.
     */
    @PostMapping("batchSaveItem")
    public ApiResponse<?> batchSaveItem(@RequestBody SgSupplyStrategyBatchSaveItemDTO dto) {
        return ApiResponse.success(sgSupplyStrategyBatchSaveItemBiz.batchSaveItem(dto, gateWayWebAuthService.getCurrentLoginUserInfo()));
    }
}

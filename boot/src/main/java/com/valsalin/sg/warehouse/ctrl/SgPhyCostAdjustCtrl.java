/*
 * Exposes the cost adjustment bill under api/sg/phy_cost_adjust/v1 and passes each POST straight
 * to one of five injected beans: save, audit, delete (which serves cancel), query and sync task.
 * Every method returns the bean's own ApiResponse unchanged, so success or failure is decided in
 * the biz layer. The class keeps no state of its own.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageQueryDto;
import com.valsalin.sg.warehouse.model.dto.costadjust.SgBPhyCostAdjustBillSaveDto;
import com.valsalin.sg.warehouse.service.cost.adjust.SgBPhyCostAdjustDeleteBiz;
import com.valsalin.sg.warehouse.service.cost.adjust.SgBPhyCostAdjustQueryBiz;
import com.valsalin.sg.warehouse.service.cost.adjust.SgBPhyCostAdjustSaveBiz;
import com.valsalin.sg.warehouse.service.cost.adjust.SgBPhyCostAdjustSyncTaskBiz;
import com.valsalin.sg.warehouse.service.cost.adjust.SgPhyCostAdjustAuditBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 成本调整单 后台页面
 */
@RestController
@RequestMapping("api/sg/phy_cost_adjust/v1")
public class SgPhyCostAdjustCtrl {

    @Resource
    private SgBPhyCostAdjustSaveBiz sgBPhyCostAdjustSaveBiz;
    @Resource
    private SgPhyCostAdjustAuditBiz sgPhyCostAdjustAuditBiz;
    @Resource
    private SgBPhyCostAdjustDeleteBiz sgBPhyCostAdjustDeleteBiz;
    @Resource
    private SgBPhyCostAdjustQueryBiz sgBPhyCostAdjustQueryBiz;
    @Resource
    private SgBPhyCostAdjustSyncTaskBiz sgBPhyCostAdjustSyncTaskBiz;

    @PostMapping("saveCostAdjust")
    public ApiResponse<?> saveCostAdjust(@RequestBody SgBPhyCostAdjustBillSaveDto dto) {
        return sgBPhyCostAdjustSaveBiz.saveCostAdjust(dto);
    }

    /**
     * The body is SgBasicDeleteDto, the same type cancelCostAdjust takes, so audit and cancel are
     * called with identical request shapes.
     */
    @PostMapping("aduitCostAdjust")
    public ApiResponse<?> aduitCostAdjust(@RequestBody SgBasicDeleteDto dto) {
        return sgPhyCostAdjustAuditBiz.aduitCostAdjust(dto);
    }

    @PostMapping("cancelCostAdjust")
    public ApiResponse<?> cancelCostAdjust(@RequestBody SgBasicDeleteDto dto) {
        return sgBPhyCostAdjustDeleteBiz.cancelCostAdjust(dto);
    }

    /**
     * id is a required query parameter; if it is absent, Spring rejects the request before this
     * method runs.
     */
    @PostMapping("query")
    public ApiResponse<?> query(@RequestParam("id") Long id) {
        return sgBPhyCostAdjustQueryBiz.query(id);
    }

    @PostMapping("queryItemPapge")
    public ApiResponse<?> queryItemPapge(@RequestBody SgBasicItemPageDto dto) {
        return sgBPhyCostAdjustQueryBiz.queryItemPapge(dto);
    }

    /**
     * Takes the same body and query biz as queryItemPapge but calls queryFtpItemPapge, a separate
     * item listing.
     */
    @PostMapping("queryFtpItemPapge")
    public ApiResponse<?> queryFtpItemPapge(@RequestBody SgBasicItemPageDto dto) {
        return sgBPhyCostAdjustQueryBiz.queryFtpItemPapge(dto);
    }

    /**
     * ownerCompanyId is required and is the only input to the list variant; the page variant below
     * takes a full SgPhyStorageQueryDto instead.
     */
    @PostMapping("queryBPhyStorageSkuList")
    public ApiResponse<?> queryBPhyStorageSkuList(@RequestParam("ownerCompanyId") Long ownerCompanyId) {
        return sgBPhyCostAdjustQueryBiz.queryBPhyStorageSkuList(ownerCompanyId);
    }

    @PostMapping("queryBPhyStorageSkuPage")
    public ApiResponse<?> queryBPhyStorageSkuPage(@RequestBody SgPhyStorageQueryDto dto) {
        return sgBPhyCostAdjustQueryBiz.queryBPhyStorageSkuPage(dto);
    }

    /**
     * resultIds arrives as one raw string and is passed on unparsed. resultType is optional and
     * reaches the biz as null when it is omitted.
     */
    @PostMapping("batchInsertTask")
    public ApiResponse<?> batchInsertTask(@RequestParam("resultIds") String resultIds,
                                          @RequestParam(value = "resultType", required = false) Integer resultType) {
        return sgBPhyCostAdjustSyncTaskBiz.batchInsertTask(resultIds, resultType);
    }
}

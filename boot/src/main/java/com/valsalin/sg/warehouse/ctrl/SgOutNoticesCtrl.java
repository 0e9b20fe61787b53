/*
 * Back-office HTTP endpoints for outbound notices, all POST under api/sg/out_notices/v1. Six read
 * endpoints go to the query service, item deletion to the delete service, and a single resend to
 * WMS to the to-WMS service. Batch completion and batch resend each go to their own
 * basicBatchHandle. Every method returns the delegate's ApiResponse unchanged, and the class keeps
 * no state of its own.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicMultipleOperationsDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesPageSelectDto;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesBatchCompleteBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesBatchToWmsBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesDeleteBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesQueryBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesToWmsBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 出库通知单 后台页面
 */
@RestController
@RequestMapping("api/sg/out_notices/v1")
public class SgOutNoticesCtrl {

    @Resource
    private SgPhyOutNoticesQueryBiz sgPhyOutNoticesQueryBiz;
    @Resource
    private SgPhyOutNoticesDeleteBiz sgPhyOutNoticesDeleteBiz;
    @Resource
    private SgPhyOutNoticesToWmsBiz sgPhyOutNoticesToWmsBiz;
    @Resource
    private SgPhyOutNoticesBatchCompleteBiz sgPhyOutNoticesBatchCompleteBiz;
    @Resource
    private SgPhyOutNoticesBatchToWmsBiz sgPhyOutNoticesBatchToWmsBiz;

    @PostMapping("query")
    public ApiResponse<?> query(@RequestBody SgBasicQueryDto dto) {
        // Pass-through: any failure comes from the query service's response, not from checks here.
        return sgPhyOutNoticesQueryBiz.query(dto);
    }

    @PostMapping("queryForPage")
    public ApiResponse<?> queryForPage(@RequestBody SgBasicQueryDto dto) {
        // query and queryForPage take the same SgBasicQueryDto; only the service method differs.
        return sgPhyOutNoticesQueryBiz.queryForPage(dto);
    }

    @PostMapping("selectNotices")
    public ApiResponse<?> selectNotices(@RequestBody SgPhyOutNoticesPageSelectDto dto) {
        return sgPhyOutNoticesQueryBiz.selectNotices(dto);
    }

    @PostMapping("skuList")
    public ApiResponse<?> skuList(@RequestBody SgBasicQueryDto dto) {
        return sgPhyOutNoticesQueryBiz.skuList(dto);
    }

    @PostMapping("skuList2")
    public ApiResponse<?> skuList2(@RequestBody SgBasicItemPageDto dto) {
        // skuList2 takes the item-page dto instead of the query dto that skuList takes, so clients
        // cannot send the same body to both.
        return sgPhyOutNoticesQueryBiz.skuList2(dto);
    }

    @PostMapping("queryItemInfo")
    public ApiResponse<?> queryItemInfo(@RequestBody SgBasicQueryDto dto) {
        return sgPhyOutNoticesQueryBiz.queryItemInfo(dto);
    }

    @PostMapping("deleteItem")
    public ApiResponse<?> deleteItem(@RequestBody SgBasicDeleteDto dto) {
        return sgPhyOutNoticesDeleteBiz.deleteItem(dto);
    }

    @PostMapping("againToWms")
    public ApiResponse<?> againToWms(@RequestBody SgBasicDeleteDto dto) {
        // The single resend and batchToWms both take SgBasicDeleteDto but go to different
        // services; only batchToWms runs through basicBatchHandle.
        return sgPhyOutNoticesToWmsBiz.againToWms(dto);
    }

    /** 批量完结 */
    @PostMapping("batchComplete")
    public ApiResponse<?> batchComplete(@RequestBody SgBasicMultipleOperationsDto dto) {
        // Batch completion alone takes SgBasicMultipleOperationsDto, so its body differs from that
        // of the other batch action here.
        return sgPhyOutNoticesBatchCompleteBiz.basicBatchHandle(dto);
    }

    /** 批量重新传WMS */
    @PostMapping("batchToWms")
    public ApiResponse<?> batchToWms(@RequestBody SgBasicDeleteDto dto) {
        return sgPhyOutNoticesBatchToWmsBiz.basicBatchHandle(dto);
    }
}

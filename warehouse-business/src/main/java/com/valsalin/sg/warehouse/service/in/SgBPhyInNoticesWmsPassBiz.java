/*
 * Re-sends inbound notices to WMS. `checkParams` loads one notice by id, or a batch by ids. It
 * accepts them only if each exists, is pending, and has no WMS status or a failed or not-sent
 * status. `pass` then handles the notices one by one under a per-notice Redis lock. It uploads the
 * notice with its items, saves whatever the upload recorded on a partial update, logs the outcome,
 * and stops at the first failure.
 */
package com.valsalin.sg.warehouse.service.in;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.common.WmsStatusEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;

import jakarta.annotation.Resource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 重传wms入库
 */
@Service
public class SgBPhyInNoticesWmsPassBiz extends SgBasicCheckBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyInNoticesWmsPassBiz.class);

    @Resource
    SgBPhyInNoticesService phyInNoticesService;
    @Resource
    SgBPhyInNoticesItemService phyInNoticesItemService;
    @Resource
    BaseDaoInitialService initialService;
    @Resource
    SgBPhyInNoticesWmsBiz phyInNoticesWmsBiz;

    @LogAnnotation
    public ApiResponse pass(SgBasicDeleteDto dto) {
        // Rejections from validation return before any notice is locked or pushed.
        ApiResponse<List<SgBPhyInNotices>> checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }

        List<SgBPhyInNotices> orgInNoticeList = checkResponse.getContent();
        for (SgBPhyInNotices orgInNotice : orgInNoticeList) {
            // Each notice has its own lock, released in the finally block before the next notice
            // is locked. Only one lock is held at a time.
            String lockKey = SgRedisKey.getInNoticeRedisKey(orgInNotice);
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);

            try {
                SgBPhyInNotices update = new SgBPhyInNotices();
                update.setId(orgInNotice.getId());

                List<SgBPhyInNoticesItem> itemList = phyInNoticesItemService.selectByParent(orgInNotice.getId());
                //推送到wms
                ApiResponse response = phyInNoticesWmsBiz.upLoadWmsAndOther(orgInNotice, itemList, update);
                // The partial update is saved before the response is checked. Whatever
                // `upLoadWmsAndOther` set on it is stored even when the push failed.
                phyInNoticesService.updateById(update);

                // The first failed push ends the loop. Notices earlier in the list stay pushed and
                // saved, and later ones are not attempted.
                if (!response.isSuccess()) {
                    InnerLog.addLog(orgInNotice.getId(), "传WMS失败:" + response.getDesc(), "sg_b_phy_in_notices", null, "传WMS");
                    return response;
                }
                InnerLog.addLog(orgInNotice.getId(), "传WMS成功", "sg_b_phy_in_notices", null, "传WMS");
            } catch (Exception e) {
                log.error("SgBPhyInNoticesWmsPassBiz.WMS_Pass.Error", e);
                InnerLog.addLog(orgInNotice.getId(), "传WMS失败:" + e.getMessage(), "sg_b_phy_in_notices", null, "传WMS");
                // Exceptions are logged with their stack trace and returned as a failed response
                // rather than rethrown.
                return ApiResponse.failed(e.getMessage());
            } finally {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        return ApiResponse.success();
    }


    public ApiResponse<List<SgBPhyInNotices>> checkParams(SgBasicDeleteDto dto) {
        if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }
        List<SgBPhyInNotices> orgInNoticeList;
        // A single `id` takes precedence: when both `id` and `ids` are present, `ids` is ignored.
        if (dto.getId() != null) {
            orgInNoticeList = new ArrayList<>();
            orgInNoticeList.add(phyInNoticesService.getById(dto.getId()));
        } else {
            orgInNoticeList = phyInNoticesService.selectBatchIds(dto.getIds());
        }
        // A null entry stands for a missing record and fails the whole request before any other
        // notice is checked.
        for (SgBPhyInNotices inNotices : orgInNoticeList) {
            if (inNotices == null) {
                return ApiResponse.failed("当前记录已不存在!");
            }
            if (InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode() != inNotices.getBillStatus()) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为{0}不允许重传WMS!", InEnum.InNoticeStatusEnum.getName(inNotices.getBillStatus())));
            }
            // A null WMS status counts as never sent and passes. Otherwise only the failed and
            // not-sent codes allow a resend, so notices already accepted by WMS are refused.
            if (inNotices.getWmsStatus() != null && !WmsStatusEnum.WMS_FAIL.getCode().equals(inNotices.getWmsStatus()) && !WmsStatusEnum.WSM_NO.getCode().equals(inNotices.getWmsStatus())) {
                return ApiResponse.failed(MessageFormat.format("当前WMS态为{0}不允许重传WMS!", WmsStatusEnum.getName(inNotices.getWmsStatus().intValue())));
            }
        }

        baiscCheck(dto);
        return ApiResponse.success(orgInNoticeList);
    }

}

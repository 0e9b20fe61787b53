/*
 * Saves a batch of out-notice requests one by one through SgPhyOutNoticesSaveBiz and sorts each
 * outcome into a success list or a fail list. Each list entry is keyed by the request's source
 * bill and order identifiers. All entries are validated before anything is saved, and after that a
 * failure or exception on one entry does not stop the others. The second entry point marks every
 * notice's third-party status as in progress before saving. It then reloads the saved notices by
 * id and hands them, with the batch result, to SgPhyOutNoticesToWmsBiz. A private helper writes
 * one third-party status onto many notices in a single batch update.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.common.WmsStatusEnum;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillBatchSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillBatchSaveVo.SaveResultVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillBatchSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 批量生成出库通知单
 */
@Slf4j
@Service
public class SgPhyOutNoticesBatchSaveBiz {

    @Resource
    private SgPhyOutNoticesSaveBiz sgPhyOutNoticesSaveBiz;
    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Resource
    private SgPhyOutNoticesToWmsBiz sgPhyOutNoticesToWmsBiz;

    /**
     * Returns failure only for a null or empty batch or a malformed entry; otherwise it always
     * returns success, even when every entry failed. Example: three entries where the second
     * throws give two success entries and one fail entry.
     */
    public ApiResponse<SgPhyOutNoticesBillBatchSaveVo> batchSaveOutNotices(SgPhyOutNoticesBillBatchSaveDto batchSaveDto) {
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesBatchSaveBiz.batchSaveOutNotices params:{}", JSON.toJSONString(batchSaveDto));
        }
        if (batchSaveDto == null || CollectionUtils.isEmpty(batchSaveDto.getSaveDtoList())) {
            return ApiResponse.failed("入参不能为空");
        }
        List<SgPhyOutNoticesBillSaveDto> saveDtoList = batchSaveDto.getSaveDtoList();

        // The whole list is checked before any save, so one entry without a main or items rejects
        // the batch with nothing saved. It also lets the loop call getMain() without a null check.
        boolean matchResult = saveDtoList.stream().anyMatch(obj -> obj.getMain() == null || CollectionUtils.isEmpty(obj.getItemList()));
        if (matchResult) {
            return ApiResponse.failed("入参不合法，请检查参数Main,ItemList");
        }
        List<SaveResultVo> successList = new ArrayList<>();
        List<SaveResultVo> failList = new ArrayList<>();

        for (SgPhyOutNoticesBillSaveDto saveDto : saveDtoList) {
            // The result entry is filled from the request's main before saving, so a failed entry
            // can still be matched back to its source bill and order.
            SaveResultVo saveResultVo = new SaveResultVo();
            saveResultVo.setSourceBillId(saveDto.getMain().getSourceBillId());
            saveResultVo.setSourceBillNo(saveDto.getMain().getSourceBillNo());
            saveResultVo.setSourceBillType(saveDto.getMain().getSourceBillType());
            saveResultVo.setOrderId(saveDto.getMain().getOrderId());
            saveResultVo.setOrderNo(saveDto.getMain().getOrderNo());
            // The batch-level user info replaces each entry's own user info, even when the batch
            // value is null.
            saveDto.setUserInfo(batchSaveDto.getUserInfo());
            try {
                ApiResponse<SgPhyOutNoticesBillSaveVo> saveOutNoticesResult = sgPhyOutNoticesSaveBiz.saveOutNotices(saveDto);
                // The message is taken from the response on both success and failure. On success
                // the content's id and bill number are read without a null check on content; a
                // null content throws, and the catch below moves the entry to the fail list.
                saveResultVo.setMsg(saveOutNoticesResult.getDesc());
                if (saveOutNoticesResult.isSuccess()) {
                    saveResultVo.setOutNoticesBillId(saveOutNoticesResult.getContent().getId());
                    saveResultVo.setOutNoticesBillNo(saveOutNoticesResult.getContent().getBillNo());
                    successList.add(saveResultVo);
                } else {
                    failList.add(saveResultVo);
                }
            } catch (Exception e) {
                // No message is set here, so an entry that threw keeps a null msg, unlike in
                // batchSaveOutNoticesAndToWms.
                log.error("批量保存出库通知单:", e);
                failList.add(saveResultVo);
            }
        }
        SgPhyOutNoticesBillBatchSaveVo batchSaveVo = new SgPhyOutNoticesBillBatchSaveVo();
        batchSaveVo.setFailList(failList);
        batchSaveVo.setSuccessList(successList);
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesBatchSaveBiz.batchSaveOutNotices result:{}", JSON.toJSONString(batchSaveVo));
        }
        return ApiResponse.success(batchSaveVo);
    }

    /**
     * Same validation and per-entry save as batchSaveOutNotices. Only notices that saved with
     * content are passed on to the WMS step, and failure messages carry a fixed prefix.
     */
    public ApiResponse<SgPhyOutNoticesBillBatchSaveVo> batchSaveOutNoticesAndToWms(SgPhyOutNoticesBillBatchSaveDto batchSaveDto) {
        if (batchSaveDto == null || CollectionUtils.isEmpty(batchSaveDto.getSaveDtoList())) {
            return ApiResponse.failed("入参不能为空");
        }
        List<SgPhyOutNoticesBillSaveDto> saveDtoList = batchSaveDto.getSaveDtoList();

        boolean matchResult = saveDtoList.stream().anyMatch(obj -> obj.getMain() == null || CollectionUtils.isEmpty(obj.getItemList()));
        if (matchResult) {
            return ApiResponse.failed("入参不合法，请检查参数Main,ItemList");
        }
        List<SgPhyOutNoticesBillSaveVo> toWmsList = new ArrayList<>();
        List<SaveResultVo> successList = new ArrayList<>();
        List<SaveResultVo> failList = new ArrayList<>();

        for (SgPhyOutNoticesBillSaveDto saveDto : saveDtoList) {
            SaveResultVo saveResultVo = new SaveResultVo();
            saveResultVo.setSourceBillId(saveDto.getMain().getSourceBillId());
            saveResultVo.setSourceBillNo(saveDto.getMain().getSourceBillNo());
            saveResultVo.setSourceBillType(saveDto.getMain().getSourceBillType());
            saveResultVo.setOrderId(saveDto.getMain().getOrderId());
            saveResultVo.setOrderNo(saveDto.getMain().getOrderNo());
            saveDto.setUserInfo(batchSaveDto.getUserInfo());
            // The in-progress WMS status code is set on the caller's main object before saving, so
            // each saved notice starts with that status.
            saveDto.getMain().setThirdPartyStatus(WmsStatusEnum.WSM_ING.getCode());
            try {
                ApiResponse<SgPhyOutNoticesBillSaveVo> saveOutNoticesResult = sgPhyOutNoticesSaveBiz.saveOutNotices(saveDto);
                if (saveOutNoticesResult.isSuccess()) {
                    saveResultVo.setMsg(saveOutNoticesResult.getDesc());
                    // A successful response without content counts as a failure and is not sent
                    // on. This keeps toWmsList limited to notices whose id is known.
                    if (saveOutNoticesResult.getContent() != null) {
                        successList.add(saveResultVo);
                        toWmsList.add(saveOutNoticesResult.getContent());
                    } else {
                        failList.add(saveResultVo);
                    }
                } else {
                    saveResultVo.setMsg("生成出库通知单失败：" + saveOutNoticesResult.getDesc());
                    failList.add(saveResultVo);
                }
            } catch (Exception e) {
                log.error("批量保存出库通知单:", e);
                saveResultVo.setMsg("生成出库通知单失败：" + e.getMessage());
                failList.add(saveResultVo);
            }
        }
        SgPhyOutNoticesBillBatchSaveVo batchSaveVo = new SgPhyOutNoticesBillBatchSaveVo();
        batchSaveVo.setFailList(failList);
        batchSaveVo.setSuccessList(successList);
        // Runs after both lists are set and receives the same result object that is returned
        // below. It runs even when toWmsList is empty.
        toWms(toWmsList, batchSaveVo, batchSaveDto.getUserInfo());
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesBatchSaveBiz.batchSaveOutNotices result:{}", JSON.toJSONString(batchSaveVo));
        }
        return ApiResponse.success(batchSaveVo);
    }

    /**
     * Looks up the full entities by the saved ids; with no saved notices, an empty list is passed
     * on. A null user is replaced by the root user from CommonUtils before the call.
     */
    private void toWms(List<SgPhyOutNoticesBillSaveVo> successList, SgPhyOutNoticesBillBatchSaveVo batchSaveVo, LoginUserInfo userInfo) {
        List<SgPhyOutNotices> outNoticesList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(successList)) {
            List<Long> ids = successList.stream().map(SgPhyOutNoticesBillSaveVo::getId).collect(Collectors.toList());
            outNoticesList = sgPhyOutNoticesService.listByIds(ids);
        }
        if (userInfo == null) {
            userInfo = CommonUtils.getRootUser();
        }
        sgPhyOutNoticesToWmsBiz.batchOutNoticesToWms(batchSaveVo, outNoticesList, userInfo);
    }

    /**
     * Builds partial entities that carry only the id, the current time and the status code, and
     * writes them with one updateBatchById call.
     */
    private void batchWmsStatus(List<SgPhyOutNoticesBillSaveVo> outNoticesList, WmsStatusEnum wmsStatusEnum) {
        List<SgPhyOutNotices> updateOutNoticesList = new ArrayList<>();
        for (SgPhyOutNoticesBillSaveVo org : outNoticesList) {
            SgPhyOutNotices update = new SgPhyOutNotices();
            update.setId(org.getId());
            update.setUpdateTime(new Date());
            update.setThirdPartyStatus(wmsStatusEnum.getCode());
            updateOutNoticesList.add(update);
        }
        sgPhyOutNoticesService.updateBatchById(updateOutNoticesList);
    }

}

/*
 * Cancels a pending outbound notice at the request of the order side, and can build a replacement
 * notice from the source bills that remain after one is split off. voidOutNotices first calls
 * checkParams, which finds the notice and returns its id only if the notice passes every status
 * check. It then takes a Redis lock on the source bill number and type, checks the status again,
 * and marks the notice void. After that it may split and void the linked send bill, and it cancels
 * the notice at the WMS if the notice was sent there. If any exception occurs, the Redis storage
 * keys returned by the send void are rolled back and the transaction is marked rollback-only.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ToWmsStatusEnum;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.send.SgSendSplitBiz;
import com.valsalin.sg.store.service.business.send.SgSendVoidBiz;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillVoidVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class SgPhyOutNoticesVoidOmsBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesVoidOmsBiz.class);

    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;

    @Resource
    private SgPhyOutNoticesItemService sgPhyOutNoticesItemService;

    @Resource
    private BaseDaoInitialService initialService;

    @Resource
    private SgSendVoidBiz voidSend;

    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;

    @Resource
    private SgPhyOutResultService sgPhyOutResultService;

    @Resource
    private SgSendSplitBiz sgSendSplitBiz;

    @Resource
    private SgSendService sgSendService;

    @Resource
    private SgSendItemService sgSendItemService;

    @Resource
    SgPhyOutNoticesSaveBiz sgPhyOutNoticesSaveBiz;

    @Autowired
    DefaultBusinessOperatorSelectorImpl selectCurrentBizOperator;

    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    @Resource
    private SgPhyOutNoticesToWmsCancelBiz sgPhyOutNoticesToWmsCancelBiz;

    /**
     * Validation failures return before any lock is taken. Every exception is caught and turned
     * into a failed response, so rollbackFor never fires here; the rollback depends on the
     * setRollbackOnly calls in the catch blocks.
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgPhyOutNoticesBillVoidVo> voidOutNotices(SgPhyOutNoticesBillVoidDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesVoidOmsBiz.voidOutNotices params:{}", JSON.toJSONString(dto));
        }
        // Holds the storage keys that the send void returns, so the catch blocks can roll them
        // back. It stays empty if the send void never ran or failed.
        List<String> redisBillFtpKeyList = new ArrayList<>();
        //参数校验
        ApiResponse<Long> checkResult = checkParams(dto);
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }
        //出库通知单Id
        Long orgNoticeId = checkResult.getContent();

        // The lock is acquired before the try block, so the finally clause only unlocks a lock
        // that was actually obtained.
        String lockRedisKey = SgRedisKey.getOutNoticeRedisKey(dto.getSourceBillNo(), dto.getSourceBillType());
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockRedisKey);
        try {


            /** 1.更新出库通知单状态 **/
            SgPhyOutNotices sgPhyOutNoticesDB = sgPhyOutNoticesService.getById(orgNoticeId);
            Integer billStatus = sgPhyOutNoticesDB.getBillStatus();
            if (billStatus.equals(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())) {
                return ApiResponse.failed("出库通知单已作废，不允许再次作废");
            }
            if (!billStatus.equals(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode())) {
                return ApiResponse.failed("出库通知单状态非待出库，不允许取消");
            }

            Long thirdPartyStatus = sgPhyOutNoticesDB.getThirdPartyStatus();
            // The constant is compared first, so a null third-party status simply fails the check.
            if (ToWmsStatusEnum.PASSING.getCode().equals(thirdPartyStatus)) {
                return ApiResponse.failed("出库通知单正在传WMS中，请稍后再试");
            }

            BizOperatorInfo bizOperatorInfo = selectCurrentBizOperator.selectCurrentBizOperator();

            /* 更新出库通知单 */
            SgPhyOutNotices updateNotices = new SgPhyOutNotices();
            updateNotices.setId(orgNoticeId);
            updateNotices.setBillStatus(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode());
            initialService.initialUpdateBaseDaoSystemValue(updateNotices);
            updateNotices.setServiceNode(dto.getServiceNode());
            sgPhyOutNoticesService.updateById(updateNotices);


            /** 2.更新出库单状态 **/

            SgSendBillVoidDto sendBillVoidDto = new SgSendBillVoidDto();
            // Copies the same-named properties from the request. The service node and the operator
            // from selectCurrentBizOperator are then set explicitly.
            BeanUtils.copyProperties(dto, sendBillVoidDto);
            sendBillVoidDto.setServiceNode(dto.getServiceNode());
            sendBillVoidDto.setLoginUser(bizOperatorInfo);

            // 来源单号包含多个时，先拆分出库单
            String[] tids = sgPhyOutNoticesDB.getSourceBillNo().split(",");
            if (tids.length > 1) {
                sgSendSplitBiz.splitSend(sendBillVoidDto);
            }

            // Both flags are unboxed Booleans, and either one set to true voids the send bill. If
            // neither is true, the send bill is left alone and no storage keys are collected.
            if (dto.getIsCleanSend() || dto.getIsVoidSend()) {
                ApiResponse<SgSendBillVoidVo> sendVoidResponse = voidSend.voidSend(sendBillVoidDto);

                // Throwing sends control to the BusinessException handler, which keeps the send
                // side's error code and runs the storage rollback.
                if (!sendVoidResponse.isSuccess()) {
                    throw new BusinessException(sendVoidResponse.getDesc(), sendVoidResponse.getCode());
                }
                redisBillFtpKeyList.addAll(sendVoidResponse.getContent().getRedisBillFtpKeyList());
            }

            // Any non-null, non-zero value counts as passed, for example 1.
            boolean isPassThirdParty = sgPhyOutNoticesDB.getIsPassThirdParty() != null && sgPhyOutNoticesDB.getIsPassThirdParty() != 0;
            // The WMS is cancelled only if the earlier transfer succeeded and the notice is
            // flagged as passed. Notices that failed or were never sent skip this step.
            if (ToWmsStatusEnum.SUCCESS.getCode().equals(thirdPartyStatus) && isPassThirdParty) {
                // 取消WMS
                sgPhyOutNoticesToWmsCancelBiz.cancelToWms(sgPhyOutNoticesDB);
            }
            SgPhyOutNoticesBillVoidVo vo = new SgPhyOutNoticesBillVoidVo();
            vo.setOutNoticesId(sgPhyOutNoticesDB.getId());
            vo.setOutNoticesBillNo(sgPhyOutNoticesDB.getBillNo());
            vo.setRedisBillFtpKeyList(redisBillFtpKeyList);

            // The business log entry is written only after every earlier step has succeeded.
            InnerLog.addLog(updateNotices.getId(), "作废出库通知单", "sg_phy_out_notices", null, "作废");
            return ApiResponse.success(vo, "取消成功");
        } catch (BusinessException e) {
            e.printStackTrace();
            log.error("取消出库通知单异常：" + e);
            //回滚Redis库存并将事务标记为回滚
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(null, e.getErrorCode(), "取消出库通知单失败：" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            log.error("取消出库通知单异常：" + e);
            //回滚Redis库存并将事务标记为回滚
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed("取消出库通知单失败：" + e.getMessage());
        } finally {
            // Runs on every return path, including the early status failures inside the try block.
            lock.unlock();
        }
    }

    /**
     * Builds a new notice for the source bills other than the requested one. For example, with
     * notice source "A,B,C" and request "B", the new array is ["A","C"] and the send bill is
     * looked up by "A,C". The array is sized one less than the original, so the request's bill
     * number must appear exactly once in the list.
     */
    public void createNotice(SgPhyOutNotices notice, SgPhyOutNoticesBillVoidDto dto) {

        String[] billNoList = notice.getSourceBillNo().split(",");
        String[] billNoListNew = new String[billNoList.length - 1];
        int j = 0;
        for (int i = 0; i < billNoList.length; i++) {
            if (!billNoList[i].equals(dto.getSourceBillNo())) {
                billNoListNew[j++] = billNoList[i];
            }
        }
        // 查询剩余来源单号对应的出库单
        SgSend sgSend = sgSendService.sendByOms(StringUtils.join(billNoListNew, ","), notice.getSourceBillType());

        List<SgSendItem> sendItemList = sgSendItemService.selectSendItemList(sgSend.getId());

        SgPhyOutNoticesBillSaveDto noticesBillSaveDto = new SgPhyOutNoticesBillSaveDto();
        SgPhyOutNoticesSaveDto mainDto = new SgPhyOutNoticesSaveDto();
        // The old notice's fields are copied first and the send bill's same-named fields then
        // overwrite them. The out type is forced to large goods and the id is cleared, so the save
        // creates a new record.
        BeanUtils.copyProperties(notice, mainDto);
        // 用出库单信息覆盖主表字段
        BeanUtils.copyProperties(sgSend, mainDto);
        mainDto.setOutType(OutEnum.OutTypeEnum.LARGE_GOODS.getValue());
        mainDto.setId(null);
        noticesBillSaveDto.setMain(mainDto);

        // Groups the old notice's items by SKU code. Each send item takes its out price from the
        // first old item with the same SKU, so every SKU on the send bill must exist on the old
        // notice.
        Map<String, List<SgPhyOutNoticesItem>> map = sgPhyOutNoticesItemService.selectByParent(notice.getId()).stream().collect(Collectors.groupingBy(SgPhyOutNoticesItem::getPsSkuCode));

        List<SgPhyOutNoticesItemSaveDto> itemSaveDtoList = Lists.newArrayList();
        for (SgSendItem item : sendItemList) {
            SgPhyOutNoticesItemSaveDto itemSaveDto = new SgPhyOutNoticesItemSaveDto();
            BeanUtils.copyProperties(item, itemSaveDto);
            // The id is cleared so that each item is saved as a new row rather than matching the
            // send item's id.
            itemSaveDto.setId(null);
            List<SgPhyOutNoticesItem> list = map.get(item.getPsSkuCode());
            itemSaveDto.setPriceOut(list.get(0).getPriceOut());
            itemSaveDtoList.add(itemSaveDto);
        }
        noticesBillSaveDto.setItemList(itemSaveDtoList);
        // The saving user is taken from the gateway's current login, not from the request.
        noticesBillSaveDto.setUserInfo(gateWayWebAuthService.getCurrentLoginUserInfo());
        // The save result is logged; a failed save throws here.
        ApiResponse<SgPhyOutNoticesBillSaveVo> response = sgPhyOutNoticesSaveBiz.saveOutNotices(noticesBillSaveDto);
        log.info("SgPhyOutNoticesVoidOmsBiz.saveOutNotices.request={}response={}",
                JSONObject.toJSONString(noticesBillSaveDto), JSONObject.toJSONString(response));
        if (!response.isSuccess()) {
            throw new BusinessException(response.getDesc(), response.getCode());
        }
    }

    /**
     * 参数校验
     *
     * @param dto
     * @return
     */
    public ApiResponse<Long> checkParams(SgPhyOutNoticesBillVoidDto dto) {
        if (dto.getSourceBillType() == null) {
            return ApiResponse.failed("来源单据类型不能为空!");
        }
        if (dto.getSourceBillNo() == null) {
            return ApiResponse.failed("来源单据编号不能为空!");
        }
        //查询出库通知单
        SgPhyOutNotices orgNotice = sgPhyOutNoticesService.selectOutNotices(dto.getOrderId(), dto.getOrderNo(), dto.getSourceBillType());
        if (orgNotice == null) {
            return ApiResponse.failed("出库通知单不存在!");
        }
        Integer billStatus = orgNotice.getBillStatus();
        if (billStatus == null) {
            return ApiResponse.failed("出库通知单的单据状态为空!");
        }
        if (billStatus.equals(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())) {
            return ApiResponse.failed("出库通知单已作废，不允许再次作废");
        }
        if (!billStatus.equals(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode())) {
            return ApiResponse.failed("出库通知单的单据状态为" + OutEnum.OutNoticeStatusEnum.getName(billStatus) + "，不允许取消");
        }
        //查询状态为确认、等待、审核的关联出库结果单
        List<Integer> billStatusList = new ArrayList<>();
        billStatusList.add(OutEnum.OutResultStatusEnum.CONFIRM.getCode());
        billStatusList.add(OutEnum.OutResultStatusEnum.WAIT.getCode());
        billStatusList.add(OutEnum.OutResultStatusEnum.AUDIT.getCode());
        List<SgPhyOutResult> resultList = sgPhyOutResultService.selectListByNoticesId(orgNotice.getId(), billStatusList);
        if (resultList.size() > 0) {
            return ApiResponse.failed("当前出库通知单存在关联的出库库结果单不允许作废！");
        }

        Long thirdPartyStatus = orgNotice.getThirdPartyStatus();
        // The same check is repeated inside voidOutNotices after the lock is taken, because the
        // status can change in between.
        if (ToWmsStatusEnum.PASSING.getCode().equals(thirdPartyStatus)) {
            return ApiResponse.failed("出库通知单正在传WMS中，请稍后再试");
        }

        return ApiResponse.success(orgNotice.getId());
    }
}

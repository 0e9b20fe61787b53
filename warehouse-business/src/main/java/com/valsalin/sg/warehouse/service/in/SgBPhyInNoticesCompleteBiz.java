/*
 * Completes inbound notices that have been only partly received, one at a time in a fixed order.
 * checkParams loads and vets the notices first. Then, for each notice under its own Redis lock,
 * the code does five steps: it refuses if result bills are still pending; it optionally suspends
 * the order in the WMS; it submits a receive reversal for the outstanding quantities; it writes
 * the outcome back to the source bill; and it marks the notice fully received. Each notice yields
 * the Redis stock keys touched by its receive submit. These keys are gathered so that a failure
 * can roll back both the stock entries and the shared database transaction.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.business.service.BizOperatorService;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.business.SgPhyStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSubmitVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSubmitDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSubmitDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveSubmitDto;
import com.valsalin.sg.store.service.business.receive.SgReceiveSubmitBiz;
import com.valsalin.sg.store.service.business.receive.SgReceiveVoidBiz;
import com.valsalin.sg.warehouse.api.model.vo.ResultItemMqBackVo;
import com.valsalin.sg.warehouse.api.model.vo.ResultMqBackVo;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.common.WmsOrderCodeUtils;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherAuditedBiz;
import com.valsalin.sg.warehouse.service.out.notice.BuildWmsCommonParamsBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferInBiz;
import com.valsalin.sg.warehouse.service.wms.SgWmsRequestLogBiz;
import com.valsalin.sg.wms.model.dto.SgOrderPendingDto;
import com.valsalin.sg.wms.service.business.SgWmsService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 * 完成
 * </p>
 *
 */
@Service
public class SgBPhyInNoticesCompleteBiz extends SgBasicCheckBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyInNoticesCompleteBiz.class);

    @Resource
    SgBPhyInNoticesService phyInNoticesService;

    @Resource
    BaseDaoInitialService initialService;

    @Resource
    SgBPhyInNoticesItemService phyInNoticesItemService;

    @Resource
    SgReceiveVoidBiz sgReceiveVoidBiz;

    @Resource
    SgStorageRollBackBiz sgStorageRollBackBiz;

    @Resource
    CommonStorageRollBackBiz commonStorageRollBackBiz;

    @Resource
    SgBPhyInNoticesWmsBiz phyInNoticesWmsBiz;

    @Resource
    SgReceiveSubmitBiz sgReceiveSubmitBiz;

    @Resource
    SgPhyStorageRedisBillUpdateBiz phyStorageRedisBillUpdateBiz;

    @Resource
    SgBPhyInOtherAuditedBiz phyInOtherAuditedBiz;

    @Resource
    MqProducerHelper mqProducerHelper;

    @Resource
    SgResultMqConfig config;

    @Resource
    GateWayWebAuthService gateWayWebAuthService;

    @Resource
    SgResultMqConfig sgResultMqConfig;

    @Resource
    private SgTransferInBiz transferInBiz;

    @Resource
    private BizOperatorService bizOperatorService;

    @Resource
    private SgCommonBiz sgCommonBiz;

    @Resource
    private BuildWmsCommonParamsBiz buildWmsCommonParamsBiz;

    @Resource
    private SgWarehouseAdapter sgWarehouseAdapter;

    @Resource
    private SgWmsService sgWmsService;

    @Resource
    private SgWmsRequestLogBiz sgWmsRequestLogBiz;

    /**
     * Injected as a lazy Spring proxy, so the real result-bill service is resolved on its first
     * call rather than when this bean is created.
     */
    @Resource
    @Lazy
    private SgBPhyInResultService sgBPhyInResultService;

    /**
     * 单据完成
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse completeInNotices(SgBasicDeleteDto dto) {
        // The guard skips serialising the whole request to JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInNoticesCompleteBiz.completeInNotices:param={}", JSONObject.toJSONString(dto));
        }
        // On success the content of the check result is the list of notices to complete. On
        // failure only its description is kept, in a fresh failed response.
        ApiResponse checkResult = checkParams(dto);
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }
        List<SgBPhyInNotices> orgNoticeList = (List) checkResult.getContent();
        // The Redis keys of the notices completed so far, undone if a later one fails
        List<String> redisBillFtpKeyList = new ArrayList<>();
        for (SgBPhyInNotices orgNotice : orgNoticeList) {
            // Called through this, so when reached from the batch method it runs inside the batch
            // transaction. The loop stops at the first failure, and the notices completed before
            // it are undone with it: their Redis stock by key, their rows by marking the shared
            // transaction rollback-only.
            ApiResponse completeResult = this.completeInNotices(dto, orgNotice);
            // If the very first notice fails, no keys have been gathered yet, so nothing is undone
            // here. That notice's own call has already rolled back its stock in its catch block,
            // if it got that far.
            if (!completeResult.isSuccess()) {
                if (!redisBillFtpKeyList.isEmpty()) {
                    commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                }
                return completeResult;
            }
            // A successful single-notice call returns the Redis stock keys from its receive submit
            // as content. They are added here so a later failure can undo them.
            redisBillFtpKeyList.addAll((List<String>) completeResult.getContent());
        }
        return ApiResponse.success();
    }

    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Object> completeInNotices(SgBasicDeleteDto dto, SgBPhyInNotices orgNotice) {
        // 回滚使用
        List<String> redisBillFtpKeyList = new ArrayList<>();
        // The lock key is derived from the notice, so two completions of the same notice run one
        // after another. The lock is released in the finally block on every path, including early
        // returns.
        String lockKey = SgRedisKey.getInNoticeRedisKey(orgNotice);
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            // 判断关联入库结果单是否存在未审核单据
            List<SgBPhyInResult> inResultList = sgBPhyInResultService.selectByNoticeId(orgNotice.getId()).stream().filter(o -> ObjectUtil.equals(o.getBillStatus(), StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode()) || ObjectUtil.equals(o.getBillStatus(), StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode())).collect(Collectors.toList());
            if(CollUtil.isNotEmpty(inResultList)) {
                return ApiResponse.failed(CharSequenceUtil.format("单据：[{}]关联结果单存在未审核单据，不允许完成！", orgNotice.getBillNo()));
            }
            // A fresh entity carries only the id and the target status BILL_STATUS_IN_ALL, plus
            // the system update values. The row is written only after the stock and write-back
            // steps succeed.
            SgBPhyInNotices updateNotices = new SgBPhyInNotices();
            updateNotices.setId(orgNotice.getId());
            updateNotices.setBillStatus(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_ALL.getCode());
            // 1.更新完成
            initialService.initialUpdateBaseDaoSystemValue(updateNotices, dto.getLoginUser());
            // Items are read by parent id. An empty list fails here, before any WMS call or stock
            // change, so nothing needs to be undone.
            List<SgBPhyInNoticesItem> orgInNoticeItemList = phyInNoticesItemService.selectByParent(updateNotices.getId());
            if (CollectionUtils.isEmpty(orgInNoticeItemList)) {
                return ApiResponse.failed("入库明细不能为空！");
            }
            SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(orgNotice.getCpCPhyWarehouseId());
            // 开启wms托管，则需要添加挂起单
            if (sgWarehouse != null && sgWarehouse.getWmsControlWarehouse() != null && sgWarehouse.getWmsControlWarehouse() == 1) {
                SgOrderPendingDto sgOrderPendingDto = new SgOrderPendingDto();
                buildWmsCommonParamsBiz.initWmsBaseModel(sgWarehouse, sgOrderPendingDto);
                // 挂起标识
                sgOrderPendingDto.setActionType("pending");
                sgOrderPendingDto.setWarehouseCode(sgWarehouse.getWmsWarehouseCode());
                sgOrderPendingDto.setOrderCode(orgNotice.getBillNo());
                // 按来源单据类型取WMS单据类型
                sgOrderPendingDto.setOrderType(WmsOrderCodeUtils.getOrerType(orgNotice.getSourceBillType()));
                log.info("WMS单据挂起入参:" + com.alibaba.fastjson.JSON.toJSONString(sgOrderPendingDto));
                // The WMS response is written to the request log and the inner log whether or not
                // it succeeded.
                ApiResponse<JSONObject> wmsRes = sgWmsService.orderPending(sgOrderPendingDto);
                log.info("WMS单据挂起返回值:" + com.alibaba.fastjson.JSON.toJSONString(wmsRes));
                // 保存挂起请求日志
                sgWmsRequestLogBiz.saveWmsRequestLog(orgNotice, wmsRes, null);
                InnerLog.addLog(orgNotice.getId(), "WMS单据挂起返回值：" + wmsRes.getDesc(), "sg_b_phy_in_notices", null, "WMS单据挂起");
                if (!wmsRes.isSuccess()) {
                    // The message is read from the response content by JSONPath. A null message
                    // does not contain the phrase, so it leads to the exception and the rollback
                    // below.
                    String message = (String) JSONPath.eval(wmsRes.getContent(), "$.message");
                    // 返回“重复停止等待”视为已挂起，继续完成
                    if (!StringUtils.contains(message, "重复停止等待")) {
                        log.error("wms单据挂起失败:" + wmsRes.getDesc());
                        throw new IllegalArgumentException(wmsRes.getDesc());
                    }
                }
            }
            // 2.更新收货冲正
            ApiResponse<SgReceiveBillSubmitVo> receiveResponse = this.updagteSgReceive(orgNotice, orgInNoticeItemList);
            if (!receiveResponse.isSuccess()) {
                throw new IllegalArgumentException(receiveResponse.getDesc());
            }
            // Keys are gathered only after a successful submit, so a later exception rolls back
            // exactly the stock that this submit touched.
            redisBillFtpKeyList.addAll(receiveResponse.getContent().getRedisBillFtpKeyList());
            initialService.initialUpdateBaseDaoSystemValue(updateNotices, dto.getLoginUser());
            // 3.回写来源单据
            this.sendResult(orgNotice, orgInNoticeItemList);
            phyInNoticesService.updateById(updateNotices);
            InnerLog.addLog(orgNotice.getId(), "完成成功", "sg_b_phy_in_notices", null, "完成");
        } catch (Exception e) {
            log.error("SgBPhyInNoticesCompleteBiz.completeInNotices.redisBillFtpKeyList={}.error={}", JSONObject.toJSONString(redisBillFtpKeyList), Throwables.getStackTraceAsString(e));
            // 4.事务回滚
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            InnerLog.addLog(orgNotice.getId(), "完成失败：" + e.getMessage(), "sg_b_phy_in_notices", null, "完成");
            return ApiResponse.failed(e.getMessage());
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        // The keys go back to the batch method, which rolls them back if a later notice fails.
        return ApiResponse.success(redisBillFtpKeyList);
    }

    /**
     * 更新收货冲正
     */
    public ApiResponse<SgReceiveBillSubmitVo> updagteSgReceive(SgBPhyInNotices orgNotice, List<SgBPhyInNoticesItem> list) {
        // Builds a final, manual-completion receive submit for the notice. For example, an item
        // whose qtyDiff is 4 goes out with qtyIn 0 and deductionQtyPrein 4, so nothing is received
        // and the remaining 4 are deducted from the pre-in quantity.
        SgReceiveBillSubmitDto dto = new SgReceiveBillSubmitDto();
        SgReceiveSubmitDto main = new SgReceiveSubmitDto();
        // The header is filled by copying matching properties from the notice. The warehouse id is
        // then set explicitly, and isLast YES marks this submit as the last one for the notice.
        BeanUtils.copyProperties(orgNotice, main);
        main.setCpCPhyWarehouseId(orgNotice.getCpCPhyWarehouseId());
        main.setIsLast(SgYesOrNoEnum.YES.getValue());
        dto.setNoticeBillNo(orgNotice.getBillNo());
        // 服务节点：入库通知单手动完成
        main.setServiceNode(ServiceNodeEnum.IN_NOTICES_MANUAL_COMPLETE.getCode());
        dto.setMain(main);
        List<SgReceiveItemSubmitDto> itemList = Lists.newArrayList();
        // Every notice item becomes one submit item with the same quantity rule, so the reversal
        // covers all lines of the notice.
        for (SgBPhyInNoticesItem item : list) {
            SgReceiveItemSubmitDto itemSubmitDto = new SgReceiveItemSubmitDto();
            BeanUtils.copyProperties(item, itemSubmitDto);
            itemSubmitDto.setQtyIn(BigDecimal.ZERO);
            itemSubmitDto.setDeductionQtyPrein(item.getQtyDiff());
            itemList.add(itemSubmitDto);
        }
        dto.setItemList(itemList);
        // reserveVarchar08 is carried on the outer submit object as well as on the copied header.
        dto.setReserveVarchar08(orgNotice.getReserveVarchar08());
        return sgReceiveSubmitBiz.submitSgBReceive(dto);
    }

    /**
     * Loads the notices to complete and requires each one to be in the partly-received status. The
     * first notice that is missing or has another status stops the check, and no notice is
     * completed.
     */
    public ApiResponse<List<SgBPhyInNotices>> checkParams(SgBasicDeleteDto dto) {
        // 只有部分入库的单据允许完成
        List<SgBPhyInNotices> orgNoticeList;
        // A single id takes precedence. The ids list is used only when the id is null.
        if (dto.getId() != null) {
            orgNoticeList = Lists.newArrayList();
            orgNoticeList.add(phyInNoticesService.getById(dto.getId()));

        } else {
            orgNoticeList = phyInNoticesService.selectBatchIds(dto.getIds());
        }
        for (SgBPhyInNotices orgNotice : orgNoticeList) {
            // getById yields null for an unknown id, which is reported as the bill not existing.
            if (orgNotice == null) {
                return ApiResponse.failed("单据不存在！");
            }
            if (!orgNotice.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PART.getCode())) {
                // The message names the notice's current status through the status enum, so the
                // user sees why completion was refused.
                return ApiResponse.failed(MessageFormat.format("当前单据状态为{0}不允许完成!", InEnum.InNoticeStatusEnum.getName(orgNotice.getBillStatus())));
            }
        }
        // The base check from the parent class runs only after every notice has passed the status
        // check.
        this.baiscCheck(dto);
        return ApiResponse.success(orgNoticeList);
    }

    /**
     * Sends the same closing quantities as the receive submit back to the source bill: qtyIn zero,
     * the item's qtyDiff as the deduction, and manualFinish and isLast set. The target depends on
     * the source bill type.
     */
    public void sendResult(SgBPhyInNotices inNotices, List<SgBPhyInNoticesItem> inNoticesItemLis) {
        ResultMqBackVo backVo = new ResultMqBackVo();
        BeanUtils.copyProperties(inNotices, backVo);
        List<ResultItemMqBackVo> itemList = Lists.newArrayList();
        for (SgBPhyInNoticesItem item : inNoticesItemLis) {
            ResultItemMqBackVo itemMqBackVo = new ResultItemMqBackVo();
            BeanUtils.copyProperties(item, itemMqBackVo);
            itemMqBackVo.setDeductionQtyPrein(item.getQtyDiff());
            itemMqBackVo.setQtyIn(BigDecimal.ZERO);
            itemList.add(itemMqBackVo);
        }
        backVo.setManualFinish(true);
        backVo.setIsLast(SgYesOrNoEnum.YES.getValue());
        backVo.setItemList(itemList);
        // Other-in bills are updated synchronously. A failed response throws, so the caller's
        // catch block rolls back the stock and the transaction.
        if (SourceBillTypeEnum.OTHER_IN.getCode() == inNotices.getSourceBillType()) {
            // 其他入库反向更新单据状态
            ApiResponse response = phyInOtherAuditedBiz.auditedInOther(backVo);
            if (!response.isSuccess()) {
                throw new IllegalArgumentException("其他入库单回写失败：" + response.getDesc());
            }
        } else if (SourceBillTypeEnum.TRANSFER.getCode() == inNotices.getSourceBillType()) {
            // 完成调拨单
            BizOperatorInfo bizOperatorInfo = bizOperatorService.selectCurrentBizOperator();
            transferInBiz.completeTransferByInNotices(inNotices.getSourceBillId(), ServiceNodeEnum.IN_NOTICES_MANUAL_COMPLETE.getCode(), bizOperatorInfo);
        } else if (SourceBillTypeEnum.SALE_RETURN.getCode() != inNotices.getSourceBillType()) {
            sendMq(backVo);
        }
    }


    /**
     * Sends the write-back as a message whose body holds the result and the current login user,
     * each as a JSON string. The topic comes from one configuration and the tag is chosen from the
     * shop title and the source bill type.
     */
    private void sendMq(ResultMqBackVo backVo) {
        JSONObject body = new JSONObject();
        body.put("param", JSONObject.toJSONString(backVo));
        body.put("user", JSONObject.toJSONString(gateWayWebAuthService.getCurrentLoginUserInfo()));
        String topic = config.getSgCommonTopic();

        String tag = sgResultMqConfig.getMqTag(backVo.getCpCShopTitle(), backVo.getSourceBillType());
        // A random UUID serves as the message key. The same key is stored in the error log if
        // sending fails.
        String messageKey = UUID.randomUUID().toString();
        try {
            if (log.isDebugEnabled()) {
                log.debug("Start SgBPhyInNoticesCompleteBiz.sendMq:param={}", JSONObject.toJSONString(body));
            }
            // After each send the thread pauses for two milliseconds.
            mqProducerHelper.sendMessage((JSONObject) JSONObject.toJSON(body), topic, tag, messageKey);
            Thread.sleep(2);
        } catch (SendMqException e) {
            log.error("SgBPhyInNoticesCompleteBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
            sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body), topic, messageKey, tag, SgSendMqType.IN_NOTICES_BACK.getType(), backVo);
        } catch (InterruptedException e) {
            log.error("SgBPhyInNoticesCompleteBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
        } catch (Exception e) {
            log.error("SgBPhyInNoticesCompleteBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
        }
    }

}

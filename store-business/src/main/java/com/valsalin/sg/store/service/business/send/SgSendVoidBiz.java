/*
 * Cancels a whole logical send bill found by source bill number and type. After checking the
 * inputs it takes a per-bill Redis lock without waiting, loads the bill and requires create or
 * update status. It then releases the pre-out storage of all the bill's items through the storage
 * service. Next it zeroes the pre-out quantities of the bill and its items, and of its effective
 * items when the effective-date switch is on, and marks the bill canceled. Every storage change is
 * tracked as a Redis key; on any exception those keys are rolled back, the transaction is marked
 * rollback-only and a failed response is returned instead of an exception.
 */
package com.valsalin.sg.store.service.business.send;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.basic.service.utils.AssertBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.common.CommonService;
import com.valsalin.sg.store.service.business.common.SgStoreStorageBySendBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * @desc: 作废逻辑发货单
 */
@Slf4j
@Service
public class SgSendVoidBiz {

    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendItemService sgSendItemService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SgStoreStorageBySendBiz sgStoreStorageBySendBiz;
    @Resource
    private CommonService commonService;
    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;
    /**
     * Source of the isOpenEffective switch; a null value counts as off, and when off the
     * effective-item zeroing and the batch-code storage rollback are skipped.
     */
    @Resource
    private SgStorageEffectiveConfig sgStorageEffectiveConfig;
    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;

    /**
     * 整单作废
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgSendBillVoidVo> voidSend(SgSendBillVoidDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgSendVoidBiz.voidSend params:{}", JSON.toJSONString(dto));
        }
        Boolean isOpenEffective = sgStorageEffectiveConfig.isOpenEffective == null ? false : sgStorageEffectiveConfig.isOpenEffective;
        // Keys supplied by the caller are kept and this call's storage keys are appended, so one
        // rollback in the catch block covers both; a null or empty list is replaced by a new list
        // so addAll always has a target.
        List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
        if (CollectionUtils.isEmpty(redisBillFtpKeyList)) {
            redisBillFtpKeyList = new ArrayList<>();
        }
        //原价储位
        List<String> redisBillFtpKeyListByBatchCode = dto.getRedisBillFtpKeyListByBatchCode();
        // Same rule for the batch-code keys used by the effective-date storage rollback.
        if (CollectionUtils.isEmpty(redisBillFtpKeyListByBatchCode)) {
            redisBillFtpKeyListByBatchCode = new ArrayList<>();
        }
        SgSendBillVoidVo returnVO = new SgSendBillVoidVo();

        // 入参校验
        ApiResponse<Void> checkRes = checkParams(dto);
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }
        // 加锁
        String lockRedisKey = SgRedisKey.getSendRedisKey(dto.getSourceBillNo(), dto.getSourceBillType());
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
        try {
            // A zero wait time means a concurrent operation on the same source bill makes this
            // call fail at once with the in-progress code instead of queuing.
            boolean tryLock = redisLock.tryLock(0, TimeUnit.MINUTES);
            if (!tryLock) {
                return ApiResponse.failed(null, SgErrorCodeEnum.IN_PROGRESS.getCode(), "逻辑发货单正在被操作，请稍后重试！");
            }

            // 查询数据
            ApiResponse<SgSend> res = getSendFormDBAndCheckData(dto);
            // The lookup's code and message are passed through, so a missing bill keeps the
            // NOT_FOUND code.
            if (!res.isSuccess()) {
                return ApiResponse.failed(null, res.getCode(), res.getDesc());
            }
            SgSend sgSendDB = res.getContent();
            Long sendId = sgSendDB.getId();
            List<SgSendItem> sgSendItemDBList = sgSendItemService.selectSendItemList(sendId);
            //原价数量明细
            List<SgSendEffectiveItem> sgSendEffectiveItemDBList = sgSendEffectiveItemService.selectSendEffectiveItemBysendIdList(sendId);

            // 逻辑仓库存是否为负库存
            if (CollectionUtils.isNotEmpty(sgSendItemDBList)) {
                // Store ids of every item are used to look up which stores are flagged for
                // negative stock, and that map goes to the storage service with the items and
                // effective items.
                List<Long> storeIdList = sgSendItemDBList.stream().map(obj -> obj.getSgStoreId()).collect(Collectors.toList());
                Map<Long, SgStore> negativeStock = commonService.getNegativeStockOfStore(storeIdList);
                //  1.逻辑仓库存预出（释放逻辑仓预出）
                ApiResponse<SgStorageBatchUpdateVo> storageRes = sgStoreStorageBySendBiz.cleanOrVoidSendStoragePreOut(dto.getServiceNode(), sgSendDB, sgSendItemDBList, negativeStock, sgSendEffectiveItemDBList);
                // A failed storage result throws, so the catch block rolls back and the bill is
                // not marked canceled.
                if (storageRes.isSuccess()) {
                    // Keys join the rollback list before the later steps, so a failure in the bill
                    // or item updates below still undoes this storage release.
                    redisBillFtpKeyList.addAll(storageRes.getContent().getRedisBillFtpKeyList());
                    returnVO.setRedisBillFtpKeyList(storageRes.getContent().getRedisBillFtpKeyList());
                    //原价
                    if (isOpenEffective && ObjectUtils.isNotEmpty(storageRes.getContent().getSgStorageEffectiveBatchUpdateVo())) {
                        redisBillFtpKeyListByBatchCode.addAll(storageRes.getContent().getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList());
                        returnVO.setRedisBillFtpKeyListByBatchCode(storageRes.getContent().getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList());
                    }
                } else {
                    throw new RuntimeException(storageRes.getDesc());
                }
            }

            // 4. 逻辑发货单预出单数量清零
            SgSend updateSgSend = new SgSend();
            // The update entity holds the id, a zero pre-out total, the canceled status, the
            // service node and the audit fields filled next; the total is zeroed even when the
            // bill has no items and storage was skipped.
            updateSgSend.setId(sendId);
            updateSgSend.setTotQtyPreOut(BigDecimal.ZERO);
            updateSgSend.setBillStatus(SgBizEnum.SendBillStatus.CANCELED.getValue());
            updateSgSend.setServiceNode(dto.getServiceNode());
            if (dto.getLoginUser() != null) {
                // 把登录用户数据拷贝给BizOperatorInfo
                BizOperatorInfo bizOperator = new BizOperatorInfo();
                // The login user's matching properties are copied into a BizOperatorInfo so the
                // audit fields name that operator; without a login user the single-argument
                // initializer is used.
                BeanUtils.copyProperties(dto.getLoginUser(), bizOperator);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSgSend, bizOperator);
            } else {
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSgSend);
            }
            sgSendService.updateById(updateSgSend);
            // 5. 逻辑发货单项 预出单数量清零
            sgSendItemService.updateBySendId(sendId, BigDecimal.ZERO);

            //6.如果开启了有效期按原标签打印管理清零数量明细
            if (isOpenEffective) {
                sgSendEffectiveItemService.updateBySendId(sendId, BigDecimal.ZERO);
            }


            // 7. 添加内部日志
            InnerLog.addLog(sendId, "作废逻辑发货单", "sg_send", null, "作废");
        } catch (Exception e) {
            log.error("SgSendBiz.voidSend 异常:", e);
            // Undoes the storage changes named by the collected keys, both those supplied by the
            // caller and those from this call.
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            //原价的回滚
            if (isOpenEffective) {
                commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);
            }
            // The exception is swallowed so that a failed response can be returned, so without
            // rollback-only the transaction would commit the bill and item updates already made.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        } finally {
            redisLock.unlock();
        }

        return ApiResponse.success(returnVO, "作废逻辑发货单成功");
    }

    /**
     * Each null check throws BizException on failure; the checks run in the order dto, source bill
     * number, source bill type, and the first failure becomes a failed response carrying its
     * message.
     */
    private ApiResponse<Void> checkParams(SgSendBillVoidDto dto) {
        try {
            AssertBiz.notNull(dto, "入参不能为空");
            AssertBiz.notNull(dto.getSourceBillNo(), "来源单据编号不能为空");
            AssertBiz.notNull(dto.getSourceBillType(), "来源单据类型不能为空");
        } catch (BizException e) {
            e.printStackTrace();
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Loads the effective send for the source bill; the order number takes part in the lookup only
     * for retail source bills and is null otherwise.
     */
    private ApiResponse<SgSend> getSendFormDBAndCheckData(SgSendBillVoidDto dto) {
        String orderNo = null;
        if (SourceBillTypeEnum.RETAIL.getCode() == dto.getSourceBillType()) {
            orderNo = dto.getOrderNo();
        }
        SgSend sgSend = sgSendService.selectEffectiveSend(dto.getSourceBillNo(), orderNo, dto.getSourceBillType());
        if (sgSend == null) {
            return ApiResponse.failed(null, SgErrorCodeEnum.NOT_FOUND.getCode(),
                    "逻辑发货单不存在。来源单据编号：" + dto.getSourceBillNo());
        }
        String billStatus = sgSend.getBillStatus();
        // Only bills in create or update status may be voided; any other status fails with that
        // status's description in the message.
        boolean flag = !SgBizEnum.SendBillStatus.CREATE.getValue().equals(billStatus) &&
                !SgBizEnum.SendBillStatus.UPDATE.getValue().equals(billStatus);
        if (flag) {
            String msg = "当前逻辑发货单据状态不允许作废。单据状态：" + SgBizEnum.SendBillStatus.getDesc(billStatus);
            return ApiResponse.failed(msg);
        }
        return ApiResponse.success(sgSend);
    }

}

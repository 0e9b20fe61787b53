/*
 * Clears a logical send bill for its source document: parameters are checked, a non-waiting Redis
 * lock keyed by bill number and type is taken, and the bill is loaded and must be unique and not
 * canceled. Its pre-out storage is then released, the bill is set to the UPDATE status with a zero
 * pre-out quantity, and its item rows are deleted, along with its effective-date items when that
 * feature is on. Redis bill keys from the caller and from the storage call are gathered in two
 * lists that feed both the result and the compensating rollback. Any exception in the locked
 * section triggers storage rollback, marks the transaction rollback-only and returns a failure,
 * and the lock is released on every path out of the try block.
 */
package com.valsalin.sg.store.service.business.send;

import com.alibaba.fastjson.JSON;
import com.mysql.cj.util.StringUtils;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.business.SgStorageEffectiveRollBackBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.basic.service.utils.AssertBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillCleanVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillCleanDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.common.SgStoreStorageBySendBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 【开始清空】逻辑发货单清除逻辑
 */
@Slf4j
@Service
public class SgSendCleanBiz {

    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendItemService sgSendItemService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SgStoreStorageBySendBiz sgStoreStorageBySendBiz;
    @Resource
    private SgStorageRollBackBiz sgStorageRollBackBiz;
    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;

    @Resource
    private SgStorageEffectiveConfig sgStorageEffectiveConfig;
    @Resource
    private SgStorageEffectiveRollBackBiz sgStorageEffectiveRollBackBiz;
    /**
     * 开始清空: 清空预出库库存
     *
     * @param dto 逻辑发货单清空对象
     * @return 清空结果
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgSendBillCleanVo> cleanSend(SgSendBillCleanDto dto) {

        if (log.isDebugEnabled()) {
            log.debug("SgSendCleanBiz.cleanSend params:{}", JSON.toJSONString(dto));
        }
        //是否开启生效日期库存
        Boolean isOpenEffective = sgStorageEffectiveConfig.isOpenEffective == null ? false : sgStorageEffectiveConfig.isOpenEffective;

        // A non-empty list from the dto is used as the getter returns it and is extended in place
        // by addAll below.
        List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
        if (CollectionUtils.isEmpty(redisBillFtpKeyList)) {
            redisBillFtpKeyList = new ArrayList<>();
        }
        List<String> redisBillFtpKeyListByBatchCode = dto.getRedisBillFtpKeyListByBatchCode();
        // A null key list becomes an empty list, so the returned object, the keys added below
        // and the rollback never see null.
        if (CollectionUtils.isEmpty(redisBillFtpKeyListByBatchCode)) {
            redisBillFtpKeyListByBatchCode = new ArrayList<>();
        }
        SgSendBillCleanVo returnVO = new SgSendBillCleanVo();
        // These start as the caller's lists; on success each is replaced by the storage call's own
        // key list, while the local lists keep the merged keys used by rollback.
        returnVO.setRedisBillFtpKeyList(redisBillFtpKeyList);
        returnVO.setRedisBillFtpKeyListByBatchCode(redisBillFtpKeyListByBatchCode);
        //1.校验参数
        ApiResponse<Void> checkRes = this.checkParams(dto);
        // Validation failures return before the lock is created, so no unlock is involved.
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }
        // 上游单据编号
        String sourceBillNo = dto.getSourceBillNo();
        // 执行单据编号
        if (!StringUtils.isNullOrEmpty(dto.getOrderNo())) {
            sourceBillNo = dto.getOrderNo();
        }
        //4.业务加锁
        String lockRedisKey = SgRedisKey.getSendRedisKey(sourceBillNo, dto.getSourceBillType());
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);

        try {
            // A wait of zero means no waiting: if another call holds the lock for this key, the
            // method fails at once with the IN_PROGRESS code instead of queuing.
            if (!redisLock.tryLock(0L, TimeUnit.MINUTES)) {
                return ApiResponse.failed(null, SgErrorCodeEnum.IN_PROGRESS.getCode(), "\u903b\u8f91\u53d1\u8d27\u5355\u6b63\u5728\u88ab\u64cd\u4f5c\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
            }
            // A missing, duplicated or canceled bill returns a failure before any change and
            // without rollback; the finally block still unlocks.
            ApiResponse<SgSend> res = this.getSendFormDBAndCheckData(dto);
            if (!res.isSuccess()) {
                return ApiResponse.failed(res.getDesc());
            }
            SgSend sgSendDB = res.getContent();
            Long sendId = sgSendDB.getId();
            //查询子表数据
            List<SgSendItem> sendItemListDB = sgSendItemService.selectSendItemList(sendId);
            //查询生效日期库存的 明细
            List<SgSendEffectiveItem> sgSendEffectiveItemDBList = sgSendEffectiveItemService.selectSendEffectiveItemBysendIdList(sendId);

            //5.【必有】逻辑发货单清空：清空预出库库存、修改预出库数量   一个事务
            ApiResponse<SgStorageBatchUpdateVo> storageRes = sgStoreStorageBySendBiz.cleanOrVoidSendStoragePreOut(dto.getServiceNode(), sgSendDB, sendItemListDB, null, sgSendEffectiveItemDBList);

            // A failed storage result throws, so the catch block rolls back and the bill is not
            // cleared.
             if (storageRes.isSuccess()) {
                 redisBillFtpKeyList.addAll(storageRes.getContent().getRedisBillFtpKeyList());
                 returnVO.setRedisBillFtpKeyList(storageRes.getContent().getRedisBillFtpKeyList());
                 // Effective-date keys are gathered only when the feature is on and the storage
                 // result carries an effective batch result; otherwise the batch-code list keeps
                 // only the caller's keys.
                 if(isOpenEffective && ObjectUtils.isNotEmpty(storageRes.getContent().getSgStorageEffectiveBatchUpdateVo())){
                    //生效日期库存
                    redisBillFtpKeyListByBatchCode.addAll(storageRes.getContent().getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList());
                    returnVO.setRedisBillFtpKeyListByBatchCode(storageRes.getContent().getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList());
                 }
             } else {
                 throw new RuntimeException(storageRes.getDesc());
             }


            // 6.【必有】修改状态为编辑中
            SgSend updateSgSend = new SgSend();
            updateSgSend.setId(sendId);
            updateSgSend.setTotQtyPreOut(BigDecimal.ZERO);
            updateSgSend.setServiceNode(dto.getServiceNode());
            updateSgSend.setBillStatus(SgBizEnum.SendBillStatus.UPDATE.getValue());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSgSend);
            sgSendService.updateById(updateSgSend);

            // 7.【必有】删除子表
            sgSendItemService.deleteSendItemBySendId(sendId);

            // 8.【必有】删除生效日期库存的 明细
            if (isOpenEffective) {
                sgSendEffectiveItemService.deleteSendItemBySendId(sendId);
            }

            // 9.【必有】保存操作日志
            //操作日志，让内部调用
            InnerLog.addLog(sendId, "\u903b\u8f91\u53d1\u8d27\u5355\u6e05\u7a7a", "sg_send", null, "\u6e05\u7a7a");
        } catch (Exception e) {
            // Catches any exception from the locked section, including the one thrown for a failed
            // storage result and database errors.
            log.error("SgSendBiz.cleanSend \u5f02\u5e38:", e);
            // 根据业务主动调用库存回滚
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            // Rollback of the main keys runs on every failure inside the try, even when the key
            // list is empty, while the effective rollback below needs the feature on and at least
            // one key.
            rollBackDto.setRollbackDBflag(true);
            // Rollback uses the caller's keys together with the ones the storage call returned.
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            //生效日期相关的回滚
            if (isOpenEffective && CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                SgStorageRollBackDto rollBackEffectiveDto = new SgStorageRollBackDto();
                rollBackEffectiveDto.setRollbackDBflag(true);
                rollBackEffectiveDto.setRedisBillFtpKeyList(redisBillFtpKeyListByBatchCode);
                sgStorageEffectiveRollBackBiz.rollbackStorageBill(rollBackEffectiveDto);
            }
            //主动回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        } finally {
            // Runs for every return and exception inside the try, including the lock-busy and
            // lookup-failure returns.
            redisLock.unlock();
        }
        return ApiResponse.success(returnVO, "\u6e05\u7a7a\u903b\u8f91\u53d1\u8d27\u5355\u6210\u529f");
    }

    /**
     * Checks run in order and the first failing AssertBiz message becomes the failure description;
     * orderNo and serviceNode are not checked here.
     */
    private ApiResponse<Void> checkParams(SgSendBillCleanDto dto) {
        try {
            AssertBiz.notNull(dto, "\u5165\u53c2\u4e0d\u80fd\u4e3a\u7a7a");
            AssertBiz.notNull(dto.getSourceBillId(), "\u6765\u6e90\u5355\u636eID\u4e0d\u80fd\u4e3a\u7a7a");
            AssertBiz.notNull(dto.getSourceBillNo(), "\u6765\u6e90\u5355\u636e\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            AssertBiz.notNull(dto.getSourceBillType(), "\u6765\u6e90\u5355\u636e\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
        } catch (BizException e) {
            e.printStackTrace();
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Looks the bill up by source id, number and type, not by orderNo; zero matches and more than
     * one match both fail, and a CANCELED bill is refused while any other status, including UPDATE
     * from an earlier clean, is accepted.
     */
    private ApiResponse<SgSend> getSendFormDBAndCheckData(SgSendBillCleanDto dto) {

        List<SgSend> sgSendList = sgSendService.selectSendList(dto.getSourceBillId(), dto.getSourceBillNo(), dto.getSourceBillType());
        if (CollectionUtils.isEmpty(sgSendList)) {
            return ApiResponse.failed("\u5355\u636e\u4e0d\u5b58\u5728");
        }
        if (sgSendList.size() > 1) {
            return ApiResponse.failed("\u5b58\u5728\u591a\u6761\u5355\u636e");
        }
        SgSend sgSend = sgSendList.get(0);
        String billStatus = sgSend.getBillStatus();
        if (SgBizEnum.SendBillStatus.CANCELED.getValue().equals(billStatus)) {
            return ApiResponse.failed("\u5355\u636e\u72b6\u6001\u5df2\u7ecf\u4f5c\u5e9f\uff0c\u4e0d\u80fd\u91cd\u590d\u4f5c\u5e9f");
        }
        return ApiResponse.success(sgSend);
    }
}

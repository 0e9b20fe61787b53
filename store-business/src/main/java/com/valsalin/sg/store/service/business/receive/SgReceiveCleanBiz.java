/*
 * Clears the pre-receipt stock held by receive bills that match a source bill number and type,
 * with a Redis lock held on that pair for the whole run. cleanReceive validates through
 * checkParams, then works through each matched bill: it zeroes the header's pre-in total, deletes
 * the bill's items and has the store storage service release the stock those items held. It
 * collects the Redis bill keys returned by each release. On any exception, those keys and the
 * request's own keys go to the storage rollback service, the Spring transaction is marked
 * rollback-only and a failure is returned.
 */
package com.valsalin.sg.store.service.business.receive;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.ReceiveEnum;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillCleanVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillCleanDto;
import com.valsalin.sg.store.model.entity.SgBReceive;
import com.valsalin.sg.store.model.entity.SgBReceiveItem;
import com.valsalin.sg.store.service.SgBReceiveItemService;
import com.valsalin.sg.store.service.SgBReceiveService;
import com.valsalin.sg.store.service.business.SgStoreStorageBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class SgReceiveCleanBiz extends SgBasicCheckBiz {

    private static final Logger log = LoggerFactory.getLogger(SgReceiveCleanBiz.class);

    @Resource
    SgBReceiveService receiveService;
    @Resource
    SgStorageRollBackBiz sgStorageRollBackBiz;
    @Resource
    SgBReceiveItemService receiveItemService;
    @Resource
    BaseDaoInitialService initialService;
    @Resource
    SgStoreStorageBiz storeStorageBiz;

    /**
     * Exceptions thrown inside the method are caught below, so rollbackFor alone never fires for
     * them; rollback on failure depends on the explicit setRollbackOnly call in the catch block.
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<SgReceiveBillCleanVo> cleanReceive(SgReceiveBillCleanDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgReceiveCleanBiz.cleanReceive.request={};", JSONObject.toJSONString(dto));
        }
        // The request's own Redis bill keys are used only on the failure path, where they are
        // rolled back together with the keys gathered during this run.
        List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
        //加锁
        String lockKey = "sg_b_receive:" + dto.getSourceBillNo() + ":" + dto.getSourceBillType();
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        SgReceiveBillCleanVo vo = new SgReceiveBillCleanVo();
        List<String> ftpKeyList = Lists.newArrayList();
        // Holds the id of the bill being processed when a failure occurs, so the failure log is
        // attached to that bill; it stays null if the failure happens before the loop starts.
        Long id = null;
        // The finally block releases the lock on every exit, including the failed check return.
        try {
            //校验
            ApiResponse<List<SgBReceive>> checkResponse = checkParams(dto);
            if (!checkResponse.isSuccess()) {
                return ApiResponse.failed(checkResponse.getDesc());
            }
            // If selectBySource finds no bills, the loop does nothing and a success is returned,
            // and the response's key list is never set.
            List<SgBReceive> orgReceiveList = checkResponse.getContent();
            for (SgBReceive orgReceive : orgReceiveList) {
                //更新
                id = orgReceive.getId();
                // The items are read before they are deleted below, because the storage release
                // needs them to know what stock to free.
                List<SgBReceiveItem> receiveItemList = receiveItemService.selectListByParentId(orgReceive.getId());
                // A fresh entity carries only the id, a zero pre-in total, the service node and
                // the audit values set by initialService, so the loaded record is not written
                // back.
                SgBReceive update = new SgBReceive();
                update.setId(orgReceive.getId());
                update.setTotQtyPrein(BigDecimal.ZERO);
                update.setServiceNode(dto.getServiceNode());
                initialService.initialUpdateBaseDaoSystemValue(update, dto.getLoginUser());
                receiveService.updateById(update);
                //移除All入库明细
                receiveItemService.deleteByParent(orgReceive.getId());
                //释放仓存
                orgReceive.setServiceNode(dto.getServiceNode());
                ApiResponse<SgStorageBatchUpdateVo> storageRespone = storeStorageBiz.cleanOrVoidReceiveStoragePrein(orgReceive, receiveItemList, null, dto.getIsNegativePrein());
                if (storageRespone.isSuccess()) {
                    List<String> storageKeyList = storageRespone.getContent().getRedisBillFtpKeyList();
                    if (storageKeyList != null) {
                        ftpKeyList.addAll(storageKeyList);
                    }
                    // The same accumulating list is set on every pass, so after the loop it holds
                    // the keys from every bill's release.
                    vo.setRedisBillFtpKeyList(ftpKeyList);
                    InnerLog.addLog(orgReceive.getId(), "清空成功", "sg_b_receive", null, "清空");
                } else {
                    // Throwing here sends control to the catch block, which rolls back the keys
                    // from releases that already succeeded for earlier bills as well as the
                    // request's keys.
                    throw new RuntimeException(storageRespone.getDesc());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Storage changes are undone with the Redis bill keys from the request and the keys
            // returned by the stock releases already done.
            if (redisBillFtpKeyList != null) {
                ftpKeyList.addAll(redisBillFtpKeyList);
            }
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(ftpKeyList);
            sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            // This is needed because the exception is swallowed. Without it, the header updates
            // and item deletions of this run would be committed despite the failure.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            InnerLog.addLog(id, "清空失败：" + e.getMessage(), "sg_b_receive", null, "清空");
            return ApiResponse.failed(e.getMessage());
        } finally {
            //解锁
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }

        return ApiResponse.success(vo, "清空成功");

    }


    /**
     * Picks the bills to clean. With no warehouse id, every bill for the source number and type is
     * taken. With a warehouse id, exactly one bill is looked up by source, warehouse and the
     * reserve field, and a missing bill is a failure.
     */
    public ApiResponse<List<SgBReceive>> checkParams(SgReceiveBillCleanDto dto) {
        if (dto.getSourceBillNo() == null || dto.getSourceBillType() == null) {
            return ApiResponse.failed("来源单据类型和来源单据编号不能为空！");
        }
        List<SgBReceive> orgReceiveList = Lists.newArrayList();
        if (dto.getCpCPhyWarehouseId() == null) {
            //已存在有效的逻辑收货单
            orgReceiveList = receiveService.selectBySource(dto.getSourceBillNo(),dto.getSourceBillType());
        } else {
            SgBReceive orgReceive = receiveService.selectBySourceAndWareHouseAndRemark(dto.getSourceBillNo(), dto.getSourceBillType(), dto.getCpCPhyWarehouseId(), dto.getReserveVarchar08());
            if (orgReceive == null) {
                return ApiResponse.failed("逻辑收货单不存在");
            }
            orgReceiveList.add(orgReceive);
        }
        for (SgBReceive orgReceive : orgReceiveList) {
            // Only bills in CREATE or UPDATE status may be cleaned; the first bill in any other
            // status fails the whole request, so no bill is touched.
            if (!ReceiveEnum.Status.CREATE.getCode().equals(orgReceive.getBillStatus()) &&
                    !ReceiveEnum.Status.UPDATE.getCode().equals(orgReceive.getBillStatus())) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为{0}不允许作废!", ReceiveEnum.Status.getName(orgReceive.getBillStatus())));
            }
        }
        // Runs the inherited base check only after the bill lookup and the status checks have
        // passed.
        baiscCheck(dto);
        return ApiResponse.success(orgReceiveList);
    }


}

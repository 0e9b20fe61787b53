/*
 * Voids the logical receive bills of one source bill while holding a Redis lock keyed by source
 * bill number and type. voidReceive calls checkParams to load the bills and confirm each is in a
 * created or updated status. For each bill it then zeroes the pre-in quantity on the header and
 * its items, marks the bill canceled, releases its stock through the store storage service and
 * collects the Redis bill keys that service returns. On any exception the collected keys go to the
 * storage rollback service, the transaction is marked rollback-only and a failed response is
 * returned; the finally block releases the lock.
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
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillVoidVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillVoidDto;
import com.valsalin.sg.store.model.entity.SgBReceive;
import com.valsalin.sg.store.model.entity.SgBReceiveItem;
import com.valsalin.sg.store.service.SgBReceiveItemService;
import com.valsalin.sg.store.service.SgBReceiveService;
import com.valsalin.sg.store.service.business.SgStoreStorageBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 作废逻辑收货单逻辑处理类
 */
@Service
public class SgReceiveVoidBiz extends SgBasicCheckBiz {

    private static final Logger log = LoggerFactory.getLogger(SgReceiveVoidBiz.class);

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
     * Func:作废逻辑收货单逻辑处理
     */

    @Transactional(rollbackFor = {Exception.class})
    @LogAnnotation
    public ApiResponse<SgReceiveBillVoidVo> voidReceive(SgReceiveBillVoidDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgReceiveCleanBiz.cleanReceive.request={};", JSONObject.toJSONString(dto));
        }
        List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
        // For source bill number R001 and type 2 the key is sg_b_receive:R001:2, so concurrent
        // voids of the same source bill run one at a time while other bills proceed.
        String lockKey = "sg_b_receive:" + dto.getSourceBillNo()+":"+dto.getSourceBillType();
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        SgReceiveBillVoidVo vo = new SgReceiveBillVoidVo();
        // Holds the id of the bill being processed so the failure log in the catch block is
        // attached to it; it stays null if the failure happens before the loop starts.
        Long id=null;
        try {
            // A failed check returns before any write, so there is nothing to roll back; the
            // finally block still unlocks.
            ApiResponse<List<SgBReceive>> checkResponse = checkParams(dto);
            if (!checkResponse.isSuccess()) {
                return ApiResponse.failed(checkResponse.getDesc());
            }
            List<SgBReceive> orgReceiveList = checkResponse.getContent();
            for (SgBReceive orgReceive : orgReceiveList) {
                id=orgReceive.getId();
                // The items are read before their pre-in quantities are zeroed below, so the
                // storage call gets the quantities the bill held before voiding.
                List<SgBReceiveItem> receiveItemList = receiveItemService.selectListByParentId(orgReceive.getId());


                SgBReceive update = new SgBReceive();
                update.setId(orgReceive.getId());
                update.setTotQtyPrein(BigDecimal.ZERO);
                update.setServiceNode(dto.getServiceNode());
                update.setBillStatus(ReceiveEnum.Status.CANCELED.getCode());
                update.setServiceNode(dto.getServiceNode());
                initialService.initialUpdateBaseDaoSystemValue(update, dto.getLoginUser());
                receiveService.updateById(update);

                //收货单明细
                this.receiveItemService.updateQtyPreByParent(orgReceive.getId(), BigDecimal.ZERO);

                // The original bill, not the update object, is passed to the storage call, so it
                // is given the request's service node here to match what was written to the
                // header.
                orgReceive.setServiceNode(dto.getServiceNode());

                //更新库存并保存onwayqty+preinqty到流水
                // A receive whose items were cleared has no stock to release.
                if (!CollectionUtils.isEmpty(receiveItemList)) {
                    ApiResponse<SgStorageBatchUpdateVo> storageRespone = storeStorageBiz.cleanOrVoidReceiveStoragePrein(orgReceive, receiveItemList, null, dto.getIsNegativePrein());
                    if(storageRespone.isSuccess()){
                        // Keys are appended to the caller's list, which is also the list handed to
                        // rollback, so a failure on a later bill also undoes the storage changes
                        // made for earlier bills.
                        redisBillFtpKeyList.addAll(storageRespone.getContent().getRedisBillFtpKeyList());
                    } else {
                        // Throwing sends a storage failure into the catch block, where the
                        // database and storage changes of this call are rolled back.
                        throw new RuntimeException(storageRespone.getDesc());
                    }
                }
                InnerLog.addLog(id, "作废成功", "sg_b_receive", null, "作废");
            }
            vo.setRedisBillFtpKeyList(redisBillFtpKeyList);
        } catch (Exception e) {
            e.printStackTrace();
            //回滚数据
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            // The storage rollback undoes changes recorded under the collected Redis keys, which
            // the database transaction cannot reverse.
            this.sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            // The exception is caught and not rethrown, so without this the transaction would
            // commit the header and item updates.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            InnerLog.addLog(id, "作废失败："+e.getMessage(),"sg_b_receive", null, "作废");
            return ApiResponse.failed(e.getMessage());
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        return ApiResponse.success(vo, "作废成功");
    }


    public ApiResponse<List<SgBReceive>> checkParams(SgReceiveBillVoidDto dto) {
        if (dto.getSourceBillType() == null || StringUtils.isEmpty(dto.getSourceBillNo())) {
            return ApiResponse.failed("来源单据类型和来源单据编号不能为空！");
        }

        List<SgBReceive> orgReceiveList = Lists.newArrayList();
        // Without a warehouse id every bill of the source is loaded, and an empty result is not
        // rejected, so voidReceive then returns success without changing anything. With a
        // warehouse id only the first match is used.
        if (dto.getCpCPhyWarehouseId() == null) {
            orgReceiveList = receiveService.selectBySource(dto.getSourceBillNo(), dto.getSourceBillType());;
        } else {
            List<SgBReceive> orgReceiveVoidList = receiveService.selectBySourceAndWareHouseVoid(dto.getSourceBillNo(), dto.getSourceBillType(), dto.getCpCPhyWarehouseId(), dto.getReserveVarchar08());
            if (CollectionUtils.isEmpty(orgReceiveVoidList)) {
                return ApiResponse.failed("逻辑收货单不存在");
            }
            orgReceiveList.add(orgReceiveVoidList.get(0));
        }

        // One bill outside the created or updated status fails the whole request before any bill
        // is changed.
        for (SgBReceive orgReceive : orgReceiveList) {
            if (!(ReceiveEnum.Status.CREATE.getCode().equals(orgReceive.getBillStatus())
                    || ReceiveEnum.Status.UPDATE.getCode().equals(orgReceive.getBillStatus()))) {
                return ApiResponse.failed("当前单据状态不能被清空！");
            }
        }
        
        baiscCheck(dto);

        return ApiResponse.success(orgReceiveList);
    }
}

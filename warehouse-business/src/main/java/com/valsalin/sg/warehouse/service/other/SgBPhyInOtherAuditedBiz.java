/*
 * Applies a warehouse receipt callback to an "other inbound" bill in one transaction, under a
 * Redis lock keyed by the callback's source bill id and the other-in bill type. checkParams
 * validates the callback and row-locks the bill, rejecting unchecked, completed or cancelled
 * bills. auditedInOther then row-locks the active items and adds the callback quantities to the
 * stored totals. It decides between completed and partly completed, writes a log row unless the
 * finish is manual, and updates the header and the matched items. Any exception marks the
 * transaction rollback-only and comes back as a failed response, and the lock is released on every
 * exit.
 */
package com.valsalin.sg.warehouse.service.other;

import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.store.service.business.receive.SgReceiveSaveBiz;
import com.valsalin.sg.warehouse.api.model.vo.ResultItemMqBackVo;
import com.valsalin.sg.warehouse.api.model.vo.ResultMqBackVo;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherLog;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherLogService;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 功能描述: 入库单审核回值
 */
@Service
public class SgBPhyInOtherAuditedBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherAuditedBiz.class);

    @Autowired
    BaseDaoInitialService initialService;
    @Autowired
    SgBPhyInOtherService phyInOtherService;
    @Autowired
    SgBPhyInOtherLogService phyInOtherLogService;
    @Autowired
    SgBPhyInOtherItemService phyInOtherItemService;
    @Autowired
    SgReceiveSaveBiz receiveSaveBiz;


    /**
     * Quantities are cumulative: each call adds the callback's amounts to what is already stored
     * rather than replacing them, so the lock and the status check only serialize callbacks for
     * the same bill.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> auditedInOther(ResultMqBackVo backVo) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInOtherAuditedBiz.auditedInOther.request={};", JSONObject.toJSONString(backVo));
        }
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        Integer sourceBillType = SourceBillTypeEnum.OTHER_IN.getCode();
        // The lock is taken before validation, so a null callback still yields a key (ending in
        // "null" plus the type); checkParams then rejects it inside the try, and the finally still
        // releases the lock.
        String lockKey = "sg_b_phy_in_other" + ":" + (null == backVo ? null : backVo.getSourceBillId()) + ":" + sourceBillType;
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            //检查参数
            ApiResponse<SgBPhyInOther> checkResponse = this.checkParams(backVo);
            if (!checkResponse.isSuccess()) {
                return ApiResponse.failed(checkResponse.getDesc());
            }
            SgBPhyInOther orgPhyInOther = checkResponse.getContent();
            Long sourceBillId = orgPhyInOther.getId();
            // Only items not flagged as deleted are loaded, and "for update" holds their rows
            // until this transaction ends, so concurrent callbacks cannot read stale item
            // quantities.
            List<SgBPhyInOtherItem> orgItemList = phyInOtherItemService.list(new QueryWrapper<SgBPhyInOtherItem>().lambda().eq(SgBPhyInOtherItem::getSgBPhyInOtherId, sourceBillId)
                    .eq(SgBPhyInOtherItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N).last("for update"));
            if (CollectionUtils.isEmpty(orgItemList)) {
                return ApiResponse.failed(MessageFormat.format("当前单据【{0}】入库明细不能为空！", String.valueOf(orgPhyInOther.getId())));
            }
            //修改单据
            SgBPhyInOther update = new SgBPhyInOther();
            update.setId(sourceBillId);
            // Example: bill total 100, stored received 30, callback 50 gives a received total of
            // 80 and a difference of 20, so the bill is partly completed unless a flag forces
            // completion; a later callback of 20 reaches 100 and completes it.
            BigDecimal backTotQtyIn = Optional.ofNullable(backVo.getTotQtyIn()).orElse(BigDecimal.ZERO);
            BigDecimal totQty = Optional.ofNullable(orgPhyInOther.getTotQty()).orElse(BigDecimal.ZERO);
            BigDecimal totQtyIn = Optional.ofNullable(orgPhyInOther.getTotQtyIn()).orElse(BigDecimal.ZERO);
            update.setTotQtyIn(backTotQtyIn.add(totQtyIn));
            BigDecimal qtyDiff = totQty.subtract(update.getTotQtyIn());
            update.setTotQtyDiff(qtyDiff);
            // Completion happens on manual finish, on the last-callback flag, or when the
            // accumulated received quantity equals the bill total. compareTo ignores scale, so 10
            // and 10.00 match.
            if (backVo.isManualFinish() || (null != backVo.getIsLast() && backVo.getIsLast().equals(SgYesOrNoEnum.YES.getValue())) || update.getTotQtyIn().compareTo(totQty) == 0) {
                update.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_COMPLETED.getCode());
                // The service node is set only on the completion branch; the partly completed
                // branch changes the status alone.
                update.setServiceNode(ServiceNodeEnum.OTHER_IN_DONE.getCode());
            } else {
                update.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_PART_COMPLETED.getCode());
            }


            List<SgBPhyInOtherItem> updateList = Lists.newArrayList();
            if (CollectionUtils.isNotEmpty(backVo.getItemList())) {
                // Keyed by SKU code; if two callback lines share a SKU code, Collectors.toMap
                // throws IllegalStateException, which the catch below turns into a rollback and a
                // failed response.
                Map<String, ResultItemMqBackVo> mapResult = backVo.getItemList().stream().collect(Collectors.toMap(ResultItemMqBackVo::getPsCSkuEcode, Function.identity()));
                // Bill items whose SKU is absent from the callback get no update row, and callback
                // lines whose SKU is not on the bill are ignored.
                for (SgBPhyInOtherItem item : orgItemList) {
                    SgBPhyInOtherItem updateItem = new SgBPhyInOtherItem();
                    ResultItemMqBackVo newItem = mapResult.get(item.getPsCSkuEcode());
                    if (null != newItem) {
                        updateItem.setId(item.getId());
                        updateItem.setSgBPhyInOtherId(orgPhyInOther.getId());
                        BigDecimal qty = Optional.ofNullable(item.getQty()).orElse(BigDecimal.ZERO);
                        BigDecimal qtyIn = Optional.ofNullable(item.getQtyIn()).orElse(BigDecimal.ZERO);
                        BigDecimal newQtyIn = Optional.ofNullable(newItem.getQtyIn()).orElse(BigDecimal.ZERO);
                        BigDecimal priceList = Optional.ofNullable(item.getPriceList()).orElse(BigDecimal.ZERO);

                        // Example: qty 10, stored qtyIn 4, callback qtyIn 3, list price 2.5 gives
                        // qtyIn 7, amtListIn 17.5 and qtyDiff 3; null values count as zero.
                        updateItem.setQtyIn(newQtyIn.add(qtyIn));
                        // Mirrors the new cumulative quantity onto the loaded item, so the
                        // in-memory list matches what is written.
                        item.setQtyIn(updateItem.getQtyIn());
                        updateItem.setAmtListIn(updateItem.getQtyIn().multiply(priceList));

                        updateItem.setQtyDiff(qty.subtract(updateItem.getQtyIn()));
                        // A blank WMS code from the callback leaves the stored code as it is.
                        if (CharSequenceUtil.isNotBlank(newItem.getWmsThirdCode())) {
                            updateItem.setWmsThirdCode(newItem.getWmsThirdCode());
                        }
                        updateList.add(updateItem);
                    }
                }
            }
            //特殊手工入库完结不需要记录日志
            if (!backVo.isManualFinish()) {
                // The log records the new status and totals together with the full callback as
                // JSON, so it must be built after the status decision above.
                SgBPhyInOtherLog log = buildSgBPhyInOtherLog(orgPhyInOther,update,backVo);
                phyInOtherLogService.save(log);
            }
            initialService.initialUpdateBaseDaoSystemValue(update);
            this.phyInOtherService.updateById(update);
            if (CollectionUtils.isNotEmpty(updateList)) {
                // Items are written in batches of 500 rows.
                this.phyInOtherItemService.updateBatchById(updateList, 500);
            }
            if (update.getBillStatus().equals(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_COMPLETED.getCode())) {
                if (null != orgPhyInOther.getHasAuto() && 1 == orgPhyInOther.getHasAuto()) {
                    // 自动单据完成后暂无额外处理
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            // The exception is swallowed and the method returns normally, so without this call
            // Spring would commit the partial updates.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        } finally {
            // Runs on every exit path, including the early failure returns inside the try.
            SgRedisLockUtils.unlockAfterCompletion(Collections.singletonList(lock));
        }
        return ApiResponse.success();
    }

    /**
     * Builds the log row for a callback: bill identity comes from the stored bill, status and
     * received totals come from the pending update, and bill no, in-time and last flag come from
     * the callback. A missing bill total is logged as zero.
     */
    private SgBPhyInOtherLog buildSgBPhyInOtherLog(SgBPhyInOther orgPhyInOther, SgBPhyInOther update, ResultMqBackVo backVo) {
        SgBPhyInOtherLog log = new SgBPhyInOtherLog();
        log.setBillId(orgPhyInOther.getId());
        log.setBillStatus(update.getBillStatus());
        log.setBillType(orgPhyInOther.getBillType());
        log.setBillNo(backVo.getBillNo());
        log.setTotQtyIn(update.getTotQtyIn());
        log.setTotQty(Optional.ofNullable(orgPhyInOther.getTotQty()).orElse(BigDecimal.ZERO));
        log.setTotQtyDiff(update.getTotQtyDiff());
        log.setInTime(backVo.getInTime());
        log.setIsLast(backVo.getIsLast());
        log.setRemark(JSON.toJSONString(backVo));
        log.setCreateTime(new Date());
        return log;
    }


    /**
     * 入库单参数及状态检查
     */
    private ApiResponse<SgBPhyInOther> checkParams(ResultMqBackVo backVo) {
        // Checks the callback and loads its bill with a row lock. A null callback or source bill
        // id fails the check. So does an empty item list, unless the finish is manual. The bill
        // must exist and must not be unchecked, completed or cancelled.
        if (backVo == null || backVo.getSourceBillId() == null) {
            return ApiResponse.failed("参数不能为空!");
        }
        // A manual finish may arrive without lines and only closes the bill; any other callback
        // must carry lines.
        if (!backVo.isManualFinish() && CollectionUtils.isEmpty(backVo.getItemList())) {
            return ApiResponse.failed("参数不能为空!");
        }
        SgBPhyInOther orgPhyInOther = null;
        if (backVo.getSourceBillId() != null) {
            // Locking reads (here and for the items): callers run this inside their own
            // transaction, whose plain reads would still show quantities from before the lock.
            orgPhyInOther = this.phyInOtherService.getOne(new QueryWrapper<SgBPhyInOther>().lambda().eq(SgBPhyInOther::getId, backVo.getSourceBillId()).last("for update"));
        }
        if (null == orgPhyInOther) {
            return ApiResponse.failed(MessageFormat.format("查询不到入库单【{0}】!", String.valueOf(backVo.getSourceBillId())));
        }
        // A null bill status would throw here; the caller's catch turns that into a rollback and a
        // failed response.
        int status = orgPhyInOther.getBillStatus().intValue();
        if (StoragenumUtils.InOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode() == status
                || StoragenumUtils.InOtherStatusEnum.BILL_STATUS_COMPLETED.getCode() == status
                || StoragenumUtils.InOtherStatusEnum.BILL_STATUS_CANCEL.getCode() == status) {
            return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许审核回值!", StoragenumUtils.InOtherStatusEnum.getName(orgPhyInOther.getBillStatus().intValue())));
        }
        return ApiResponse.success(orgPhyInOther);
    }

}

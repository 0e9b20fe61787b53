/*
 * Deletes lines from an other-outbound bill and keeps the bill header's totals in step, all inside
 * one transaction. deleteItem first validates through checkParams, then takes a Redis lock keyed
 * on the bill number. If line IDs are given, it removes those lines and subtracts their quantity
 * and amount from totals re-read under a row lock. If no IDs are given, it either clears every
 * line and zeroes all totals, or only refreshes the header's system fields. An inner log records
 * success or failure, and the lock is released in finally on every path, including early returns.
 */
package com.valsalin.sg.warehouse.service.other;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Sets;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherItem;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 其他出库单明细删除
 */
@Slf4j
@Service
public class SgBPhyOutOtherItemDeleteBiz {


    @Autowired
    SgBPhyOutOtherService phyOutOtherService;

    @Autowired
    SgBPhyOutOtherItemService phyOutOtherItemService;

    @Autowired
    BaseDaoInitialService initialService;

    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse deleteItem(SgBasicDeleteDto dto) {

        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherItemDeleteBiz.deleteItem:param={}", JSONObject.toJSONString(dto));
        }

        // Fails when the request is empty, the bill is missing, or the bill is not unchecked; the
        // loaded bill gives the lock key below, and the totals are read again under the lock.
        ApiResponse<SgBPhyOutOther> checkResponse = this.checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }

        SgBPhyOutOther orgOther = checkResponse.getContent();

        //redis分布式锁
        String lockKey = "sg_b_phy_out_other:" + orgOther.getBillNo();
        // The lock is taken only after validation, so checkParams runs unlocked. Concurrent
        // deletes on the same bill number are serialized from here until the finally block.
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {

            // Starts from an entity holding only the id rather than the loaded bill, and each
            // branch below sets just the fields it changes.
            SgBPhyOutOther update = new SgBPhyOutOther();
            update.setId(orgOther.getId());

            if(CollectionUtils.isNotEmpty(dto.getItemList())){
                //重新计算总数量  总金额
                // A locking read: checkParams' getById would be answered from the session cache,
                // while this sees the latest committed totals and holds the row until commit.
                SgBPhyOutOther latest = phyOutOtherService.getOne(Wrappers.<SgBPhyOutOther>lambdaQuery()
                        .eq(SgBPhyOutOther::getId, orgOther.getId()).last("for update"));
                BigDecimal totQty = latest.getTotQty();
                BigDecimal totAmt = latest.getTotAmtList();

                List<SgBPhyOutOtherItem> itemList = phyOutOtherItemService.selectBatchIds(dto.getItemList());
                // Nothing has been written yet at this point, so returning without marking
                // rollback leaves the bill unchanged.
                if (CollectionUtils.isEmpty(itemList)) {
                    return ApiResponse.failed("明细不存在!");
                }

                Set<Long> delIds = Sets.newHashSet();
                for (SgBPhyOutOtherItem item : itemList) {
                    // The check runs for every line before any removal, so one line from another
                    // bill rejects the whole request. Lines are matched against dto.getId(), not
                    // the loaded bill's id.
                    if (!item.getSgBPhyOutOtherId().equals(dto.getId())) {
                        return ApiResponse.failed("明细不属于主表!");
                    }
                    // A line with null qty leaves both totals untouched, even if it has an amount,
                    // and a null amount counts as zero. Example: totals 10 and 100, lines (3, 30)
                    // and (2, null), giving 5 and 70.
                    if (item.getQty() != null) {
                        totQty = totQty.subtract(item.getQty());
                        totAmt = totAmt.subtract(item.getAmtList() == null ? BigDecimal.ZERO : item.getAmtList());
                    }
                    delIds.add(item.getId());
                }

                // delIds is non-empty whenever itemList was, and the set drops duplicate ids.
                if (!CollectionUtils.isEmpty(delIds)) {
                    phyOutOtherItemService.removeByIds(delIds);
                    update.setTotQty(totQty);
                    update.setTotAmtList(totAmt);
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    phyOutOtherService.updateById(update);
                }

            }else {

                //全选或不选删除明细重置总数量 总金额
                if(dto.getIsDeleteAllItem()){
                    phyOutOtherItemService.deleteByParent(dto.getId());
                    // Planned, outbound and difference quantities are zeroed together with both
                    // amount totals, since the bill no longer has lines.
                    update.setTotQty(BigDecimal.ZERO);
                    update.setTotQtyOut(BigDecimal.ZERO);
                    update.setTotQtyDiff(BigDecimal.ZERO);
                    update.setTotAmtList(BigDecimal.ZERO);
                    update.setTotAmtListOut(BigDecimal.ZERO);
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    phyOutOtherService.updateById(update);
                }else {
                    // With neither IDs nor the delete-all flag, no line is removed and only the
                    // values filled by initialUpdateBaseDaoSystemValue are written.
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    phyOutOtherService.updateById(update);
                }

            }

            InnerLog.addLog(orgOther.getId(), "明细删除成功", "sg_b_phy_out_other", null, "删除");
        } catch (Exception e) {
            e.printStackTrace();
            // Marks rollback instead of rethrowing, so the caller gets a failed ApiResponse
            // carrying the exception message, while any removals already made are undone.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            InnerLog.addLog(orgOther.getId(), "明细删除失败", "sg_b_phy_out_other", null, "删除");
            return ApiResponse.failed(e.getMessage());
        } finally {
            //解锁分布式锁
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }

        return ApiResponse.success();
    }



    public ApiResponse<SgBPhyOutOther> checkParams(SgBasicDeleteDto dto) {

        // A request is rejected only when both the bill id and the line list are missing. Either
        // one alone passes this check.
        if ((dto == null) || (dto.getId() == null && CollectionUtils.isEmpty(dto.getItemList()))) {
            return ApiResponse.failed("参数不能空不能为空!");
        }

        SgBPhyOutOther outOther = phyOutOtherService.getById(dto.getId());
        if (null == outOther) {
            return ApiResponse.failed("查询不到出库单!");
        }

        // Only bills in unchecked status may lose lines. Any other status fails with a message
        // naming that status via OutOtherStatusEnum.getName.
        if (StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode() != outOther.getBillStatus().intValue()) {
            return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许删除!",
                    StoragenumUtils.OutOtherStatusEnum.getName(outOther.getBillStatus().intValue())));
        }

        return ApiResponse.success(outOther);
    }
}

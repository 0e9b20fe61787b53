/*
 * Applies a warehouse shipment callback to an "other outbound" bill. checkParams validates the
 * callback and loads the bill with a locking read. auditedOutOther then takes a Redis lock keyed
 * on the bill, adds the shipped quantities to the bill header and to the items matched by SKU
 * code, and picks the new status. It also writes a log row for callbacks that are not manual
 * finishes, then saves the header and the items. An exception inside the locked section marks the
 * transaction rollback-only and returns a failed response instead of throwing, and the lock is
 * released only after the transaction completes.
 */
package com.valsalin.sg.warehouse.service.other;

import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.store.service.business.receive.SgReceiveSaveBiz;
import com.valsalin.sg.warehouse.api.model.vo.OutResultItemMqVo;
import com.valsalin.sg.warehouse.api.model.vo.OutResultMqBackBillVo;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherLog;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherLogService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;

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
import org.springframework.util.StringUtils;

/**
 * Stateless Spring bean; the injected services do all bill, item and log persistence, so every
 * write joins the transaction opened by auditedOutOther.
 */
@Service
public class SgBPhyOutOtherAuditedBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherAuditedBiz.class);

    @Autowired
    BaseDaoInitialService initialService;
    @Autowired
    SgBPhyOutOtherService phyOutOtherService;
    @Autowired
    SgBPhyOutOtherLogService phyOutOtherLogService;
    @Autowired
    SgBPhyOutOtherItemService phyOutOtherItemService;

    @Autowired
    SgReceiveSaveBiz receiveSaveBiz;


    /**
     * 其他出库回写
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse auditedOutOther(OutResultMqBackBillVo backVo) {

        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherAuditedBiz.auditedOutOther.request={};", JSONObject.toJSONString(backVo));
        }
        List<String> redisBillFtpKeyList = Lists.newArrayList();

        //参数校验及原始单据
        ApiResponse<SgBPhyOutOther> checkResponse = checkParams(backVo);
        // Only the description of the validation failure is carried over; nothing has been locked
        // or written yet.
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        SgBPhyOutOther orgOutOther = checkResponse.getContent();
        Long sourceBillId = orgOutOther.getId();
        Integer sourceBillType = SourceBillTypeEnum.OTHER_OUT.getCode();
        // The key combines the bill id and the OTHER_OUT type, so callbacks for the same bill run
        // one at a time. checkParams has already read the bill with a locking read, which holds
        // its row until this transaction ends.
        String lockKey = "sg_b_phy_out_other:" + sourceBillId + ":" + sourceBillType;
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {

            // checkParams already rejects a non-manual callback without main, so only a manual
            // finish can reach the rest of the method with main absent.
            if (!backVo.getIsManualFinish() && null == backVo.getMain()) {
                return ApiResponse.failed("出库通知单数据缺失！");
            }

            //查询出库单明细
            List<SgBPhyOutOtherItem> orgItemList = phyOutOtherItemService.selectByParent(orgOutOther.getId());
            // A bill with no items stops here before any write, so its status and totals stay
            // unchanged.
            if (CollectionUtils.isEmpty(orgItemList)) {
                return ApiResponse.failed(MessageFormat.format("当前单据【{0}】出库明细不能为空！", String.valueOf(orgOutOther.getId())));
            }

            //计算出库数量
            SgBPhyOutOther update = new SgBPhyOutOther();
            update.setId(orgOutOther.getId());
            // Stays zero for a manual finish without main, which leaves the shipped total
            // unchanged and only moves the status.
            BigDecimal backTotQtyOut = BigDecimal.ZERO;
            if (null != backVo.getMain()) {
                backTotQtyOut = Optional.ofNullable(backVo.getMain().getTotQtyOut()).orElse(BigDecimal.ZERO); // 本次回传出库数量
            }
            BigDecimal totQty = Optional.ofNullable(orgOutOther.getTotQty()).orElse(BigDecimal.ZERO); // 出库总数量
            BigDecimal totQtyOut = Optional.ofNullable(orgOutOther.getTotQtyOut()).orElse(BigDecimal.ZERO); // 已出库数量
            update.setTotQtyOut(backTotQtyOut.add(totQtyOut));
            // Example: bill total 100, already shipped 60, this callback 30 gives a cumulative
            // shipped total of 90 and a difference of 10; over-shipping makes the difference
            // negative, and nothing clamps it.
            BigDecimal qtyDiff = totQty.subtract(update.getTotQtyOut());
            update.setTotQtyDiff(qtyDiff);

            //修改单据状态
            if (backVo.getIsManualFinish()) {
                update.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_COMPLETED.getCode()); //已完成
                update.setServiceNode(ServiceNodeEnum.OTHER_OUT_DONE.getCode());
            } else {
                // Without isLast = YES, the bill completes only when the cumulative shipped
                // quantity equals the bill total.
                if (null == backVo.getMain() || null == backVo.getMain().getIsLast()
                        || !backVo.getMain().getIsLast().equals(SgYesOrNoEnum.YES.getValue())) {
                    // compareTo ignores BigDecimal scale, so 100 and 100.00 count as equal; any
                    // mismatch, including shipping more than the total, keeps the bill partly
                    // completed.
                    if (update.getTotQtyOut().compareTo(totQty) != 0) {
                        update.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_PART_COMPLETED.getCode()); //部分出库
                    } else {
                        update.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_COMPLETED.getCode()); //已完成
                        update.setServiceNode(ServiceNodeEnum.OTHER_OUT_DONE.getCode());
                    }
                } else {
                    update.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_COMPLETED.getCode()); //已完成
                    update.setServiceNode(ServiceNodeEnum.OTHER_OUT_DONE.getCode());
                }
            }

            //拼接回传的备注
            if (!StringUtils.isEmpty(backVo.getDesc())) {
                if (!StringUtils.isEmpty(orgOutOther.getRemark())) {
                    update.setRemark(String.format("%s；%s", orgOutOther.getRemark(), backVo.getDesc()));
                } else {
                    update.setRemark(backVo.getDesc());
                }
            }

            //明细处理
            List<SgBPhyOutOtherItem> updateList = Lists.newArrayList();
            if (CollectionUtils.isNotEmpty(backVo.getItemList())) {
                // toMap throws on two callback lines with the same SKU code; the catch below turns
                // that into a rollback and a failed response.
                Map<String, OutResultItemMqVo> mapResult = backVo.getItemList().stream().collect(Collectors.toMap(OutResultItemMqVo::getPsSkuCode, Function.identity()));
                SgBPhyOutOtherItem updateItem;
                OutResultItemMqVo newItem;
                // Only bill items whose SKU code appears in the callback are updated; callback
                // SKUs that are not on the bill are ignored.
                for (SgBPhyOutOtherItem item : orgItemList) {
                    updateItem = new SgBPhyOutOtherItem();
                    newItem = mapResult.get(item.getPsCSkuEcode());
                    if (null != newItem) {

                        updateItem.setId(item.getId());
                        updateItem.setSgBPhyOutOtherId(orgOutOther.getId());

                        //数量
                        BigDecimal qty = Optional.ofNullable(item.getQty()).orElse(BigDecimal.ZERO);
                        BigDecimal qtyOut = Optional.ofNullable(item.getQtyOut()).orElse(BigDecimal.ZERO); // 出库数量
                        BigDecimal newQtyOut = Optional.ofNullable(newItem.getQty()).orElse(BigDecimal.ZERO); // 新出库数量
                        BigDecimal priceList = Optional.ofNullable(item.getPriceList()).orElse(BigDecimal.ZERO);     //吊牌价

                        // Item totals are cumulative. Example: qty 10, already out 4, callback 3,
                        // list price 50 gives qtyOut 7, amtListOut 350 and qtyDiff 3.
                        updateItem.setQtyOut(newQtyOut.add(qtyOut));
                        item.setQtyOut(updateItem.getQtyOut());
                        updateItem.setAmtListOut(updateItem.getQtyOut().multiply(priceList));
                        updateItem.setQtyDiff(qty.subtract(updateItem.getQtyOut()));

                        // 三方单号
                        if (CharSequenceUtil.isNotBlank(newItem.getWmsThirdCode())) {
                            updateItem.setWmsThirdCode(newItem.getWmsThirdCode());
                        }
                        updateList.add(updateItem);
                    }
                }
            }

            //非手动完成则生成日志
            if (!backVo.getIsManualFinish()) {
                SgBPhyOutOtherLog log = buildSgBPhyOutOtherLog(orgOutOther, update, backVo);
                phyOutOtherLogService.save(log);
            }

            initialService.initialUpdateBaseDaoSystemValue(update);
            phyOutOtherService.updateById(update);
            if (CollectionUtils.isNotEmpty(updateList)) {
                // The header is written first, then the matched items by id in batches of 500.
                phyOutOtherItemService.updateBatchById(updateList, 500);
            }

            // Every branch above sets billStatus, so it is not null here.
            if (update.getBillStatus().equals(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_COMPLETED.getCode())) {
                if (null != orgOutOther.getHasAuto() && orgOutOther.getHasAuto() == 1) {
                    // 自动单据完成后暂无后续处理
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 数据回滚
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            // The method returns normally, so rollback-only is what undoes the log, header and
            // item writes already made in this transaction.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        } finally {
            // Runs on every exit, including the early failure returns inside the try. When a
            // transaction is active, the lock is released only after it completes.
            SgRedisLockUtils.unlockAfterCompletion(Collections.singletonList(lock));
        }
        return ApiResponse.success();
    }

    // 日志
    private SgBPhyOutOtherLog buildSgBPhyOutOtherLog(SgBPhyOutOther orgOutOther, SgBPhyOutOther update, OutResultMqBackBillVo backVo) {
        SgBPhyOutOtherLog log = new SgBPhyOutOtherLog();
        log.setBillId(orgOutOther.getId());
        log.setBillStatus(update.getBillStatus());
        log.setBillType(orgOutOther.getBillType());
        log.setTotQtyOut(backVo.getMain().getTotQtyOut());
        log.setTotQty(Optional.ofNullable(orgOutOther.getTotQty()).orElse(BigDecimal.ZERO));
        log.setTotQtyDiff(update.getTotQtyDiff());
        log.setBillNo(backVo.getMain().getBillNo());
        log.setOutTime(backVo.getMain().getOutTime());
        log.setIsLast(backVo.getMain().getIsLast());
        log.setRemark(JSON.toJSONString(backVo));
        log.setCreateTime(new Date());
        return log;
    }

    /**
     * A manual finish needs only the bill id. Any other callback also needs main, the main source
     * bill id and a non-empty item list, but the bill is looked up by the outer source bill id.
     */
    private ApiResponse<SgBPhyOutOther> checkParams(OutResultMqBackBillVo backVo) {
        if (backVo == null || backVo.getSourceBillId() == null
                || (!backVo.getIsManualFinish() && (backVo.getMain() == null
                || backVo.getMain().getSourceBillId() == null || CollectionUtils.isEmpty(backVo.getItemList())))) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }
        SgBPhyOutOther orgPhyOutOther = null;
        if (backVo.getSourceBillId() != null) {
            // A locking read: it sees the latest committed totals and makes a concurrent callback
            // for this bill wait until this transaction ends.
            orgPhyOutOther = phyOutOtherService.getOne(Wrappers.<SgBPhyOutOther>lambdaQuery()
                    .eq(SgBPhyOutOther::getId, backVo.getSourceBillId()).last("for update"));
        }

        if (null == orgPhyOutOther) {
            return ApiResponse.failed(MessageFormat.format("查询不到出库单【{0}】!", String.valueOf(backVo.getSourceBillId())));
        }

        // UNCHECKED, COMPLETED and CANCEL bills are rejected, and the status display name goes
        // into the message. Only audited or partly shipped bills pass.
        int status = orgPhyOutOther.getBillStatus();
        //非待确认 或者已出库 或 取消
        if (StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode() == status
                || StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_COMPLETED.getCode() == status
                || StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_CANCEL.getCode() == status
        ) {
            return ApiResponse.failed(MessageFormat.format("业务异常，当前单据状态为【{0}】不允许审核回值!",
                    StoragenumUtils.OutOtherStatusEnum.getName(orgPhyOutOther.getBillStatus())));
        }
        // The returned bill keeps its row lock until the surrounding transaction ends.
        return ApiResponse.success(orgPhyOutOther);
    }

}

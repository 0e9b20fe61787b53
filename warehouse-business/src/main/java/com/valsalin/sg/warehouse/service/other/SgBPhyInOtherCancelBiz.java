/*
 * Cancels one or more other inbound bills that are still unchecked, inside a single transaction.
 * checkParams loads the bills by an id list or a single id and refuses the whole request if any
 * bill is in another status. Each bill is then handled in turn under its own Redis lock keyed by
 * bill number. It is set to cancelled with the cancel service node, the transform flag on its
 * linked outbound bill is reset, and a business log entry is written. A caught exception on any
 * bill marks the transaction rollback-only and returns a failure at once, which also undoes the
 * bills updated earlier in the loop.
 */
package com.valsalin.sg.warehouse.service.other;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 功能描述:入库单取消
 */
@Service
public class SgBPhyInOtherCancelBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherCancelBiz.class);
    @Autowired
    SgBPhyInOtherService phyInOtherService;
    @Autowired
    SgBPhyInOtherItemService phyInOtherItemService;
    @Autowired
    BaseDaoInitialService initialService;
    @Autowired
    SgBPhyOutOtherService sgBPhyOutOtherService;

    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse cancelInOther(SgBasicDeleteDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInOtherCancelBiz.cancelInOther:param={}", JSONObject.toJSONString(dto));
        }

        //检查参数
        ApiResponse<List<SgBPhyInOther>> checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<SgBPhyInOther> orgOtherList = checkResponse.getContent();
        List<String> billNos = orgOtherList.stream().map(t -> t.getBillNo()).collect(Collectors.toList());
        for (SgBPhyInOther orgOther : orgOtherList) {
            // Locks are taken one bill at a time and released before the next bill is locked,
            // never held together.
            String lockKey = "sg_b_phy_in_other" + ":" + orgOther.getBillNo();
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                SgBPhyInOther update = new SgBPhyInOther();
                update.setId(orgOther.getId());
                //判断有没有传入的明细
                if (CollectionUtils.isNotEmpty(dto.getItemList())) {
                    BigDecimal totQty = orgOther.getTotQty();
                    BigDecimal totAmt = orgOther.getTotAmtList();
                    // The requested item ids are loaded again on every pass of the bill loop.
                    List<SgBPhyInOtherItem> itemList = this.phyInOtherItemService.selectBatchIds(dto.getItemList());
                    // Fails the call when none of the given item ids matches a row.
                    if (CollectionUtils.isEmpty(itemList)) {
                        return ApiResponse.failed("明细不存在!");
                    }
                    for (SgBPhyInOtherItem item : itemList) {
                        // Items must belong to one of the requested bills; only those of the
                        // current bill in the loop are counted here.
                        if (orgOtherList.stream().noneMatch(t -> item.getSgBPhyInOtherId().equals(t.getId()))) {
                            return ApiResponse.failed("明细不属于主表!");
                        }
                        if (!item.getSgBPhyInOtherId().equals(orgOther.getId())) {
                            continue;
                        }
                        // Items with a null qty are skipped, and a null list amount counts as
                        // zero; for example, a total of 10 with an item qty of 4 gives 6.
                        if (item.getQty() != null) {
                            totQty = totQty.subtract(item.getQty());
                            totAmt = totAmt.subtract(item.getAmtList() == null ? BigDecimal.ZERO : item.getAmtList());
                        }
                    }
                    // Both branches give the bill the same cancelled status and cancel service
                    // node.
                    update.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_CANCEL.getCode());
                    update.setServiceNode(ServiceNodeEnum.OTHER_IN_CANCEL.getCode());
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    this.phyInOtherService.updateById(update);
                } else {
                    update.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_CANCEL.getCode());
                    update.setServiceNode(ServiceNodeEnum.OTHER_IN_CANCEL.getCode());
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    this.phyInOtherService.updateById(update);
                }
                // Runs for each cancelled bill whether or not item ids were passed.
                this.clearOutOtherTransform(orgOther);
                InnerLog.addLog(orgOther.getId(), "取消成功", "sg_b_phy_in_other", null, "取消");
            } catch (Exception e) {
                e.printStackTrace();
                // Needed because the exception is caught and the method returns normally; without
                // it the transaction would commit.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                InnerLog.addLog(orgOther.getId(), "取消失败", "sg_b_phy_in_other", null, "取消");
                return ApiResponse.failed(e.getMessage());
            } finally {
                // Releases this bill's lock before the loop moves to the next bill, including
                // after a failure return.
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        return ApiResponse.success(String.join(";", billNos));
    }

    /**
     * When the bill records an outbound bill number, it sets that outbound bill's transform flag
     * to "no". If the number is empty or matches no outbound bill, nothing changes.
     */
    private void clearOutOtherTransform(SgBPhyInOther orgOther) {
        if(StringUtils.isNotEmpty(orgOther.getSgBPhyOutOtherNo())){
            SgBPhyOutOther sgBPhyOutOther = sgBPhyOutOtherService.selectByBillNo(orgOther.getSgBPhyOutOtherNo());
            if(sgBPhyOutOther != null){
                SgBPhyOutOther updateEntity = new SgBPhyOutOther();
                updateEntity.setId(sgBPhyOutOther.getId());
                updateEntity.setIsTransform(SgConstants.IS_INT_NO);
                sgBPhyOutOtherService.updateById(updateEntity);
            }
        }
    }


    /**
     * Loads the bills to cancel. An id list takes precedence over the single id, and ids that
     * match no row are simply missing from the result. The check fails when nothing is found or
     * when any bill found is not unchecked.
     */
    public ApiResponse<List<SgBPhyInOther>> checkParams(SgBasicDeleteDto dto) {
        if (dto == null || (dto.getId() == null && dto.getIds() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }
        List<SgBPhyInOther> orgInOtherList = new ArrayList<>();
        if (dto.getIds() != null) {
            orgInOtherList = this.phyInOtherService.selectBatchIds(dto.getIds());
        } else {
            SgBPhyInOther orgInOther = this.phyInOtherService.getById(dto.getId());
            if (ObjectUtils.isNotEmpty(orgInOther)) {
                orgInOtherList.add(orgInOther);
            }
        }
        if (CollectionUtils.isEmpty(orgInOtherList)) {
            return ApiResponse.failed("查询不到入库单!");
        }
        for (SgBPhyInOther inOther : orgInOtherList) {
            // A single bill in any other status rejects the whole batch before any update is made.
            if (StoragenumUtils.InOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode() != inOther.getBillStatus().intValue()) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许取消!", StoragenumUtils.InOtherStatusEnum.getName(inOther.getBillStatus().intValue())));
            }
        }
        return ApiResponse.success(orgInOtherList);
    }
}

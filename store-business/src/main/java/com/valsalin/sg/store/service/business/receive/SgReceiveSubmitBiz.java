/*
 * Submits a goods receipt against a stored receipt record, holding a Redis lock keyed by source
 * bill number and type. Under the lock it validates the request and loads each SKU's stored lines.
 * It splits the SKU's received quantity, and then any remaining pre-receipt release, across those
 * lines in proportion to their pre-receipt amounts, and writes the new line and header quantities.
 * When the batch flag is on, the same split runs over batch rows keyed by SKU and batch code. The
 * per-line amounts are passed to the store-storage service. Any exception rolls back storage by
 * the request's Redis keys, marks the transaction rollback-only and returns a failed response.
 */
package com.valsalin.sg.store.service.business.receive;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.ReceiveEnum;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.business.SgStorageEffectiveRollBackBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.utils.QtyUtils;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSubmitVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSubmitDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSubmitDto;
import com.valsalin.sg.store.model.entity.SgBReceive;
import com.valsalin.sg.store.model.entity.SgBReceiveEffectiveItem;
import com.valsalin.sg.store.model.entity.SgBReceiveItem;
import com.valsalin.sg.store.service.SgBReceiveEffectiveItemService;
import com.valsalin.sg.store.service.SgBReceiveItemService;
import com.valsalin.sg.store.service.SgBReceiveService;
import com.valsalin.sg.store.service.business.SgStoreStorageBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 * 收货单 + 服务类
 * </p>
 *
 */
@Service
public class SgReceiveSubmitBiz extends SgBasicCheckBiz {

    private static final Logger log = LoggerFactory.getLogger(SgReceiveSubmitBiz.class);

    /**
     * Reads and updates the receipt header; checkParams finds the header by source bill, warehouse
     * and a reserved text field.
     */
    @Resource
    SgBReceiveService receiveService;
    /**
     * Used only in the failure path, to undo storage changes recorded under the request's Redis
     * keys.
     */
    @Resource
    SgStorageRollBackBiz sgStorageRollBackBiz;
    /**
     * Loads a receipt's lines by parent id and batch-updates their received and pre-receipt
     * quantities.
     */
    @Resource
    SgBReceiveItemService receiveItemService;

    /**
     * Batch-row counterpart of the line service, used only when the batch flag is on.
     */
    @Resource
    SgBReceiveEffectiveItemService sgBReceiveEffectiveItemService;

    /**
     * Applies the collected per-line amounts to stock; a failed response from it aborts the
     * submit.
     */
    @Resource
    SgStoreStorageBiz sgStoreStorageBiz;
    /**
     * Stamps updater and update time onto each entity before it is written.
     */
    @Resource
    BaseDaoInitialService initialService;

    /**
     * Batch-level storage rollback, invoked in the failure path only when the batch flag is on.
     */
    @Autowired
    private SgStorageEffectiveRollBackBiz sgStorageEffectiveRollBackBiz;

    /**
     * 收货单提交
     *
     * @param dto 前端对象
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<SgReceiveBillSubmitVo> submitSgBReceive(SgReceiveBillSubmitDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgReceiveSubmitBiz.submitSgBReceive.request={};", JSONObject.toJSONString(dto));
        }
        //校验
        // The lock key needs the main record, so a missing one is rejected before locking.
        if (dto.getMain() == null) {
            return ApiResponse.failed("来源单据类型和来源单据id不能为空！");
        }
        // These keys are captured before any work, because the catch block rolls back storage with
        // the keys the caller sent, not with those this submit returns.
        List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
        List<String> redisBillFtpKeyListByBatchCode = dto.getRedisBillFtpKeyListByBatchCode();

        // For example, source bill number R001 and type 2 give the key sg_b_receive:R001:2, so
        // concurrent submits for the same source bill run one at a time.
        String lockKey = "sg_b_receive" + ":" + dto.getMain().getSourceBillNo() + ":" + dto.getMain().getSourceBillType();
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        // The receipt status and header totals are read under the lock; a failed check releases
        // the lock before returning.
        ApiResponse<SgBReceive> checkResponse = null;
        // If checkParams throws, checkResponse stays null, so the finally block still releases the
        // lock before the exception leaves the method; when the check passes, the lock stays held
        // until the outer finally.
        try {
            checkResponse = this.checkParams(dto);
        } finally {
            if (checkResponse == null || !checkResponse.isSuccess()) {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        // checkResponse cannot be null here, because a throw from checkParams would already have
        // left the method.
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }

        SgReceiveBillSubmitVo vo = new SgReceiveBillSubmitVo();
        SgBReceive orgReceive = checkResponse.getContent();
        try {
            //查询原单
            Map<Long, List<SgBReceiveItem>> itemQtyMap = receiveItemService.selectListByParentId(orgReceive.getId()).stream().collect(Collectors.groupingBy(SgBReceiveItem::getPsCSkuId));

            // Stock records collect across all SKUs in storageItemList. The header totals start
            // from the stored values and are adjusted line by line.
            List<SgBReceiveItem> storageItemList = Lists.newArrayList();
            List<SgBReceiveEffectiveItem> storageEffectiveItemList = Lists.newArrayList();
            BigDecimal totQtyPrein = orgReceive.getTotQtyPrein();
            BigDecimal totQtyReceive = orgReceive.getTotQtyReceive();

            //计算
            for (SgReceiveItemSubmitDto reqItem : dto.getItemList()) {
                // A request SKU that has no stored line contributes nothing and raises no error.
                if (!itemQtyMap.containsKey(reqItem.getPsCSkuId())) {
                    continue;
                } else {
                    List<SgBReceiveItem> orgItemList = itemQtyMap.get(reqItem.getPsCSkuId());
                    if (orgItemList == null) {
                        continue;
                    }
                    //本次实收
                    BigDecimal totQtyIn = reqItem.getQtyIn();
                    //库存原始 预收数量
                    BigDecimal totItemQtyPrein = orgItemList.stream().map(SgBReceiveItem::getQtyPrein).reduce(BigDecimal.ZERO, BigDecimal::add);
                    //实收数量  按比例
                    Map<Long, BigDecimal> itemInMap = getQtyIn(totQtyIn, orgItemList, totItemQtyPrein);
                    //解锁预收数量
                    BigDecimal deductionQtyPrein = reqItem.getDeductionQtyPrein();
                    // isAll holds when the release equals the SKU's whole stored pre-receipt.
                    // Example: lines of 6 and 4 with a release of 10. Each line that receives
                    // anything then drops to zero pre-receipt and releases its full 6 or 4, which
                    // leaves nothing for the second pass.
                    boolean isAll = deductionQtyPrein.compareTo(totItemQtyPrein) == 0;
                    Map<Long, SgBReceiveItem> updateItemMap = Maps.newHashMap();
                    // updateItemMap holds the rows to persist. storageItemMap indexes every stored
                    // line of the SKU, including lines that receive nothing, so the second pass
                    // can still reach them.
                    Map<Long, SgBReceiveItem> storageItemMap = Maps.newHashMap();
                    for (SgBReceiveItem storageItem : orgItemList) {
                        storageItemMap.put(storageItem.getId(), storageItem);
                        if (!itemInMap.containsKey(storageItem.getId())) {
                            continue;
                        }
                        // The stored row object is reused afterwards as the stock-flow record, so
                        // the new persisted values go into a separate entity that carries only the
                        // id and changed quantities.
                        SgBReceiveItem updateItem = new SgBReceiveItem();
                        updateItem.setId(storageItem.getId());
                        BigDecimal qtyIn = itemInMap.get(storageItem.getId());
                        //实收数量 = 本次实收数量 + 累计实收数量
                        updateItem.setQtyReceive(storageItem.getQtyReceive().add(qtyIn));
                        // The header received total grows by each line's share, not by the
                        // requested total, so any amount the split leaves unplaced is not counted.
                        totQtyReceive = totQtyReceive.add(qtyIn);
                        //存储 实收数量主要用于 库存流水记录
                        storageItem.setQtyReceive(qtyIn);
                        //预收数量 = 当次预收数量 - 解锁的预收数量
                        updateItem.setQtyPrein(isAll ? BigDecimal.ZERO : storageItem.getQtyPrein().subtract(qtyIn));
                        //存储 解锁的预占库存 主要用于 库存流水记录
                        storageItem.setQtyPrein(isAll ? storageItem.getQtyPrein() : qtyIn);
                        //总预收数量 = 总预收数量 - 解锁的预收数量
                        totQtyPrein = totQtyPrein.subtract(storageItem.getQtyPrein());
                        //需要解锁的预收数量 = 需要解锁的预收数量 - 当前SKU池解锁的预收数量
                        deductionQtyPrein = deductionQtyPrein.subtract(storageItem.getQtyPrein());

                        //初始化更新人、更新时间
                        initialService.initialUpdateBaseDaoSystemValue(updateItem, dto.getLoginUser());
                        //存储预收-实收数量
                        updateItemMap.put(storageItem.getId(), updateItem);
                    }
                    List<SgBReceiveItem> updateItemList = Lists.newArrayList();
                    //收货数量 < 预收数量，解锁预收数量
                    if (deductionQtyPrein.compareTo(BigDecimal.ZERO) > 0) {
                        List<SgBReceiveItem> preinItemList = Lists.newArrayList();
                        for (SgBReceiveItem storageItem : orgItemList) {
                            SgBReceiveItem preinItem = new SgBReceiveItem();
                            preinItem.setId(storageItem.getId());
                            // Lines already updated use their reduced pre-receipt; untouched lines
                            // use their stored value.
                            preinItem.setQtyPrein(updateItemMap.containsKey(storageItem.getId()) ? updateItemMap.get(storageItem.getId()).getQtyPrein() : storageItem.getQtyPrein());
                            preinItemList.add(preinItem);
                        }
                        BigDecimal remainQtyPrein = preinItemList.stream().map(SgBReceiveItem::getQtyPrein).reduce(BigDecimal.ZERO, BigDecimal::add);
                        Map<Long, BigDecimal> itemPreinMap = getQtyIn(deductionQtyPrein, preinItemList, remainQtyPrein);
                        for (Long id : itemPreinMap.keySet()) {
                            //当前明细ID 解锁的数量
                            BigDecimal qtyPrein = itemPreinMap.get(id);
                            // A line already touched by the received split gets the extra release
                            // added to its stock record. It is then removed from updateItemMap so
                            // the final loop does not add it a second time.
                            if (updateItemMap.containsKey(id)) {
                                //解锁明细预占数量
                                SgBReceiveItem updateItem = updateItemMap.get(id);
                                //存储明细预占数量
                                SgBReceiveItem storageItem = storageItemMap.get(id);
                                //预收数量 = 剩余解锁的可用量 - 本次解锁的预收数量
                                updateItem.setQtyPrein(updateItem.getQtyPrein().subtract(qtyPrein));
                                //存储解锁的预收数量 = 本次解锁数量 + 原始解锁数量
                                storageItem.setQtyPrein(storageItem.getQtyPrein().add(qtyPrein));
                                updateItemList.add(updateItem);
                                storageItemList.add(storageItem);
                                //删除已解锁的 预占数量
                                updateItemMap.remove(id);
                            } else {
                                //解锁明细预占数量
                                SgBReceiveItem updateItem = new SgBReceiveItem();
                                updateItem.setId(id);
                                //存储明细预占数量
                                SgBReceiveItem storageItem = storageItemMap.get(id);
                                //预收数量 = 原预收数量 - 本次解锁的预收数量
                                updateItem.setQtyPrein(storageItem.getQtyPrein().subtract(qtyPrein));
                                //存储解锁的预收数量 = 本次解锁数量
                                storageItem.setQtyPrein(qtyPrein);
                                //本次未实收
                                storageItem.setQtyReceive(BigDecimal.ZERO);
                                updateItemList.add(updateItem);
                                storageItemList.add(storageItem);
                            }
                            // The extra release lowers the header pre-receipt total, just as the
                            // first loop did.
                            totQtyPrein = totQtyPrein.subtract(qtyPrein);
                            deductionQtyPrein = deductionQtyPrein.subtract(qtyPrein);
                        }
                    }
                    // Lines touched only by the received split are added here, so each changed
                    // line appears exactly once in updateItemList and in storageItemList.
                    for (SgBReceiveItem updateItem : updateItemMap.values()) {
                        updateItemList.add(updateItem);
                        SgBReceiveItem orgItem = storageItemMap.get(updateItem.getId());
                        storageItemList.add(orgItem);
                    }
                    //更新预收-实收数量
                    receiveItemService.updateBatchById(updateItemList);
                }
            }
            //更新批次收货
            if (dto.getIsOpenEffective()) {
                // Runs inside the same try block, so a failure in the batch rows goes through the
                // same rollback path. It fills storageEffectiveItemList, which stays empty when
                // the flag is off, and it does not change the header totals.
                updateReceiverEffectiveItem(orgReceive.getId(), storageEffectiveItemList, dto);
            }
            SgBReceive update = new SgBReceive();
            update.setId(orgReceive.getId());
            //实收总数量 = 原实收总数量 + 本次实收
            //预收总数量 = 预收总数量 - 解锁预收
            update.setTotQtyReceive(totQtyReceive);
            update.setTotQtyPrein(totQtyPrein);
            //判断单据状态
            if (update.getTotQtyPrein().compareTo(BigDecimal.ZERO) == 0) {
                update.setBillStatus(ReceiveEnum.Status.ALL_RECEIVE.getCode());
            } else {
                update.setBillStatus(ReceiveEnum.Status.PART_RECEIVE.getCode());
            }
            update.setReceiveTime(dto.getMain().getInTime());
            // The in-memory record also takes the new service node, because that record, not the
            // update entity, is what the stock service receives.
            orgReceive.setServiceNode(dto.getMain().getServiceNode());
            update.setServiceNode(dto.getMain().getServiceNode());
            //初始化更新人、更新时间
            initialService.initialUpdateBaseDaoSystemValue(update, dto.getLoginUser());
            receiveService.updateById(update);

            //收货更新库存
            ApiResponse<SgStorageBatchUpdateVo> storageResponse = sgStoreStorageBiz.submitReceiveStoragePrein(orgReceive, storageItemList, null, dto.getIsNegativePrein(), dto.getMain().getPhyInNoticesId(), dto.getMain().getPhyInNoticesBillno(), storageEffectiveItemList, dto.getIsOpenEffective());
            // Throwing here hands the failure to the catch block, so the stock changes and the
            // database writes are rolled back together.
            if (!storageResponse.isSuccess()) {
                throw new IllegalArgumentException(storageResponse.getDesc());
            }
            vo.setRedisBillFtpKeyList(storageResponse.getContent().getRedisBillFtpKeyList());
            // The batch-level key list is copied into the response only when it is non-empty.
            if (dto.getIsOpenEffective() && CollectionUtils.isNotEmpty(storageResponse.getContent().getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList())) {
                vo.setRedisBillFtpKeyListByBatchCode(storageResponse.getContent().getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList());
            }
            log.info("SgReceiveSubmitBiz.orgReceive.id={}", orgReceive.getId());
            //添加操作日志
            if (StringUtils.isNotEmpty(dto.getResultBillNo())) {
                // The log names the result bill when the request carries one, and otherwise the
                // notice bill.
                InnerLog.addLog(orgReceive.getId(), ReceiveEnum.Status.getName(update.getBillStatus()) + "（入库结果单：" + dto.getResultBillNo() + "）", "sg_b_receive", null, "提交");
            } else {
                InnerLog.addLog(orgReceive.getId(), ReceiveEnum.Status.getName(update.getBillStatus()) + "（入库通知单：" + dto.getNoticeBillNo() + "完成功能）", "sg_b_receive", null, "提交");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rollback uses the Redis keys the caller passed in, captured before the try block.
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            this.sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            if (dto.getIsOpenEffective()) {
                SgStorageRollBackDto rollBackEffectiveDto = new SgStorageRollBackDto();
                rollBackEffectiveDto.setRollbackDBflag(true);
                rollBackEffectiveDto.setRedisBillFtpKeyList(redisBillFtpKeyListByBatchCode);
                sgStorageEffectiveRollBackBiz.rollbackStorageBill(rollBackEffectiveDto);
            }
            // Because the exception is caught and turned into a failed response, the transaction
            // must be marked rollback-only; otherwise the header and line updates already issued
            // would commit.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // orgReceive cannot be null here, because a failed check returns before this try block
            // starts.
            InnerLog.addLog(orgReceive.getId(), "提交失败（入库结果单：" + dto.getResultBillNo() + "）" + e.getMessage(), "sg_b_phy_in_notices", null, "提交");
            return ApiResponse.failed(e.getMessage());
        } finally {
            //解锁
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        if (log.isDebugEnabled()) {
            log.debug("End SgReceiveSubmitBiz.submitSgBReceive.result={};", JSONObject.toJSONString(vo));
        }
        return ApiResponse.success(vo, "提交成功！");
    }

    /**
     * Returns a response holding the stored receipt when the submit may proceed; submitSgBReceive
     * calls it while holding the lock.
     */
    public ApiResponse<SgBReceive> checkParams(SgReceiveBillSubmitDto dto) {
        ApiResponse<SgBReceive> response = new ApiResponse<>("000", "");
        //校验主表
        if (dto.getMain() == null || dto.getMain().getSourceBillType() == null) {
            return ApiResponse.failed("来源单据类型和来源单据id不能为空！");
        }
        //校验明细 参数不能为空
        if (dto.getItemList() == null) {
            return ApiResponse.failed("明细入参不能为空！");
        }
        //校验收货单状态
        SgBReceive orgReceive = this.receiveService.selectBySourceAndWareHouseAndRemark(dto.getMain().getSourceBillNo(), dto.getMain().getSourceBillType(), dto.getMain().getCpCPhyWarehouseId(), dto.getReserveVarchar08());
        if (orgReceive == null) {
            return ApiResponse.failed("逻辑收货单不存在");
        }
        // Fully received and cancelled receipts are rejected; any other status may be submitted
        // again, so a partial receipt can be topped up by later submits.
        if (ReceiveEnum.Status.ALL_RECEIVE.getCode().equals(orgReceive.getBillStatus()) || ReceiveEnum.Status.CANCELED.getCode().equals(orgReceive.getBillStatus())) {
            return ApiResponse.failed("当前单据状态，不允许更新！");
        }
        response.setContent(orgReceive);
        //基础校验
        baiscCheck(dto);
        return response;
    }

    /**
     * Splits totQtyIn across the lines in rounds, weighting each line by its share of
     * totItemQtyPrein. It stops when nothing is left or when a whole round places nothing.
     */
    public static Map<Long, BigDecimal> getQtyIn(BigDecimal totQtyIn, List<SgBReceiveItem> orgItemList, BigDecimal totItemQtyPrein) {
        BigDecimal totSurplusQty = totQtyIn;
        //循环明细，按比例待更新数量
        Map<Long, BigDecimal> itemPreinMap = Maps.newHashMap();
        while (totSurplusQty.compareTo(BigDecimal.ZERO) > 0) {
            //所有sku 明细原始剩余预收数量均为0，所有item 更新数量均 < 最小单位 跳出循环
            boolean flag = true;
            for (SgBReceiveItem orgItem : orgItemList) {
                BigDecimal qtyPrein = orgItem.getQtyPrein();
                // Lines with zero pre-receipt never get an entry, and callers treat a missing
                // entry as no share.
                if (qtyPrein.compareTo(BigDecimal.ZERO) == 0) {
                    continue;
                }
                //当前明细预收数量占比
                BigDecimal radio = orgItem.getQtyPrein().divide(totItemQtyPrein, 4, BigDecimal.ROUND_HALF_UP);
                if (itemPreinMap.containsKey(orgItem.getId())) {
                    // In later rounds a line's capacity is its pre-receipt minus what earlier
                    // rounds already gave it.
                    qtyPrein = qtyPrein.subtract(itemPreinMap.get(orgItem.getId()));
                }
                // The helper receives the unplaced remainder, the line's remaining capacity, the
                // original total and the ratio, and whatever it returns is recorded as this line's
                // portion for the round.
                BigDecimal qtyIn = QtyUtils.getItemQtyoutByRadio(totSurplusQty, qtyPrein, totQtyIn, radio);
                if (qtyIn.compareTo(BigDecimal.ZERO) > 0) {
                    flag = false;
                }
                itemPreinMap.put(orgItem.getId(), itemPreinMap.containsKey(orgItem.getId()) ? itemPreinMap.get(orgItem.getId()).add(qtyIn) : qtyIn);
                totSurplusQty = totSurplusQty.subtract(qtyIn);
                // Stopping mid-round once the remainder is exhausted leaves later lines without an
                // entry for that round.
                if (totSurplusQty.compareTo(BigDecimal.ZERO) == 0) {
                    break;
                }
            }
            // A round in which no line got a positive amount ends the loop, so a remainder that
            // cannot be placed is returned unplaced instead of looping forever.
            if (flag) {
                break;
            }
        }
        return itemPreinMap;
    }

    /**
     * Repeats the line-level split for batch rows grouped by SKU and batch code; for example, SKU
     * 101 with batch B1 is keyed 101_B1. It appends stock records to the caller's list but leaves
     * the header totals to the caller.
     */
    private void updateReceiverEffectiveItem(Long orgReceiveId, List<SgBReceiveEffectiveItem> storageEffectiveItemList, SgReceiveBillSubmitDto dto) {
        //查询原单
        Map<String, List<SgBReceiveEffectiveItem>> itemQtyMap = sgBReceiveEffectiveItemService.selectListByParentId(orgReceiveId).stream().collect(Collectors.groupingBy(item -> item.getPsCSkuId() + "_" + item.getBatchCode()));
        //计算
        for (SgReceiveItemSubmitDto reqItem : dto.getItemEffectiveList()) {
            // The request key is built the same way as the grouping key, so a request row matches
            // only stored rows with the same SKU and batch code.
            if (!itemQtyMap.containsKey(reqItem.getPsCSkuId() + "_" + reqItem.getBatchCode())) {
                continue;
            } else {
                List<SgBReceiveEffectiveItem> orgItemList = itemQtyMap.get(reqItem.getPsCSkuId() + "_" + reqItem.getBatchCode());
                if (orgItemList == null) {
                    continue;
                }
                //本次实收
                BigDecimal totQtyIn = reqItem.getQtyIn();
                //库存原始 预收数量
                BigDecimal totItemQtyPrein = orgItemList.stream().map(SgBReceiveEffectiveItem::getQtyPrein).reduce(BigDecimal.ZERO, BigDecimal::add);
                //实收数量  按比例
                Map<Long, BigDecimal> itemInMap = getQtyInEffective(totQtyIn, orgItemList, totItemQtyPrein);
                //解锁预收数量
                BigDecimal deductionQtyPrein = reqItem.getDeductionQtyPrein();
                // Same full-release test as for lines, applied per SKU and batch group.
                boolean isAll = deductionQtyPrein.compareTo(totItemQtyPrein) == 0;
                Map<Long, SgBReceiveEffectiveItem> updateItemMap = Maps.newHashMap();
                Map<Long, SgBReceiveEffectiveItem> storageItemMap = Maps.newHashMap();
                for (SgBReceiveEffectiveItem storageItem : orgItemList) {
                    storageItemMap.put(storageItem.getId(), storageItem);
                    if (!itemInMap.containsKey(storageItem.getId())) {
                        continue;
                    }
                    SgBReceiveEffectiveItem updateItem = new SgBReceiveEffectiveItem();
                    updateItem.setId(storageItem.getId());
                    BigDecimal qtyIn = itemInMap.get(storageItem.getId());
                    //实收数量 = 本次实收数量 + 累计实收数量
                    updateItem.setQtyReceive(storageItem.getQtyReceive().add(qtyIn));
                    //存储 实收数量主要用于 库存流水记录
                    storageItem.setQtyReceive(qtyIn);
                    //预收数量 = 当次预收数量 - 解锁的预收数量
                    updateItem.setQtyPrein(isAll ? BigDecimal.ZERO : storageItem.getQtyPrein().subtract(qtyIn));
                    //存储 解锁的预占库存 主要用于 库存流水记录
                    storageItem.setQtyPrein(isAll ? storageItem.getQtyPrein() : qtyIn);
                    //需要解锁的预收数量 = 需要解锁的预收数量 - 当前SKU池解锁的预收数量
                    deductionQtyPrein = deductionQtyPrein.subtract(storageItem.getQtyPrein());

                    //初始化更新人、更新时间
                    initialService.initialUpdateBaseDaoSystemValue(updateItem, dto.getLoginUser());
                    //存储预收-实收数量
                    updateItemMap.put(storageItem.getId(), updateItem);
                }
                List<SgBReceiveEffectiveItem> updateItemList = Lists.newArrayList();
                //收货数量 < 预收数量，解锁预收数量
                if (deductionQtyPrein.compareTo(BigDecimal.ZERO) > 0) {
                    List<SgBReceiveEffectiveItem> preinItemList = Lists.newArrayList();
                    for (SgBReceiveEffectiveItem storageItem : orgItemList) {
                        SgBReceiveEffectiveItem preinItem = new SgBReceiveEffectiveItem();
                        preinItem.setId(storageItem.getId());
                        preinItem.setQtyPrein(updateItemMap.containsKey(storageItem.getId()) ? updateItemMap.get(storageItem.getId()).getQtyPrein() : storageItem.getQtyPrein());
                        preinItemList.add(preinItem);
                    }
                    BigDecimal remainQtyPrein = preinItemList.stream().map(SgBReceiveEffectiveItem::getQtyPrein).reduce(BigDecimal.ZERO, BigDecimal::add);
                    Map<Long, BigDecimal> itemPreinMap = getQtyInEffective(deductionQtyPrein, preinItemList, remainQtyPrein);
                    for (Long id : itemPreinMap.keySet()) {
                        //当前明细ID 解锁的数量
                        BigDecimal qtyPrein = itemPreinMap.get(id);
                        if (updateItemMap.containsKey(id)) {
                            //解锁明细预占数量
                            SgBReceiveEffectiveItem updateItem = updateItemMap.get(id);
                            //存储明细预占数量
                            SgBReceiveEffectiveItem storageItem = storageItemMap.get(id);
                            //预收数量 = 剩余解锁的可用量 - 本次解锁的预收数量
                            updateItem.setQtyPrein(updateItem.getQtyPrein().subtract(qtyPrein));
                            //存储解锁的预收数量 = 本次解锁数量 + 原始解锁数量
                            storageItem.setQtyPrein(storageItem.getQtyPrein().add(qtyPrein));
                            updateItemList.add(updateItem);
                            // Records go into the list owned by submitSgBReceive, which later
                            // passes it to the stock service.
                            storageEffectiveItemList.add(storageItem);
                            //删除已解锁的 预占数量
                            updateItemMap.remove(id);
                        } else {
                            //解锁明细预占数量
                            SgBReceiveEffectiveItem updateItem = new SgBReceiveEffectiveItem();
                            updateItem.setId(id);
                            //存储明细预占数量
                            SgBReceiveEffectiveItem storageItem = storageItemMap.get(id);
                            //预收数量 = 原预收数量 - 本次解锁的预收数量
                            updateItem.setQtyPrein(storageItem.getQtyPrein().subtract(qtyPrein));
                            //存储解锁的预收数量 = 本次解锁数量
                            storageItem.setQtyPrein(qtyPrein);
                            //本次未实收
                            storageItem.setQtyReceive(BigDecimal.ZERO);
                            updateItemList.add(updateItem);
                            storageEffectiveItemList.add(storageItem);
                        }
                        // Unlike the line-level pass, no header total is lowered here.
                        deductionQtyPrein = deductionQtyPrein.subtract(qtyPrein);
                    }
                }
                // Rows touched only by the received split are added once here.
                for (SgBReceiveEffectiveItem updateItem : updateItemMap.values()) {
                    updateItemList.add(updateItem);
                    SgBReceiveEffectiveItem orgItem = storageItemMap.get(updateItem.getId());
                    storageEffectiveItemList.add(orgItem);
                }
                //更新预收-实收数量
                sgBReceiveEffectiveItemService.updateBatchById(updateItemList);
            }
        }
    }

    /**
     * Same rounded proportional split as getQtyIn, applied to batch rows.
     */
    public static Map<Long, BigDecimal> getQtyInEffective(BigDecimal totQtyIn, List<SgBReceiveEffectiveItem> orgItemList, BigDecimal totItemQtyPrein) {
        BigDecimal totSurplusQty = totQtyIn;
        //循环明细，按比例待更新数量
        Map<Long, BigDecimal> itemPreinMap = Maps.newHashMap();
        while (totSurplusQty.compareTo(BigDecimal.ZERO) > 0) {
            //所有sku 明细原始剩余预收数量均为0，所有item 更新数量均 < 最小单位 跳出循环
            boolean flag = true;
            for (SgBReceiveEffectiveItem orgItem : orgItemList) {
                BigDecimal qtyPrein = orgItem.getQtyPrein();
                if (qtyPrein.compareTo(BigDecimal.ZERO) == 0) {
                    continue;
                }
                //当前明细预收数量占比
                BigDecimal radio = orgItem.getQtyPrein().divide(totItemQtyPrein, 4, BigDecimal.ROUND_HALF_UP);
                if (itemPreinMap.containsKey(orgItem.getId())) {
                    qtyPrein = qtyPrein.subtract(itemPreinMap.get(orgItem.getId()));
                }
                // The row's remaining capacity shrinks by what earlier rounds gave it before the
                // helper is called.
                BigDecimal qtyIn = QtyUtils.getItemQtyoutByRadio(totSurplusQty, qtyPrein, totQtyIn, radio);
                if (qtyIn.compareTo(BigDecimal.ZERO) > 0) {
                    flag = false;
                }
                itemPreinMap.put(orgItem.getId(), itemPreinMap.containsKey(orgItem.getId()) ? itemPreinMap.get(orgItem.getId()).add(qtyIn) : qtyIn);
                totSurplusQty = totSurplusQty.subtract(qtyIn);
                if (totSurplusQty.compareTo(BigDecimal.ZERO) == 0) {
                    break;
                }
            }
            if (flag) {
                break;
            }
        }
        return itemPreinMap;
    }
}

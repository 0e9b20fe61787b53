/*
 * Records one physical outbound result against a logical send bill and releases the matching stock
 * pre-occupation. submitSend checks the request and takes a non-waiting Redis lock keyed by bill
 * number and type. It then loads the bill with its item and effective-date rows and spreads each
 * aggregated shipped quantity over the rows of the same SKU, or of the same SKU, batch and row
 * number. After writing the new sent and pre-out amounts and recomputing the header totals and
 * status, it hands the in-memory release lists to SgStoreStorageBySendBiz. allSend ships the whole
 * remaining pre-out of a bill in one step. Both methods run in a Spring transaction that is marked
 * rollback-only when an exception is caught, and both undo Redis-side storage calculations through
 * CommonStorageRollBackBiz on failure.
 */
package com.valsalin.sg.store.service.business.send;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mysql.cj.util.StringUtils;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.WarehouseTypeEnum;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.AssertBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSubmitVo;
import com.valsalin.sg.store.model.dto.send.SgPhyOutResultDto;
import com.valsalin.sg.store.model.dto.send.SgPhyOutResultItemDto;
import com.valsalin.sg.store.model.dto.send.SgSendBillSubmitDto;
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
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 逻辑发货单提交
 */
@Service
public class SgSendSubmitBiz {

    private static final Logger log = LoggerFactory.getLogger(SgSendSubmitBiz.class);

    /**
     * Reads and writes the send bill header: loads the bill, updates its totals and status, and
     * reads it back for its warehouse id in the effective-date path.
     */
    @Resource
    private SgSendService sgSendService;
    /**
     * Item-row persistence: lists a bill's rows, batch-updates sparse entities, voids the rows on
     * a full shipment, and gives the qty_pre_out and qty_send sums read back into the header.
     */
    @Resource
    private SgSendItemService sgSendItemService;
    /**
     * Fills the system audit values on each sparse update entity before it is saved; allSend
     * passes the caller's user info, and the other paths call the overload without it.
     */
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Applies the release lists to stock; its result carries the Redis keys a later rollback
     * needs.
     */
    @Resource
    private SgStoreStorageBySendBiz sgStoreStorageBySendBiz;
    /**
     * Undoes Redis-side storage calculations by key list when a submit fails.
     */
    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;
    /**
     * Same role as the item service, for the effective-date (batch) rows of a bill.
     */
    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;

    /**
     * Order matters here: parameters are checked before the lock is taken, and the lock is held
     * for the whole read-modify-write of the bill. Stock is changed only after the item rows and
     * header have been updated, so a stock failure thrown later rolls back those row updates as
     * well. Bad input, a busy lock, a missing or fully sent bill and any caught exception each
     * return a failed response. On success the vo carries the Redis keys produced by the storage
     * update.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgSendBillSubmitVo> submitSend(SgSendBillSubmitDto request) {
        if (log.isDebugEnabled()) {
            log.debug("SgSendSubmitBiz.submitSend params:{}", JSON.toJSONString(request));
        }

        SgSendBillSubmitVo vo = new SgSendBillSubmitVo();

        //初始化入参校验
        ApiResponse<Void> checkRes = this.checkParams(request);
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }
        // Keys supplied by the caller are read before the try block so the catch can hand them to
        // the rollback helpers.
        List<String> redisBillFtpKeyList = request.getRedisBillFtpKeyList();
        List<String> redisBillFtpKeyListByBatchCode = request.getRedisBillFtpKeyListByBatchCode();
        SgPhyOutResultDto phyOutResult = request.getPhyOutResult();
        // Ordinary result items drive the item rows; the separate effective list drives the
        // effective-date rows and is only read when effective tracking is on.
        List<SgPhyOutResultItemDto> phyOutResultItemList = request.getPhyOutResultItems();
        List<SgPhyOutResultItemDto> phyOutResultEffectiveItems = request.getPhyOutResultEffectiveItems();
        // The lock key uses the order number in place of the source bill number whenever one is
        // given, so two results for the same order contend for one lock.
        String sourceBillNo = request.getSourceBillNo();
        if (!StringUtils.isNullOrEmpty(request.getOrderNo())) {
            sourceBillNo = request.getOrderNo();
        }
        String lockRedisKey = SgRedisKey.getSendRedisKey(sourceBillNo, request.getSourceBillType());
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
		try {
            // A wait time of zero makes tryLock return at once, so a second submit for the same
            // bill gets the IN_PROGRESS code instead of queuing.
            if (!redisLock.tryLock(0, TimeUnit.MINUTES)) {
                return ApiResponse.failed(null, SgErrorCodeEnum.IN_PROGRESS.getCode(), "逻辑发货单正在被操作，请稍后重试！");
            }

            //获取发货单
            ApiResponse<SgSend> res = this.getSendFormDBAndCheckData(request);
            if (!res.isSuccess()) {
                return ApiResponse.failed(res.getDesc());
            }
            // The bill here is non-null and not ALL_SEND; its id drives every later read and
            // update.
            SgSend sgSendDB = res.getContent();
            Long sendId = sgSendDB.getId();

            //获取发货明细
            List<SgSendItem> sgSendItemListDB = sgSendItemService.selectSendItemList(sendId);
            // Effective rows are loaded even when effective tracking is off, but they are only
            // used when request.getIsOpenEffective() is true.
            List<SgSendEffectiveItem> sgSendEffectiveItemListDB = sgSendEffectiveItemService.selectSendEffectiveItemBysendIdList(sendId);
            //计算预出库数量是否为0
            BigDecimal totQtyPreOut = Optional.ofNullable(sgSendDB.getTotQtyPreOut()).orElse(BigDecimal.ZERO);
            //出库单的数量
            BigDecimal totQtyOut = Optional.ofNullable(phyOutResult.getTotQtyOut()).orElse(BigDecimal.ZERO);
            //计算剩余待发数量
            BigDecimal releaseQty = totQtyPreOut.subtract(totQtyOut);

            //判断逻辑发货单是否全部发货
            boolean isLast = StorageBasicDaoConstants.INT_ONE.equals(phyOutResult.getIsLast()) || 0 == BigDecimal.ZERO.compareTo(releaseQty);

            //聚合出库结果单明细按商品编码
            Map<Long, SgPhyOutResultItemDto> skuIdAndPhyOutResultItemMap = aggregationOutResultItemBySkuId(phyOutResultItemList);
            //处理发货单明细实际应占用数量
            List<SgSendItem> releaseSgSendItemList = new ArrayList<>();
            //处理发货单明细实际全部出库 应释放剩余占用
            List<SgSendItem> lastReleaseSgSendItemList = new ArrayList<>();

            //处理有效期
            //处理发货单明细实际应占用数量
            List<SgSendEffectiveItem> releaseSgSendEffectiveItemList = new ArrayList<>();
            //处理发货单明细实际全部出库 应释放剩余占用
            List<SgSendEffectiveItem> lastReleaseSgSendEffectiveItemList = new ArrayList<>();


            // isLast, computed above, is true when the result's flag equals INT_ONE or when the
            // header's pre-out total minus this result's total is zero. For example, pre-out 10
            // and out 10 gives 0, so the bill counts as fully sent even without the flag. When the
            // bill has no item rows, updateSgSendAndSgSendItem is skipped, so the header is not
            // rewritten either.
            if (CollectionUtils.isNotEmpty(sgSendItemListDB)) {
                //更新发货单明细实际出库数量 (发货数量)
                this.updateSgSendAndSgSendItem(isLast, sendId, request.getSourceBillType(), phyOutResult.getOutTime()
                        , sgSendItemListDB, skuIdAndPhyOutResultItemMap, releaseSgSendItemList, lastReleaseSgSendItemList, request.getUserInfo());
            }
            //处理有效期
            //逻辑发货单处理是否有有效期
            Boolean isHaveRowNo = false;
            // With tracking on, the first effective row's rowNo decides the mode for the whole
            // bill: greater than zero selects the row-number paths, otherwise matching is by SKU
            // plus batch. At least one effective row is needed here, because get(0) is read
            // directly.
            if (request.getIsOpenEffective()) {
                int rowNo = sgSendEffectiveItemListDB.get(0).getRowNo();
                if (rowNo > 0) {
                    isHaveRowNo = true;
                }
                this.updateSendEffectiveItem(sendId, phyOutResultEffectiveItems, sgSendEffectiveItemListDB, isLast, releaseSgSendEffectiveItemList, lastReleaseSgSendEffectiveItemList, request.getUserInfo(), isHaveRowNo);
            }


            // On a full shipment the last-release lists are passed on. They hold every row of each
            // SKU, whether or not this result reached it, so the storage side sees all remaining
            // pre-occupation. Otherwise only the rows this result consumed are passed.
            List<SgSendItem> sgSendItemList = isLast ? lastReleaseSgSendItemList : releaseSgSendItemList;
            List<SgSendEffectiveItem> sgSendEffectiveItemList = isLast ? lastReleaseSgSendEffectiveItemList : releaseSgSendEffectiveItemList;
            //逻辑发货单出库-释放未出库占用（种库存、加库存）
            ApiResponse<SgStorageBatchUpdateVo> storageRes = sgStoreStorageBySendBiz.submitSendStoragePreOut(request.getServiceNode(), sgSendDB, sgSendItemList, null, false
                    , phyOutResult.getSgPhyOutNoticesId(), phyOutResult.getSgPhyOutNoticesBillNo()
                    , request.getIsOpenEffective(), sgSendEffectiveItemList, isHaveRowNo);
            // The failure is thrown rather than returned, so that the catch below runs the storage
            // rollback and marks the transaction rollback-only.
            if (!storageRes.isSuccess()) {
                throw new BizException("逻辑发货单出库失败!" + storageRes.getDesc());
            }
            SgStorageBatchUpdateVo resultData = storageRes.getContent();
            int preOutUpdateResult = resultData.getPreoutUpdateResult();
            // A preout update result of 2 is also treated as failure and goes through the same
            // catch.
            if (preOutUpdateResult == 2) {
                throw new BizException("出库失败!");
            }
            if (CollectionUtils.isNotEmpty(resultData.getRedisBillFtpKeyList())) {
                vo.setRedisBillFtpKeyList(resultData.getRedisBillFtpKeyList());
            }

            // The effective sub-result is read only when tracking is on, and its keys go to the
            // separate by-batch-code field of the response.
            if (request.getIsOpenEffective() && CollectionUtils.isNotEmpty(resultData.getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList())) {
                vo.setRedisBillFtpKeyListByBatchCode(resultData.getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList());
            }

        } catch (Exception e) {
            // The exception is caught here, so Spring would otherwise commit on return; setting
            // rollback-only below is what undoes the row and header updates made above.
            log.error("SgSendBiz.submitSend 异常:", e);
            //回滚库存计算
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            //回滚有效期库存计算
            if (request.getIsOpenEffective() && CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);
            }
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());

        } finally {
            // Runs on every path out of the try block, including failures and early returns.
            redisLock.unlock();
        }

        return ApiResponse.success(vo);
    }



    /**
     * Marks every item of the given bill as fully sent in one step. Each row's current pre-out
     * becomes its sent amount and its pre-out drops to zero. The header gets the same treatment,
     * plus status ALL_SEND and the current time, and stock is changed through the transfer variant
     * of the storage call. Unlike submitSend, it takes no lock and reads no outbound result; all
     * quantities come from the in-memory rows in sendRel.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgSendBillSubmitVo> allSend(SgSendRel sendRel) {
        // Declared outside the try so the catch can roll back. It only receives keys after the
        // storage call has succeeded, so a failure before that point rolls back with an empty
        // list.
        List<String> redisBillFtpKeyList = new ArrayList<>();
        try {
            List<SgSendItem> updateSendItemList = new ArrayList<>();
            List<SgSendItem> releaseSendItemList = new ArrayList<>();
            for (SgSendItem sendItem : sendRel.getSendItemList()) {
                // Sparse entity for the database: only id, the two quantities and audit values are
                // set. For example, a row with pre-out 4 is written as pre-out 0 and sent 4,
                // because qtySend takes the row's pre-out as it stands.
                SgSendItem updateSendItem = new SgSendItem();
                updateSendItem.setId(sendItem.getId());
                updateSendItem.setQtyPreOut(BigDecimal.ZERO);
                updateSendItem.setQtySend(sendItem.getQtyPreOut());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem, sendRel.getUserInfo());

                // Full copy of the row with both pre-out and sent equal to the old pre-out (4 and
                // 4 in the same example); these copies form the release list handed to the storage
                // call.
                SgSendItem releaseSendItem = new SgSendItem();
                BeanUtils.copyProperties(sendItem, releaseSendItem);
                releaseSendItem.setQtyPreOut(sendItem.getQtyPreOut());
                releaseSendItem.setQtySend(sendItem.getQtyPreOut());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(releaseSendItem, sendRel.getUserInfo());

                updateSendItemList.add(updateSendItem);
                releaseSendItemList.add(releaseSendItem);
            }
            // Row updates are written before the header and before stock, all inside this
            // transaction.
            sgSendItemService.updateBatchById(updateSendItemList);

            SgSend updateSend = new SgSend();
            updateSend.setId(sendRel.getSend().getId());
            updateSend.setTotQtyPreOut(BigDecimal.ZERO);
            // The header's sent total is taken from its own pre-out total, not summed from the
            // rows.
            updateSend.setTotQtySend(sendRel.getSend().getTotQtyPreOut());
            updateSend.setBillStatus(SgBizEnum.SendBillStatus.ALL_SEND.getValue());
            updateSend.setSendTime(new Date());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSend, sendRel.getUserInfo());
            sgSendService.updateById(updateSend);

            // The original header object, which still carries its pre-out total, is passed
            // together with the release copies; updateSend was a separate object.
            ApiResponse<SgStorageBatchUpdateVo> apiRes = sgStoreStorageBySendBiz.submitSendStoragePreOutByTransfer(sendRel.getSend(), releaseSendItemList, sendRel.getServiceNode());
            if (!apiRes.isSuccess()) {
                throw new BusinessException(apiRes.getDesc());
            }
            redisBillFtpKeyList.addAll(apiRes.getContent().getRedisBillFtpKeyList());
            SgSendBillSubmitVo sendBillSubmitVo = new SgSendBillSubmitVo();
            sendBillSubmitVo.setRedisBillFtpKeyList(redisBillFtpKeyList);
            return ApiResponse.success(sendBillSubmitVo);
        } catch (Exception e) {
            // As in submitSend, the exception is caught here, so rollback-only must be set
            // explicitly for the row and header updates to be undone.
            log.error("SgSendBiz.allSend 异常:", e);
            //回滚库存计算
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        }
    }

    /**
     * 功能描述: 聚合出库结果单明细按商品编码
     *
     * @return java.util.Map<java.lang.Long, SgPhyOutResultItemDto>
     */
    private Map<Long, SgPhyOutResultItemDto> aggregationOutResultItemBySkuId(List<SgPhyOutResultItemDto> phyOutResultItemList) {
        // Merges result rows that share a SKU id into one entry whose qty is the sum; when adding,
        // a null qty counts as zero. The first DTO seen for a SKU is kept itself and its qty is
        // overwritten, so the request's own item objects change. Example: SKU 7 with qty 2 and qty
        // 3 gives one entry for 7 with qty 5. An empty input gives an empty map.
        Map<Long, SgPhyOutResultItemDto> skuIdAndPhyOutResultItemMap = new HashMap<>();

        for (SgPhyOutResultItemDto phyOutResultItem : phyOutResultItemList) {
            Long skuId = phyOutResultItem.getPsSkuId();
            if (skuIdAndPhyOutResultItemMap.containsKey(skuId)) {
                //已存在商品编码重复明细
                SgPhyOutResultItemDto orgResultItem = skuIdAndPhyOutResultItemMap.get(skuId);
                BigDecimal orgQty = Optional.ofNullable(orgResultItem.getQty()).orElse(BigDecimal.ZERO);
                BigDecimal qty = Optional.ofNullable(phyOutResultItem.getQty()).orElse(BigDecimal.ZERO);
                orgResultItem.setQty(qty.add(orgQty));
            } else {
                skuIdAndPhyOutResultItemMap.put(skuId, phyOutResultItem);
            }
        }
        return skuIdAndPhyOutResultItemMap;
    }

    /**
     * 功能描述: 更新发货单、明细实际出库数量
     *
     * @param isLast:              逻辑发货单是否全部发货
     * @param sendId:              逻辑发货单ID
     * @param sourceBillType:      来源单据类型
     * @param outTime:             出库时间
     * @param sgSendItemListDB:    逻辑发货单明细
     * @param skuIdAndPhyOutResultItemMap: 商品信息
     * @param releaseSgSendItemList:      本次出库数量
     * @param lastReleaseSgSendItemList:  逻辑发货单全部出库  待处理:本次出库数量+(逻辑发货单明细预出库-逻辑发货单实际出库)
     * @param userInfo:
     * @return void
     */
    @LogAnnotation
    private void updateSgSendAndSgSendItem(boolean isLast, Long sendId, Integer sourceBillType, Date outTime
            , List<SgSendItem> sgSendItemListDB
            , Map<Long, SgPhyOutResultItemDto> skuIdAndPhyOutResultItemMap
            , List<SgSendItem> releaseSgSendItemList
            , List<SgSendItem> lastReleaseSgSendItemList
             , LoginUserInfo userInfo) {

        // Groups the bill's item rows by SKU id so each aggregated result quantity can be spread
        // over all rows of its SKU. Rows of a SKU with no result entry get qtySend zero in memory
        // only: they are not written to the database, but on a full shipment they still join the
        // last-release list. After the loop, a full shipment voids the bill's item rows in one
        // call. The header is rebuilt last, so its totals are summed from the rows as just
        // updated.
        Map<Long, List<SgSendItem>> skuIdAndSendItemDBMap = sgSendItemListDB.stream().collect(Collectors.groupingBy(SgSendItem::getPsSkuId));
        if (MapUtils.isNotEmpty(skuIdAndSendItemDBMap)) {
            for (Map.Entry<Long, List<SgSendItem>> sendEntry : skuIdAndSendItemDBMap.entrySet()) {
                Long skuId = sendEntry.getKey();
                List<SgSendItem> sendItemsDB = sendEntry.getValue();
                //存在同商品编码多个发货单明细行 先根据rank排序
                List<SgSendItem> rankNotNulls = sendItemsDB.stream().filter(s -> s.getRank() != null).collect(Collectors.toList());
                int skuIdSendItemLineCount = sendItemsDB.size();
                if (skuIdSendItemLineCount > 1 && (skuIdSendItemLineCount == rankNotNulls.size())) {
                    // Rows are reordered by descending rank only when there is more than one row
                    // and every row has a rank; for example, ranks 1, 3, 2 become 3, 2, 1. A
                    // single row, or any null rank, keeps database order. processSendItem fills
                    // rows in this order.
                    sendItemsDB = sendItemsDB.stream().sorted((p1, p2) -> p2.getRank().intValue() - p1.getRank().intValue()).collect(Collectors.toList());
                }

                SgPhyOutResultItemDto phyOutResultItem = skuIdAndPhyOutResultItemMap.get(skuId);
                if (phyOutResultItem != null) {
                    List<SgSendItem> updateSendItemList = new ArrayList<>();
                    BigDecimal outQty = phyOutResultItem.getQty();
                    // The row count is passed by value, so processSendItem's decrements do not
                    // change this variable.
                    this.processSendItem(isLast, outQty, sendItemsDB, skuIdSendItemLineCount, updateSendItemList, releaseSgSendItemList);
                    if (CollectionUtils.isNotEmpty(updateSendItemList)) {
                        // Only rows that processSendItem reached are written; their sparse
                        // entities carry id, the new totals and audit values.
                        sgSendItemService.updateBatchById(updateSendItemList);
                    }
                } else {
                    //不存在对应出库结果单明细 说明未出库
                    sendItemsDB.forEach(o -> o.setQtySend(BigDecimal.ZERO));
                }

                //累加
                if (isLast) {
                    // On a full shipment every row of the SKU is added, including rows
                    // processSendItem never reached, which keep their database quantities.
                    lastReleaseSgSendItemList.addAll(sendItemsDB);
                }
            }
            //如果全部出库则批量作废更新明细
            if (isLast) {
                // Runs once after all SKUs, and only on a full shipment.
                sgSendItemService.batchVoidUpdateSendItems(sendId, userInfo.getUserId(), userInfo.getFullName(), new Date());
            }

        }

        //更新发货单
        SgSend updateSend = this.buildUpdateSendInfo(sendId, isLast, sourceBillType, outTime);
        // The header is updated even when no SKU had a result, so status, service node and send
        // time still change.
        sgSendService.updateById(updateSend);
        // The log text uses the description of the status just set, ALL_SEND or PART_SEND.
        InnerLog.addLog(sendId, "逻辑发货单" + SgBizEnum.SendBillStatus.getDesc(updateSend.getBillStatus()), "sg_send", null, "更新");
    }

    /**
     * Builds a sparse header update: status ALL_SEND when isLast and PART_SEND otherwise, the
     * service node from the bill type, and pre-out and sent totals from sumBySendId, whose JSON
     * must carry the keys qty_pre_out and qty_send. POS bills keep their existing send time.
     * Transfer bills use the outbound time when it is present. Every other case, including a
     * transfer without outTime, uses the current time.
     */
    private SgSend buildUpdateSendInfo(Long sendId, boolean isLast, Integer sourceBillType, Date outTime) {
        JSONObject jsonObject = sgSendItemService.sumBySendId(sendId);
        SgSend updateSend = new SgSend();
        updateSend.setId(sendId);
        updateSend.setBillStatus(isLast ? SgBizEnum.SendBillStatus.ALL_SEND.getValue() : SgBizEnum.SendBillStatus.PART_SEND.getValue());
        updateSend.setServiceNode(updateServiceNode(sourceBillType));
        updateSend.setTotQtyPreOut(jsonObject.getBigDecimal("qty_pre_out"));
        updateSend.setTotQtySend(jsonObject.getBigDecimal("qty_send"));
        //更新发货时间 POS单据不能更新发货时间 POS单是收款时间
        if (!sourceBillType.equals(SourceBillTypeEnum.RETAIL_POS.getCode())) {
            if (sourceBillType.equals(SourceBillTypeEnum.TRANSFER.getCode()) && outTime != null) {
                updateSend.setSendTime(outTime);
            } else {
                updateSend.setSendTime(new Date());
            }
        }
        // Audit values are filled without user info here, unlike in allSend.
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSend);
        return updateSend;
    }

    /**
     * Maps the source bill type to the service node written on the header. SALE, SALE_RETURN,
     * PURCHASE_RETURN, TRANSFER and RETAIL_POS each have one; any other type, including RETAIL,
     * gives null.
     */
    private Long updateServiceNode(int billType) {
        if (billType == SourceBillTypeEnum.SALE.getCode()) {
            return ServiceNodeEnum.SALE_OUT_SUBMIT.getCode();
        } else if (billType == SourceBillTypeEnum.SALE_RETURN.getCode()) {
            return ServiceNodeEnum.REF_SALE_OUT_SUBMIT.getCode();
        } else if (billType == SourceBillTypeEnum.PURCHASE_RETURN.getCode()) {
            return ServiceNodeEnum.REF_PUR_OUT_SUBMIT.getCode();
        } else if (billType == SourceBillTypeEnum.TRANSFER.getCode()) {
            return ServiceNodeEnum.TRANSFER_OUT_SUBMIT.getCode();
        } else if (billType == SourceBillTypeEnum.RETAIL_POS.getCode()) {
            return ServiceNodeEnum.RETAIL_POS_SUBMIT.getCode();
        }
        return null;
    }

    /**
     * 功能描述: 处理发货单明细 实际出库数量
     *
     * @param isLast:                  逻辑发货单出库结果单是否是最后一次发货
     * @param outQty:                 出库数量
     * @param sendItemsDB:             同商品编码多行逻辑发货单明细
     * @param skuIdSendItemLineCount:  同商品编码多行逻辑发货单明细数
     * @param updateSendItemList:      待更新发货单明细
     * @param releaseSgSendItemList:   待释放发货单明细
     * @return void
     */
    private void processSendItem(boolean isLast, BigDecimal outQty, List<SgSendItem> sendItemsDB, int skuIdSendItemLineCount, List<SgSendItem> updateSendItemList, List<SgSendItem> releaseSgSendItemList) {
        // Spreads outQty over the rows of one SKU in order, comparing magnitudes so negative
        // quantities behave the same way. A row whose pre-out is smaller than what remains is
        // filled, and the excess is carried on; the row that matches or exceeds the remainder ends
        // the loop. Only the subtract computed at the top of each pass is tested, so after case 1
        // the other two cases cannot fire in the same pass. Each touched row gets a sparse update,
        // and the mutated in-memory row goes to the release list with this result's amounts.
        for (SgSendItem sendItemDB : sendItemsDB) {
            Long sendItemId = sendItemDB.getId();
            BigDecimal orgQtyPreOut = sendItemDB.getQtyPreOut();
            BigDecimal orgQtySend = sendItemDB.getQtySend() == null ? BigDecimal.ZERO : sendItemDB.getQtySend();
            // Example with two rows of pre-out 5 and outQty 7: the first pass gives 7 - 5 = 2,
            // which is case 1; the second pass gives 2 - 5 = -3, which is case 3.
            BigDecimal subtract = outQty.abs().subtract(orgQtyPreOut.abs());

            SgSendItem updateSendItem = new SgSendItem();
            updateSendItem.setId(sendItemId);

            //1. 出库数量 > 预出库数量 存在同商品编码多个发货单明细行
            if (subtract.compareTo(BigDecimal.ZERO) > 0) {
                //逻辑发货单是部分 实际发货数量=所有预出库数量 ；逻辑发货单是全部 实际发货数量本次出库数量 结合累计判断
                BigDecimal qtySend = (skuIdSendItemLineCount > 1 ? orgQtyPreOut : outQty);
                // While more than one row remains, a row in case 1 ships exactly its pre-out; the
                // last remaining row ships the whole outQty. With rows 5 and 5 and outQty 12, the
                // first row ships 5 and leaves 7 with count 1, and the second row then ships 7
                // even though its pre-out is 5.
                sendItemDB.setQtySend(qtySend);
                sendItemDB.setQtyPreOut(qtySend);

                //释放发货单明细全部发货时需要判断是否有之前的实际预占
                releaseSgSendItemList.add(sendItemDB);

                //更新逻辑发货单明细
                updateSendItem.setQtySend(orgQtySend.add(qtySend));
                updateSendItem.setQtyPreOut(BigDecimal.ZERO);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
                updateSendItemList.add(updateSendItem);

                // Only the excess is carried to the next row, and the decremented count decides
                // whether that row may absorb all of it.
                outQty = subtract;
                skuIdSendItemLineCount--;
            }

            //2. 出库数量 == 预出库数量
            if (subtract.compareTo(BigDecimal.ZERO) == 0) {
                // Exact match: the row ships outQty and releases the same amount, and its database
                // pre-out becomes zero.
                sendItemDB.setQtySend(outQty);
                sendItemDB.setQtyPreOut(outQty);
                releaseSgSendItemList.add(sendItemDB);

                //更新逻辑发货单明细
                updateSendItem.setQtySend(orgQtySend.add(outQty));
                updateSendItem.setQtyPreOut(BigDecimal.ZERO);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
                updateSendItemList.add(updateSendItem);
                break;
            }

            //3. 出库数量 < 预出库数量
            if (subtract.compareTo(BigDecimal.ZERO) < 0) {
                // Short shipment: continuing rows 5 and 5 with outQty 7, the second row gets
                // qtySend 2. In memory its pre-out becomes 5 on a full shipment or 2 otherwise; in
                // the database it becomes 0 on a full shipment or 3, the unshipped part,
                // otherwise.
                sendItemDB.setQtySend(outQty);
                //逻辑发货单是部分 实际发货数量=所有预出库数量 ；逻辑发货单是全部 剩余数量
                sendItemDB.setQtyPreOut(isLast ? orgQtyPreOut : outQty);
                //释放发货单明细全部发货时需要判断是否有之前的实际预占
                releaseSgSendItemList.add(sendItemDB);

                //更新逻辑发货单明细
                updateSendItem.setQtySend(orgQtySend.add(outQty));
                updateSendItem.setQtyPreOut(isLast ? BigDecimal.ZERO : subtract.negate());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
                updateSendItemList.add(updateSendItem);
                break;
            }
        }
    }


    /**
     * 功能描述: 入参校验
     *
     * @return ApiResponse
     */
    private ApiResponse<Void> checkParams(SgSendBillSubmitDto dto) {
        // Requires a request, an outbound result header and a non-empty result item list; a
        // BizException from AssertBiz becomes a failed response carrying its message. Effective
        // items and the bill number are not checked here.
        try {
            AssertBiz.notNull(dto, "入参不能为空");
            AssertBiz.notNull(dto.getPhyOutResult(), "出库结果单不能为空！");
            AssertBiz.notEmpty(dto.getPhyOutResultItems(), "出库结果明细不能为空！");
        } catch (BizException e) {
            e.printStackTrace();
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 功能描述: 获取发货单 校验
     *
     * @return ApiResponse
     */
    private ApiResponse<SgSend> getSendFormDBAndCheckData(SgSendBillSubmitDto dto) {

        // The order number joins the lookup only for RETAIL bills. Every other type is looked up
        // by source bill number and type alone, even when the request carries an order number,
        // which still shaped the lock key.
        String orderNo = null;
        if (SourceBillTypeEnum.RETAIL.getCode() == dto.getSourceBillType().intValue()) {
            orderNo = dto.getOrderNo();
        }

        SgSend send = sgSendService.selectEffectiveSend(dto.getSourceBillNo(), orderNo, dto.getSourceBillType());
        // A missing bill and an ALL_SEND bill are both refused; any other status, including
        // PART_SEND, may receive further results.
        if (send == null) {
            return ApiResponse.failed("逻辑发货单不存在。来源单据编号：" + dto.getSourceBillNo());
        }

        //判断发货单是否存在并且状态为未出库/部分出库
        String billStatus = send.getBillStatus();
        if (SgBizEnum.SendBillStatus.ALL_SEND.getValue().equals(billStatus)) {
            return ApiResponse.failed("逻辑发货单单据状态单已经全部发货，不允许重复发货");
        }
        return ApiResponse.success(send);
    }


    /**
     * 更新发货有效期单明细
     *
     * @param sendId
     * @param phyOutResultEffectiveItems
     * @param sgSendEffectiveItemListDB
     * @param isLast
     * @param releaseSgSendEffectiveItemList
     * @param lastReleaseSgSendEffectiveItemList
     * @param userInfo
     * @param isHaveRowNo
     */
    private void updateSendEffectiveItem(Long sendId, List<SgPhyOutResultItemDto> phyOutResultEffectiveItems, List<SgSendEffectiveItem> sgSendEffectiveItemListDB, boolean isLast, List<SgSendEffectiveItem> releaseSgSendEffectiveItemList, List<SgSendEffectiveItem> lastReleaseSgSendEffectiveItemList, LoginUserInfo userInfo, Boolean isHaveRowNo) {

        //拿出仓库类型 到底是那种仓库
        if (isHaveRowNo) {

            // Picks one of three paths. With row numbers and a FUTURES warehouse (compared
            // case-insensitively), rows are matched by SKU and row number. With row numbers and
            // any other warehouse, rows are matched by SKU, batch code and row number, and a
            // shipped batch with no pre-occupied row is allowed. Without row numbers, rows are
            // matched by SKU and batch code. Each path fills the two release lists that submitSend
            // passes to stock. The bill is re-read here only for its warehouse id.
            SgSend send = sgSendService.getById(sendId);
            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(send.getSgWarehouseId());
            if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(WarehouseTypeEnum.FUTURES.getCode(), warehouse.getWarehouseType())) {

                // Result quantities come from each item's rowNoInfo JSON, not from its qty, and
                // are keyed skuId_rowNo to match the grouping of database rows below.
                Map<String, SgPhyOutResultItemDto> skuIdAndPhyOutResultItemMap = aggregationOutResultItemBySkuIdAndRowNo(phyOutResultEffectiveItems);
                Map<String, List<SgSendEffectiveItem>> skuIdAndSendItemDBMap = sgSendEffectiveItemListDB.stream().collect(Collectors.groupingBy(item -> item.getPsSkuId() + "_" + item.getRowNo()));
                if (MapUtils.isNotEmpty(skuIdAndSendItemDBMap)) {
                    for (Map.Entry<String, List<SgSendEffectiveItem>> sendEntry : skuIdAndSendItemDBMap.entrySet()) {
                        String skuIdAndRowNo = sendEntry.getKey();
                        List<SgSendEffectiveItem> sendItemsDB = sendEntry.getValue();
                        //存在同商品编码多个发货单明细行 先根据rank排序
                        List<SgSendEffectiveItem> rankNotNulls = sendItemsDB.stream().filter(s -> s.getRank() != null).collect(Collectors.toList());
                        int skuIdSendItemLineCount = sendItemsDB.size();
                        if (skuIdSendItemLineCount > 1 && (skuIdSendItemLineCount == rankNotNulls.size())) {
                            sendItemsDB = sendItemsDB.stream().sorted((p1, p2) -> p2.getRank().intValue() - p1.getRank().intValue()).collect(Collectors.toList());
                        }

                        SgPhyOutResultItemDto phyOutResultItem = skuIdAndPhyOutResultItemMap.get(skuIdAndRowNo);
                        if (phyOutResultItem != null) {
                            List<SgSendEffectiveItem> updateSendItemList = new ArrayList<>();
                            BigDecimal outQty = phyOutResultItem.getQty();
                            // Same spreading rules as processSendItem, applied to the effective
                            // rows of one SKU and row number.
                            this.processSendEffectiveItemByRow(isLast, outQty, sendItemsDB, skuIdSendItemLineCount, updateSendItemList, releaseSgSendEffectiveItemList);
                            if (CollectionUtils.isNotEmpty(updateSendItemList)) {
                                sgSendEffectiveItemService.updateBatchById(updateSendItemList);
                            }
                        } else {
                            //不存在对应出库结果单明细 说明未出库
                            sendItemsDB.forEach(o -> o.setQtySend(BigDecimal.ZERO));
                        }

                        //累加
                        if (isLast) {
                            // As for item rows, on a full shipment all rows of each key join the
                            // last-release list, and the rows are voided after the loop.
                            lastReleaseSgSendEffectiveItemList.addAll(sendItemsDB);
                        }

                    }
                    //如果全部出库则批量作废更新明细
                    if (isLast) {
                        sgSendEffectiveItemService.batchVoidUpdateSendItems(sendId, userInfo.getUserId(), userInfo.getFullName(), new Date());
                    }
                }
            } else {
                //聚合数据

                Map<String, SgPhyOutResultItemDto> skuIdAndPhyOutResultItemMap = aggregationOutResultItemBySkuIdAndRowNoAndBatchCode(phyOutResultEffectiveItems, sgSendEffectiveItemListDB);

                // Two groupings of the database rows: by SKU, batch and row for a direct match,
                // and by SKU and row to find a template when the shipped batch was never
                // pre-occupied.
                Map<String, List<SgSendEffectiveItem>> skuIdAndSendItemDBMap = sgSendEffectiveItemListDB.stream().collect(Collectors.groupingBy(item -> item.getPsSkuId() + "_" + item.getPreoutBatchCode() + "_" + item.getRowNo()));
                Map<String, List<SgSendEffectiveItem>> skuIdAndSendItemDBMapByRow = sgSendEffectiveItemListDB.stream().collect(Collectors.groupingBy(item -> item.getPsSkuId() + "_" + item.getRowNo()));
                if (MapUtils.isNotEmpty(skuIdAndSendItemDBMap)) {
                    // Unlike the other paths, this loop walks result entries rather than database
                    // rows, so database batches with no result are left alone until the
                    // full-shipment tally below.
                    for (Map.Entry<String, SgPhyOutResultItemDto> sendEntry : skuIdAndPhyOutResultItemMap.entrySet()) {
                        String skuIdAndRowNoAndBatchCode = sendEntry.getKey();

                        SgPhyOutResultItemDto sgPhyOutResultItemDto = sendEntry.getValue();

                        List<SgSendEffectiveItem> sgSendEffectiveItems = skuIdAndSendItemDBMap.get(skuIdAndRowNoAndBatchCode);
                        List<SgSendEffectiveItem> sgSendEffectiveItemListByRow = skuIdAndSendItemDBMapByRow.get(sgPhyOutResultItemDto.getPsSkuId() + "_" + sgPhyOutResultItemDto.getRowNo());
                        if (CollectionUtils.isEmpty(sgSendEffectiveItems)) {
                            // A shipped batch with no database row takes the first row of the same
                            // SKU and row number as its template; at least one such row is needed,
                            // since get(0) is read directly. Two release entries are produced. The
                            // first is a new row for the shipped batch, with qtySend equal to the
                            // result qty and pre-out zero. The second is a copy of the template,
                            // with qtySend zero and the same qty as pre-out. Example: 3 shipped
                            // from batch B against template batch A gives B sent 3 and A pre-out
                            // 3.
                            SgSendEffectiveItem templateItem = sgSendEffectiveItemListByRow.get(0);
                            //如果找不到对应的 则新增
                            SgSendEffectiveItem sgSendEffectiveItem = new SgSendEffectiveItem();
                            //字段尽量叠加
                            BeanConvertUtil.copyProperties(templateItem, sgSendEffectiveItem);
                            // The result DTO is copied after the template, so its values are
                            // applied on top. Ids and bill links are then cleared because this row
                            // is new.
                            BeanConvertUtil.copyProperties(sgPhyOutResultItemDto, sgSendEffectiveItem);
                            sgSendEffectiveItem.setId(null);
                            sgSendEffectiveItem.setSgSendId(null);
                            sgSendEffectiveItem.setSgSendItemId(null);
                            //定制化字段
                            sgSendEffectiveItem.setPreoutBatchCode(sgPhyOutResultItemDto.getBatchCode());
                            sgSendEffectiveItem.setQtySend(sgPhyOutResultItemDto.getQty());
                            sgSendEffectiveItem.setQtyPreOut(BigDecimal.ZERO);
                            sgSendEffectiveItem.setProductDate(sgPhyOutResultItemDto.getProductDate());
                            sgSendEffectiveItem.setExpireDate(sgPhyOutResultItemDto.getExpireDate());
                            sgSendEffectiveItem.setSgStoreId(templateItem.getSgStoreId());
                            releaseSgSendEffectiveItemList.add(sgSendEffectiveItem);

                            SgSendEffectiveItem templateItemCopy = new SgSendEffectiveItem();
                            BeanConvertUtil.copyProperties(templateItem, templateItemCopy);
                            templateItemCopy.setQtySend(BigDecimal.ZERO);
                            templateItemCopy.setQtyPreOut(sgPhyOutResultItemDto.getQty());
                            releaseSgSendEffectiveItemList.add(templateItemCopy);
                        } else {
                            List<SgSendEffectiveItem> updateSendItemList = new ArrayList<>();
                            //找出出库的逻辑发货单里面的数量
                            BigDecimal outQty = sgPhyOutResultItemDto.getQty();
                            // Only the first database row of the matching key is used.
                            this.processSendEffectiveItemByRowAndBatch(isLast, outQty, sgSendEffectiveItems.get(0), updateSendItemList, releaseSgSendEffectiveItemList, sgPhyOutResultItemDto);
                            if (CollectionUtils.isNotEmpty(updateSendItemList)) {
                                sgSendEffectiveItemService.updateBatchById(updateSendItemList);
                            }
                        }
                    }

                    //处理lastReleaseSgSendEffectiveItemList 集合
                    if (isLast) {
                        //将未出库的 存入lastReleaseSgSendEffectiveItemList 用来做预出库
                        for (SgSendEffectiveItem sgSendEffectiveItem : sgSendEffectiveItemListDB) {
                            // On a full shipment, each effective row's current pre-out, already
                            // changed in memory for rows this result reached, is reduced by the
                            // pre-out held in release entries with the same SKU, row and batch. A
                            // positive remainder is added as a new last-release entry with qtySend
                            // zero. Example: row pre-out 10 and matching release entries totalling
                            // 6 give an entry with pre-out 4. All release entries are then
                            // appended, and the effective rows are voided.
                            BigDecimal totalQtyPreOut = releaseSgSendEffectiveItemList.stream()
                                    .filter(item -> item.getPsSkuId().equals(sgSendEffectiveItem.getPsSkuId()) && item.getRowNo().equals(sgSendEffectiveItem.getRowNo()) && item.getPreoutBatchCode().equals(sgSendEffectiveItem.getPreoutBatchCode()))
                                    .map(SgSendEffectiveItem::getQtyPreOut)
                                    .filter(Objects::nonNull)
                                    .reduce(BigDecimal.ZERO, BigDecimal::add);
                            //总的预出库 - 已释放的预出库
                            BigDecimal subtract = sgSendEffectiveItem.getQtyPreOut().subtract(totalQtyPreOut);
                            if (subtract.compareTo(BigDecimal.ZERO) > 0) {
                                SgSendEffectiveItem sgSendEffectiveItemlast = new SgSendEffectiveItem();
                                BeanConvertUtil.copyProperties(sgSendEffectiveItem, sgSendEffectiveItemlast);
                                sgSendEffectiveItemlast.setId(null);
                                sgSendEffectiveItemlast.setSgSendId(null);
                                sgSendEffectiveItemlast.setSgSendItemId(null);
                                sgSendEffectiveItemlast.setQtySend(BigDecimal.ZERO);
                                sgSendEffectiveItemlast.setQtyPreOut(subtract);
                                lastReleaseSgSendEffectiveItemList.add(sgSendEffectiveItemlast);
                            }
                        }
                        //将本次释放的明细也存入
                        lastReleaseSgSendEffectiveItemList.addAll(releaseSgSendEffectiveItemList);
                        sgSendEffectiveItemService.batchVoidUpdateSendItems(sendId, userInfo.getUserId(), userInfo.getFullName(), new Date());
                    }
                }


            }
        } else {
            //聚合出库结果单明细按商品编码 和批次
            Map<String, SgPhyOutResultItemDto> skuIdAndPhyOutResultItemMap = aggregationOutResultItemBySkuIdAndBatchCode(phyOutResultEffectiveItems);
            // Without row numbers, both result and database rows are keyed skuId_batchCode, and
            // the same rank ordering and spreading rules as for item rows apply.
            Map<String, List<SgSendEffectiveItem>> skuIdAndSendItemDBMap = sgSendEffectiveItemListDB.stream().collect(Collectors.groupingBy(item -> item.getPsSkuId() + "_" + item.getPreoutBatchCode()));
            if (MapUtils.isNotEmpty(skuIdAndSendItemDBMap)) {
                for (Map.Entry<String, List<SgSendEffectiveItem>> sendEntry : skuIdAndSendItemDBMap.entrySet()) {
                    String skuIdAndBatchCode = sendEntry.getKey();
                    List<SgSendEffectiveItem> sendItemsDB = sendEntry.getValue();
                    //存在同商品编码多个发货单明细行 先根据rank排序
                    List<SgSendEffectiveItem> rankNotNulls = sendItemsDB.stream().filter(s -> s.getRank() != null).collect(Collectors.toList());
                    int skuIdSendItemLineCount = sendItemsDB.size();
                    if (skuIdSendItemLineCount > 1 && (skuIdSendItemLineCount == rankNotNulls.size())) {
                        sendItemsDB = sendItemsDB.stream().sorted((p1, p2) -> p2.getRank().intValue() - p1.getRank().intValue()).collect(Collectors.toList());
                    }

                    SgPhyOutResultItemDto phyOutResultItem = skuIdAndPhyOutResultItemMap.get(skuIdAndBatchCode);
                    if (phyOutResultItem != null) {
                        List<SgSendEffectiveItem> updateSendItemList = new ArrayList<>();
                        BigDecimal outQty = phyOutResultItem.getQty();
                        this.processSendEffectiveItem(isLast, outQty, sendItemsDB, skuIdSendItemLineCount, updateSendItemList, releaseSgSendEffectiveItemList);
                        if (CollectionUtils.isNotEmpty(updateSendItemList)) {
                            sgSendEffectiveItemService.updateBatchById(updateSendItemList);
                        }
                    } else {
                        //不存在对应出库结果单明细 说明未出库
                        sendItemsDB.forEach(o -> o.setQtySend(BigDecimal.ZERO));
                    }

                    //累加
                    if (isLast) {
                        lastReleaseSgSendEffectiveItemList.addAll(sendItemsDB);
                    }

                }
                //如果全部出库则批量作废更新明细
                if (isLast) {
                    sgSendEffectiveItemService.batchVoidUpdateSendItems(sendId, userInfo.getUserId(), userInfo.getFullName(), new Date());
                }

            }
        }

    }


    //聚合出库结果单明细 按商品编码和批次
    private Map<String, SgPhyOutResultItemDto> aggregationOutResultItemBySkuIdAndBatchCode(List<SgPhyOutResultItemDto> phyOutResultItemList) {
        // Same merge as aggregationOutResultItemBySkuId but keyed skuId_batchCode. A null batch
        // code becomes the text null in the key, which matches the concatenation used to group
        // database rows. The first DTO per key is kept and its qty is overwritten.
        Map<String, SgPhyOutResultItemDto> skuIdAndPhyOutResultItemMap = new HashMap<>();

        for (SgPhyOutResultItemDto phyOutResultItem : phyOutResultItemList) {
            String skuIdAndBatchCode = phyOutResultItem.getPsSkuId() + "_" + phyOutResultItem.getBatchCode();
            if (skuIdAndPhyOutResultItemMap.containsKey(skuIdAndBatchCode)) {
                //已存在商品编码和批次重复明细
                SgPhyOutResultItemDto orgResultItem = skuIdAndPhyOutResultItemMap.get(skuIdAndBatchCode);
                BigDecimal orgQty = Optional.ofNullable(orgResultItem.getQty()).orElse(BigDecimal.ZERO);
                BigDecimal qty = Optional.ofNullable(phyOutResultItem.getQty()).orElse(BigDecimal.ZERO);
                orgResultItem.setQty(qty.add(orgQty));
            } else {
                skuIdAndPhyOutResultItemMap.put(skuIdAndBatchCode, phyOutResultItem);
            }
        }
        return skuIdAndPhyOutResultItemMap;
    }

    /**
     * 功能描述: 处理发货有效期单明细 实际出库数量
     *
     * @param isLast:                 逻辑发货单出库结果单是否是最后一次发货
     * @param outQty                  出库数量
     * @param sendItemsDB             同商品编码/批次编码多行逻辑发货单明细
     * @param skuIdSendItemLineCount: 同商品编码/批次编码多行逻辑发货有效期单明细数
     * @param updateSendItemList      待更新发货单有效期单明细
     * @param releaseSgSendItemList   待释放发货单明细
     * @return void
     */
    private void processSendEffectiveItem(boolean isLast, BigDecimal outQty, List<SgSendEffectiveItem> sendItemsDB
            , int skuIdSendItemLineCount, List<SgSendEffectiveItem> updateSendItemList
            , List<SgSendEffectiveItem> releaseSgSendItemList) {
        // Same steps as processSendItem, for the effective rows of one SKU and batch; the worked
        // numbers there apply unchanged. In-memory rows added to the release list carry this
        // result's shipped and released amounts, while the sparse entities carry the new database
        // totals.
        for (SgSendEffectiveItem sendItemDB : sendItemsDB) {
            Long sendItemId = sendItemDB.getId();
            BigDecimal orgQtyPreOut = sendItemDB.getQtyPreOut();
            BigDecimal orgQtySend = sendItemDB.getQtySend() == null ? BigDecimal.ZERO : sendItemDB.getQtySend();
            BigDecimal subtract = outQty.abs().subtract(orgQtyPreOut.abs());

            SgSendEffectiveItem updateSendItem = new SgSendEffectiveItem();
            updateSendItem.setId(sendItemId);

            //1. 出库数量 > 预出库数量 存在同商品编码多个发货单明细行
            if (subtract.compareTo(BigDecimal.ZERO) > 0) {
                //逻辑发货单是部分 实际发货数量=所有预出库数量 ；逻辑发货单是全部 实际发货数量本次出库数量 结合累计判断
                BigDecimal qtySend = (skuIdSendItemLineCount > 1 ? orgQtyPreOut : outQty);
                sendItemDB.setQtySend(qtySend);
                sendItemDB.setQtyPreOut(qtySend);

                //释放发货单明细全部发货时需要判断是否有之前的实际预占
                releaseSgSendItemList.add(sendItemDB);

                //更新逻辑发货单有效期单明细
                updateSendItem.setQtySend(orgQtySend.add(qtySend));
                updateSendItem.setQtyPreOut(BigDecimal.ZERO);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
                updateSendItemList.add(updateSendItem);

                outQty = subtract;
                skuIdSendItemLineCount--;
            }

            //2. 出库数量 == 预出库数量
            if (subtract.compareTo(BigDecimal.ZERO) == 0) {
                sendItemDB.setQtySend(outQty);
                sendItemDB.setQtyPreOut(outQty);
                releaseSgSendItemList.add(sendItemDB);

                //更新逻辑发货单有效期单明细
                updateSendItem.setQtySend(orgQtySend.add(outQty));
                updateSendItem.setQtyPreOut(BigDecimal.ZERO);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
                updateSendItemList.add(updateSendItem);
                break;
            }

            //3. 出库数量 < 预出库数量
            if (subtract.compareTo(BigDecimal.ZERO) < 0) {
                sendItemDB.setQtySend(outQty);
                //逻辑发货单是部分 实际发货数量=所有预出库数量 ；逻辑发货单是全部 剩余数量
                sendItemDB.setQtyPreOut(isLast ? orgQtyPreOut : outQty);
                //释放发货单明细全部发货时需要判断是否有之前的实际预占
                releaseSgSendItemList.add(sendItemDB);

                //更新逻辑发货单有效期单明细
                updateSendItem.setQtySend(orgQtySend.add(outQty));
                updateSendItem.setQtyPreOut(isLast ? BigDecimal.ZERO : subtract.negate());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
                updateSendItemList.add(updateSendItem);
                break;
            }
        }
    }


    //聚合出库结果单明细 按商品编码和行号
    private Map<String, SgPhyOutResultItemDto> aggregationOutResultItemBySkuIdAndRowNo(List<SgPhyOutResultItemDto> phyOutResultItemList) {
        // Expands each result item into one entry per row number in its rowNoInfo and sums
        // quantities per skuId_rowNo. Example: SKU 9 with rowNoInfo {"1":2,"3":5} gives 9_1 qty 2
        // and 9_3 qty 5, and a second SKU 9 item with {"1":4} raises 9_1 to 6. The item's own qty
        // field is not used. New DTOs are created, so the input items are left unchanged.
        Map<String, SgPhyOutResultItemDto> skuIdAndPhyOutResultItemMap = new HashMap<>();

        for (SgPhyOutResultItemDto phyOutResultItem : phyOutResultItemList) {
            String rowInfoStr = phyOutResultItem.getRowNoInfo();
            // rowNoInfo is a JSON object mapping row number to quantity. Each key must parse as an
            // int, and each value is read as BigDecimal. Each key gets its own copy of the result
            // object, carrying that key's rowNo and qty.
            JSONObject rowInfo = JSONObject.parseObject(rowInfoStr);
            for (Map.Entry<String, Object> entry : rowInfo.entrySet()) {
                // A key that is not a decimal integer makes Integer.parseInt throw
                // NumberFormatException, which reaches submitSend's catch.
                int rowNo = Integer.parseInt(entry.getKey());
                BigDecimal outQty = rowInfo.getBigDecimal(entry.getKey());

                String skuIdAndRowNo = phyOutResultItem.getPsSkuId() + "_" + rowNo;
                if (skuIdAndPhyOutResultItemMap.containsKey(skuIdAndRowNo)) {
                    //已存在商品编码和行号重复明细
                    SgPhyOutResultItemDto orgResultItem = skuIdAndPhyOutResultItemMap.get(skuIdAndRowNo);
                    BigDecimal orgQty = Optional.ofNullable(orgResultItem.getQty()).orElse(BigDecimal.ZERO);
                    orgResultItem.setQty(outQty.add(orgQty));
                } else {
                    SgPhyOutResultItemDto phyOutResultItemDtoNew = new SgPhyOutResultItemDto();
                    BeanConvertUtil.copyProperties(phyOutResultItem, phyOutResultItemDtoNew);
                    phyOutResultItemDtoNew.setRowNo(rowNo);
                    phyOutResultItemDtoNew.setQty(outQty);
                    skuIdAndPhyOutResultItemMap.put(skuIdAndRowNo, phyOutResultItemDtoNew);
                }
            }
        }
        return skuIdAndPhyOutResultItemMap;
    }

    /**
     * Same steps as processSendEffectiveItem, applied to rows grouped by SKU and row number in the
     * FUTURES path.
     */
    private void processSendEffectiveItemByRow(boolean isLast, BigDecimal outQty, List<SgSendEffectiveItem> sendItemsDB
            , int skuIdSendItemLineCount, List<SgSendEffectiveItem> updateSendItemList
            , List<SgSendEffectiveItem> releaseSgSendItemList) {
        for (SgSendEffectiveItem sendItemDB : sendItemsDB) {
            Long sendItemId = sendItemDB.getId();
            BigDecimal orgQtyPreOut = sendItemDB.getQtyPreOut();
            BigDecimal orgQtySend = sendItemDB.getQtySend() == null ? BigDecimal.ZERO : sendItemDB.getQtySend();
            BigDecimal subtract = outQty.abs().subtract(orgQtyPreOut.abs());

            SgSendEffectiveItem updateSendItem = new SgSendEffectiveItem();
            updateSendItem.setId(sendItemId);

            //1. 出库数量 > 预出库数量 存在同商品编码多个发货单明细行
            if (subtract.compareTo(BigDecimal.ZERO) > 0) {
                //逻辑发货单是部分 实际发货数量=所有预出库数量 ；逻辑发货单是全部 实际发货数量本次出库数量 结合累计判断
                BigDecimal qtySend = (skuIdSendItemLineCount > 1 ? orgQtyPreOut : outQty);
                sendItemDB.setQtySend(qtySend);
                sendItemDB.setQtyPreOut(qtySend);

                //释放发货单明细全部发货时需要判断是否有之前的实际预占
                releaseSgSendItemList.add(sendItemDB);

                //更新逻辑发货单有效期单明细
                updateSendItem.setQtySend(orgQtySend.add(qtySend));
                updateSendItem.setQtyPreOut(BigDecimal.ZERO);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
                updateSendItemList.add(updateSendItem);

                outQty = subtract;
                skuIdSendItemLineCount--;
            }

            //2. 出库数量 == 预出库数量
            if (subtract.compareTo(BigDecimal.ZERO) == 0) {
                sendItemDB.setQtySend(outQty);
                sendItemDB.setQtyPreOut(outQty);
                releaseSgSendItemList.add(sendItemDB);

                //更新逻辑发货单有效期单明细
                updateSendItem.setQtySend(orgQtySend.add(outQty));
                updateSendItem.setQtyPreOut(BigDecimal.ZERO);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
                updateSendItemList.add(updateSendItem);
                break;
            }

            //3. 出库数量 < 预出库数量
            if (subtract.compareTo(BigDecimal.ZERO) < 0) {
                sendItemDB.setQtySend(outQty);
                //逻辑发货单是部分 实际发货数量=所有预出库数量 ；逻辑发货单是全部 剩余数量
                sendItemDB.setQtyPreOut(isLast ? orgQtyPreOut : outQty);
                //释放发货单明细全部发货时需要判断是否有之前的实际预占
                releaseSgSendItemList.add(sendItemDB);

                //更新逻辑发货单有效期单明细
                updateSendItem.setQtySend(orgQtySend.add(outQty));
                updateSendItem.setQtyPreOut(isLast ? BigDecimal.ZERO : subtract.negate());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
                updateSendItemList.add(updateSendItem);
                break;
            }
        }
    }


    //聚合出库结果单明细
    private Map<String, SgPhyOutResultItemDto> aggregationOutResultItemBySkuIdAndRowNoAndBatchCode(List<SgPhyOutResultItemDto> phyOutResultItemList, List<SgSendEffectiveItem> sgSendEffectiveItemListDB) {
        // Expands each result item per row number of its rowNoInfo and sums quantities per
        // skuId_batchCode_rowNo, the same key order used to group database rows. A key with no
        // database row gets id 0 on its DTO. The map is then rebuilt in id order, so id 0 entries
        // come before entries with larger ids when updateSendEffectiveItem walks it; their
        // template copies are then already in the release list when a later row of the same SKU
        // and row subtracts earlier pre-out.
        Map<String, SgPhyOutResultItemDto> skuIdAndPhyOutResultItemMap = new HashMap<>();

        for (SgPhyOutResultItemDto phyOutResultItem : phyOutResultItemList) {
            String rowInfoStr = phyOutResultItem.getRowNoInfo();
            JSONObject rowInfo = JSONObject.parseObject(rowInfoStr);
            for (Map.Entry<String, Object> entry : rowInfo.entrySet()) {
                // Each entry starts as a full copy of the result item, then gets its own row
                // number and that row's quantity.
                SgPhyOutResultItemDto phyOutResultItemDtoNew = new SgPhyOutResultItemDto();
                BeanConvertUtil.copyProperties(phyOutResultItem, phyOutResultItemDtoNew);
                int rowNo = Integer.parseInt(entry.getKey());
                BigDecimal outQty = rowInfo.getBigDecimal(entry.getKey());

                String skuIdAndBatchCode = phyOutResultItemDtoNew.getPsSkuId() + "_" + phyOutResultItemDtoNew.getBatchCode() + "_" + rowNo;
                if (skuIdAndPhyOutResultItemMap.containsKey(skuIdAndBatchCode)) {
                    //已存在商品编码和批次重复明细
                    SgPhyOutResultItemDto orgResultItem = skuIdAndPhyOutResultItemMap.get(skuIdAndBatchCode);
                    BigDecimal orgQty = Optional.ofNullable(orgResultItem.getQty()).orElse(BigDecimal.ZERO);
                    orgResultItem.setQty(outQty.add(orgQty));
                } else {
                    phyOutResultItemDtoNew.setRowNo(rowNo);
                    phyOutResultItemDtoNew.setQty(outQty);

                    // The database grouping is rebuilt for each new key; it only tells whether
                    // this SKU, batch and row exists among the effective rows.
                    Map<String, List<SgSendEffectiveItem>> skuIdAndSendItemDBMap = sgSendEffectiveItemListDB.stream().collect(Collectors.groupingBy(item -> item.getPsSkuId() + "_" + item.getPreoutBatchCode() + "_" + item.getRowNo()));
                    List<SgSendEffectiveItem> sgSendEffectiveItems = skuIdAndSendItemDBMap.get(skuIdAndBatchCode);
                    // 理论上来说 实际出库明细里面 走到这一步 商品id  批次id  是能找到数据的

                    if (CollectionUtils.isEmpty(sgSendEffectiveItems)) {
                        //给新增一个的标记 暂时用id赋值
                        phyOutResultItemDtoNew.setId(0L);
                    }
                    skuIdAndPhyOutResultItemMap.put(skuIdAndBatchCode, phyOutResultItemDtoNew);
                }
            }
        }

        //将字典进行排序 按ID排序
        List<Map.Entry<String, SgPhyOutResultItemDto>> sortedList = skuIdAndPhyOutResultItemMap.entrySet()
                .stream()
                .sorted(Map.Entry.comparingByValue(Comparator.comparingLong(SgPhyOutResultItemDto::getId)))
                .collect(Collectors.toList());
        // LinkedHashMap keeps the sorted order for the caller's loop; comparingLong needs a
        // non-null id on every DTO.
        Map<String, SgPhyOutResultItemDto> sortedMap = new LinkedHashMap<>();
        sortedList.forEach(entry -> sortedMap.put(entry.getKey(), entry.getValue()));

        return sortedMap;

    }

    /**
     * Applies one result entry to one database row of the same SKU, batch and row number. It first
     * subtracts the pre-out that earlier entries already placed in the release list for that SKU
     * and row, so several batches sharing a row do not count the same pre-occupation twice. Any
     * excess over what remains goes to a new release row with no pre-out. On a full shipment, a
     * shortfall is added as a new row with qtySend zero.
     */
    private void processSendEffectiveItemByRowAndBatch(boolean isLast, BigDecimal outQty, SgSendEffectiveItem sendItemDB,
                                                       List<SgSendEffectiveItem> updateSendItemList, List<SgSendEffectiveItem> releaseSgSendEffectiveItemList, SgPhyOutResultItemDto sgPhyOutResultItemDto) {

        // Sums pre-out over every earlier release entry with the same SKU and row, across all
        // batches; null pre-out values are skipped.
        BigDecimal totalQtyPreOut = releaseSgSendEffectiveItemList.stream()
                .filter(item -> item.getPsSkuId().equals(sgPhyOutResultItemDto.getPsSkuId()) && item.getRowNo().equals(sgPhyOutResultItemDto.getRowNo()))
                .map(SgSendEffectiveItem::getQtyPreOut)
                .filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        Long sendItemId = sendItemDB.getId();
        // Example: row pre-out 10 with 4 already held by earlier entries for the row leaves 6.
        BigDecimal orgQtyPreOut = sendItemDB.getQtyPreOut().subtract(totalQtyPreOut);//需要取出预出库数据 -总的预出库数据 才是剩余的待出库
        BigDecimal orgQtySend = sendItemDB.getQtySend() == null ? BigDecimal.ZERO : sendItemDB.getQtySend();
        BigDecimal subtract = outQty.abs().subtract(orgQtyPreOut.abs());

        SgSendEffectiveItem updateSendItem = new SgSendEffectiveItem();
        updateSendItem.setId(sendItemId);

        //1. 出库数量 > 预出库数量
        if (subtract.compareTo(BigDecimal.ZERO) > 0) {
            //逻辑发货单是部分 实际发货数量=所有预出库数量 ；逻辑发货单是全部 实际发货数量本次出库数量 结合累计判断
            BigDecimal qtySend = orgQtyPreOut;//剩余的预出库数量
            // Over-shipment: with 6 remaining and outQty 8, this row ships 6, and its database
            // pre-out becomes 0.
            sendItemDB.setQtySend(qtySend);
            sendItemDB.setQtyPreOut(qtySend);

            //释放发货单明细全部发货时需要判断是否有之前的实际预占
            releaseSgSendEffectiveItemList.add(sendItemDB);

            //更新逻辑发货单有效期单明细
            updateSendItem.setQtySend(orgQtySend.add(qtySend));
            updateSendItem.setQtyPreOut(BigDecimal.ZERO);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
            updateSendItemList.add(updateSendItem);
            //需要拿出多余的数据 做出多余的出库对象 新增的
            outQty = subtract;// 多余的数据 放在这里
            SgSendEffectiveItem sgSendEffectiveItem = new SgSendEffectiveItem();
            //以有的数据为主 字段尽量叠加
            BeanConvertUtil.copyProperties(sendItemDB, sgSendEffectiveItem);
            sgSendEffectiveItem.setId(null);
            sgSendEffectiveItem.setSgSendId(null);
            sgSendEffectiveItem.setSgSendItemId(null);
            //定制化字段
            sgSendEffectiveItem.setQtySend(outQty);
            sgSendEffectiveItem.setQtyPreOut(BigDecimal.ZERO);
            releaseSgSendEffectiveItemList.add(sgSendEffectiveItem);

        }

        //2. 出库数量 == 预出库数量
        if (subtract.compareTo(BigDecimal.ZERO) == 0) {
            // Exact match: outQty 6 ships and releases 6, and the database pre-out becomes 0.
            sendItemDB.setQtySend(outQty);
            sendItemDB.setQtyPreOut(outQty);
            releaseSgSendEffectiveItemList.add(sendItemDB);

            //更新逻辑发货单有效期单明细
            updateSendItem.setQtySend(orgQtySend.add(outQty));
            updateSendItem.setQtyPreOut(BigDecimal.ZERO);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
            updateSendItemList.add(updateSendItem);
        }


        //3. 出库数量 < 预出库数量
        if (subtract.compareTo(BigDecimal.ZERO) < 0) {
            // Short shipment: with 6 remaining and outQty 4, the row ships 4. Its in-memory
            // pre-out is 6 on a full shipment and 4 otherwise, and the database keeps 0 or 2.
            sendItemDB.setQtySend(outQty);
            //逻辑发货单是部分 实际发货数量=所有预出库数量 ；逻辑发货单是全部 剩余数量
            sendItemDB.setQtyPreOut(isLast ? orgQtyPreOut : outQty);
            releaseSgSendEffectiveItemList.add(sendItemDB);

            //更新逻辑发货单有效期单明细
            updateSendItem.setQtySend(orgQtySend.add(outQty));
            updateSendItem.setQtyPreOut(isLast ? BigDecimal.ZERO : subtract.negate());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSendItem);
            updateSendItemList.add(updateSendItem);
            // On a full shipment the unshipped 2 is also added as its own release row with qtySend
            // zero.
            if (isLast) {
                SgSendEffectiveItem sgSendEffectiveItem = new SgSendEffectiveItem();
                //以有的数据为主 字段尽量叠加
                BeanConvertUtil.copyProperties(sendItemDB, sgSendEffectiveItem);
                sgSendEffectiveItem.setId(null);
                sgSendEffectiveItem.setSgSendId(null);
                sgSendEffectiveItem.setSgSendItemId(null);
                sgSendEffectiveItem.setQtySend(BigDecimal.ZERO);
                sgSendEffectiveItem.setQtyPreOut(subtract.negate());
                releaseSgSendEffectiveItemList.add(sgSendEffectiveItem);
            }
        }
    }



}

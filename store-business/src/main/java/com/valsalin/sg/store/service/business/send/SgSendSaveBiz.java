/*
 * Creates or updates a logical-warehouse send bill and reserves pre-out stock for its items, all
 * inside a nested transaction. saveSend validates the request and takes a no-wait Redis lock keyed
 * on source bill number and type. It then looks up the effective stored bill and either inserts a
 * new header with items or merges the request into the stored ones, following the update method.
 * Next it asks the storage service to apply pre-out changes and writes any shortage quantities
 * back onto the items and the header total. On any exception it rolls storage back through the
 * collected Redis keys, marks the transaction rollback-only and returns a failure, and the finally
 * block always unlocks.
 */
package com.valsalin.sg.store.service.business.send;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDtoBySend;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.basic.service.utils.AssertBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillSaveDto;
import com.valsalin.sg.store.model.dto.send.SgSendItemSaveDto;
import com.valsalin.sg.store.model.dto.send.SgSendSaveDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.common.CommonService;
import com.valsalin.sg.store.service.business.common.SgStoreStorageBySendBiz;
import com.valsalin.sg.store.service.business.utils.StoreUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 逻辑仓发货单新建，修改
 * </p>
 * 传入逻辑仓发货单保存对象
 * 1.校验入参
 * 2.生单
 * 创建并保存发货单主表信息
 * 创建并保存发货单明细信息
 * 3.逻辑仓发货单预占
 * <p>
 *
 */
@Deprecated
@Service
public class SgSendSaveBiz {

    private static final Logger log = LoggerFactory.getLogger(SgSendSaveBiz.class);

    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendItemService sgSendItemService;

    /**
     * Supplies the ids for new headers and new items, in both the create and the update path.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    private CommonService commonService;

    @Resource
    private SgStoreStorageBySendBiz sgStoreStorageBySendBiz;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Gives the bill number for newly created headers only; an updated bill keeps its stored
     * number.
     */
    @Resource
    private SgOrderNoBiz sgOrderNoBiz;

    /**
     * Looks up sku details that fill the spec, classify and barcode fields of new items.
     */
    @Resource
    private PsAdapter psAdapter;

    /**
     * Undoes storage changes named by the Redis keys gathered during a save; it is only called
     * from the catch block of saveSend.
     */
    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;

    /**
     * Errors after validation are caught and returned as failed responses, not rethrown. Because
     * of that, the method marks the transaction rollback-only itself. Under NESTED propagation,
     * that rolls back to this method's savepoint when a caller's transaction already exists.
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.NESTED)
    public ApiResponse<SgSendBillSaveVo> saveSend(SgSendBillSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgSendBiz.saveSend params:{}", JSON.toJSONString(dto));
        }
        ApiResponse<Void> checkRes = checkParams(dto);
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }
        // Declared before the try so the catch block can reach it. It starts empty, so a failure
        // before the storage update rolls back no storage.
        List<String> redisBillFtpKeyList = new ArrayList<>();
        Long sourceBillId = dto.getSendSaveDto().getSourceBillId();
        String sourceBillNo = dto.getSendSaveDto().getSourceBillNo();
        Integer sourceBillType = dto.getSendSaveDto().getSourceBillType();
        String orderNo = dto.getSendSaveDto().getOrderNo();
        SgSendBillSaveVo returnVO = new SgSendBillSaveVo();
        // Set early so the response carries a list even on paths that return before storage runs.
        // It is replaced later by the list the storage result returns.
        returnVO.setRedisBillFtpKeyList(redisBillFtpKeyList);
        // 1.获取分布式锁:保证逻辑仓发货单单号生成，查询和保存操作的原子性
        String lockRedisKey = SgRedisKey.getSendRedisKey(sourceBillNo, sourceBillType);
        // A lock supplied by the caller is used as is. Only when none is given is one built from
        // the source bill number and type.
        RedisReentrantLock redisLock = dto.getRedisReentrantLock();
        if (redisLock == null) {
            redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
        }
        try {
            // 2.尝试加锁,不等待
            if (!redisLock.tryLock(0, TimeUnit.MINUTES)) {
                return ApiResponse.failed(null, SgErrorCodeEnum.IN_PROGRESS.getCode(), "逻辑发货单正在被操作，请稍后重试！");
            }
            // 3.获取已保存逻辑仓发货单数据
            boolean isCreate = true;
            ApiResponse<SgSend> res = getSgSendFromDBAndCheckData(sourceBillId, sourceBillNo, orderNo, sourceBillType);
            if (!res.isSuccess()) {
                return ApiResponse.failed(res.getDesc());
            }
            SgSend sgSendDB = res.getContent();
            Map<String, SgSendItem> sendItemMapDB = null;
            if (sgSendDB != null) {
                isCreate = false;
                String billStatus = sgSendDB.getBillStatus();
                // Only bills still in CREATE or UPDATE status may be changed. Any other status
                // returns a failure naming that status's description, before anything is written.
                boolean flag = !SgBizEnum.SendBillStatus.CREATE.getValue().equals(billStatus) && !SgBizEnum.SendBillStatus.UPDATE.getValue().equals(billStatus);
                if (flag) {
                    String msg = "当前逻辑发货单据状态为[" + SgBizEnum.SendBillStatus.getDesc(billStatus) + "]不允许更新。";
                    return ApiResponse.failed(msg);
                }
                // 4. 聚合逻辑仓发货数据-从最新从数据库获取
                sendItemMapDB = getSendItemMapFromDB(sgSendDB.getId());
                if (log.isDebugEnabled()) {
                    log.debug("聚合的逻辑仓发货单明细 {}", JSON.toJSONString(sendItemMapDB));
                }
            }
            // 5. 逻辑仓新建/修改发货单
            SgSend sgSend = updateOrInsertSendBill(isCreate, dto, sendItemMapDB, sgSendDB);
            Long sgSendId = sgSend.getId();
            returnVO.setId(sgSendId);

            // 6.(1)判断对应逻辑仓是否启用负库存，获取逻辑仓启用负库存
            List<Long> storeIdList = dto.getSendItemSaveDtoList().stream().map(obj -> obj.getSgStoreId()).collect(Collectors.toList());
            Map<Long, SgStore> negativeStock = commonService.getNegativeStockOfStore(storeIdList);
            // 6.(2)更新逻辑发货单预出库
            ApiResponse<SgStorageBatchUpdateVo> apiResponse = sgStoreStorageBySendBiz.updateSendStoragePreOut(dto, sgSend, sendItemMapDB, negativeStock);
            if (!apiResponse.isSuccess()) {
                // Thrown, not returned, so the catch path runs storage rollback and marks the
                // transaction rollback-only.
                throw new IllegalArgumentException(apiResponse.getDesc());
            }
            SgStorageBatchUpdateVo resultData = apiResponse.getContent();
            // This list is what the catch block hands to rollBackStorage. Keys are added here,
            // right after the storage update succeeded.
            redisBillFtpKeyList.addAll(resultData.getRedisBillFtpKeyList());
            returnVO.setRedisSynchMqItemList(resultData.getRedisSynchMqItemList());
            // Taken from the storage result, then overridden with 3 whenever any item is reported
            // short.
            int preOutUpdateResult = resultData.getPreoutUpdateResult();
            //（1）预出库缺货处理 保存发货单缺货占用数
            List<SgStorageItemUpdateCommonModelDto> outStockItemList = resultData.getOutStockItemList();
            if (!CollectionUtils.isEmpty(outStockItemList)) {
                preOutUpdateResult = 3;
                // Items are corrected first because updateTotalQtyPreOut re-sums the header total
                // from the items now stored. Running it earlier would give a stale total.
                batchUpdateSendItemOfQtyPreOut(outStockItemList);
                updateTotalQtyPreOut(sgSendId);
            }
            returnVO.setRedisBillFtpKeyList(resultData.getRedisBillFtpKeyList());
            returnVO.setPreOutUpdateResult(preOutUpdateResult);
            returnVO.setUpdateResult(resultData);
            InnerLog.addLog(sgSendId, "新增逻辑发货单", "sg_send", null, "新增");
        } catch (Exception e) {
            log.error("SgSendBiz.saveSend 异常:", e);
            // Receives only the keys added after a successful storage update, so failures before
            // that point pass an empty list.
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        } finally {
            redisLock.unlock();
        }
        return ApiResponse.success(returnVO);
    }

    /**
     * Applies each reported shortage to its item by item id; a null change is sent as zero. The
     * bill id and the update's boolean result are only logged, so a false result does not stop the
     * loop or fail the save.
     */
    private void batchUpdateSendItemOfQtyPreOut(List<SgStorageItemUpdateCommonModelDto> outStockItemList) {
        for (SgStorageItemUpdateCommonModelDto outStockResult : outStockItemList) {
            Long billId = outStockResult.getBillId();
            Long billItemId = outStockResult.getBillItemId();
            BigDecimal qtyOutOfStock = Optional.ofNullable(outStockResult.getQtyPreoutChange()).orElse(BigDecimal.ZERO);
            boolean result = sgSendItemService.updateByOutStock(billItemId, qtyOutOfStock);
            if (log.isDebugEnabled()) {
                log.info("逻辑发货单缺货明细占用回滚!结果:{} 发货单id:{},缺货明细:{};", result, billId, billItemId);
            }
        }

    }

    /**
     * Reloads every item of the bill and writes their summed qtyPreOut as the header total; for
     * example, items holding 2, 3 and 0 give 5. The update object carries only the id and the
     * total.
     */
    private void updateTotalQtyPreOut(Long sendId) {
        List<SgSendItem> sendItems = sgSendItemService.selectSendItemList(sendId);
        BigDecimal totQtyPreOut = sendItems.stream().map(SgSendItem::getQtyPreOut).reduce(BigDecimal.ZERO, (a, b) -> a.add(b));
        totQtyPreOut = totQtyPreOut == null ? BigDecimal.ZERO : totQtyPreOut;
        SgSend updateSend = new SgSend();
        updateSend.setId(sendId);
        updateSend.setTotQtyPreOut(totQtyPreOut);
        boolean flag = sgSendService.updateById(updateSend);
        if (log.isDebugEnabled()) {
            log.info("逻辑发货单ID：" + sendId + "，更新逻辑发货的总占用数结果：" + flag);
        }
    }

    //校验
    private ApiResponse<Void> checkParams(SgSendBillSaveDto dto) {
        // Checks run in order and stop at the first failed assertion, which arrives here as a
        // BizException. So only that one message is returned, and no lock or write has happened
        // yet.
        try {
            AssertBiz.notNull(dto, "逻辑发货单信息不能为空");
            AssertBiz.notNull(dto.getSendSaveDto(), "逻辑发货单主表信息不能为空");
            AssertBiz.notNull(dto.getUserInfo(), "逻辑发货单UserInfo不能为空");
            AssertBiz.notNull(dto.getSendSaveDto().getSourceBillNo(), "来源单据编号不能为空");
            AssertBiz.notNull(dto.getSendSaveDto().getSourceBillType(), "来源单据类型不能为空");
            AssertBiz.notNull(dto.getSendSaveDto().getSgWarehouseId(), "实体仓ID不能为空");
            AssertBiz.notNull(dto.getSendSaveDto().getSgWarehouseCode(), "实体仓编号不能为空");
            AssertBiz.notNull(dto.getSendSaveDto().getSgWarehouseName(), "实体仓名称不能为空");
            // At least one item is required. Each item's sku code is checked first because the
            // later messages embed it.
            AssertBiz.isTrue(!CollectionUtils.isEmpty(dto.getSendItemSaveDtoList()), "逻辑发货单明细信息不能为空");
            List<SgSendItemSaveDto> sendItemSaveDtoList = dto.getSendItemSaveDtoList();
            for (SgSendItemSaveDto item : sendItemSaveDtoList) {
                AssertBiz.notNull(item, "来源明细不能为空！");
                String psSkuCode = item.getPsSkuCode();
                AssertBiz.notNull(psSkuCode, "规格编码不能为空！");
                AssertBiz.notNull(item.getSourceBillItemId(), "[" + psSkuCode + "]来源单据ID不能为空！");
                AssertBiz.notNull(item.getSgStoreId(), "[" + psSkuCode + "]逻辑仓ID不能为空！");
                AssertBiz.notNull(item.getSgStoreCode(), "[" + psSkuCode + "]逻辑仓编码不能为空！");
                AssertBiz.notNull(item.getSgStoreName(), "[" + psSkuCode + "]逻辑仓名称不能为空！");
                AssertBiz.notNull(item.getPsSkuId(), "[" + psSkuCode + "]规格ID不能为空！");
                AssertBiz.notNull(item.getPsProId(), "[" + psSkuCode + "]商品ID不能为空！");
                AssertBiz.notNull(item.getPsProCode(), "[" + psSkuCode + "]商品编码不能为空！");
                AssertBiz.notNull(item.getPsProName(), "[" + psSkuCode + "]商品名称不能为空！");
            }
        } catch (BizException e) {
            e.printStackTrace();
            return ApiResponse.failed(e.getMessage());
        }

        return ApiResponse.success();
    }

    /**
     * 获取已生效的逻辑仓发货单据
     *
     * @return 逻辑仓发货单(不存在时为null)
     */
    private ApiResponse<SgSend> getSgSendFromDBAndCheckData(Long sourceBillId, String sourceBillNo, String orderNo, Integer sourceBillType) {

        // Always returns success. The content is null when no effective bill matches the source
        // bill number, order number and type, which saveSend reads as the create case.
        SgSend sgSend = sgSendService.selectEffectiveSend(sourceBillNo, orderNo, sourceBillType);
        return ApiResponse.success(sgSend);
    }

    /**
     * 查询逻辑仓发货单据明细
     *
     * @param sendId 逻辑仓发货单Id
     * @return Map<明细键(规格ID+逻辑仓ID+来源明细ID), 逻辑仓发货单明细>
     */
    private Map<String, SgSendItem> getSendItemMapFromDB(Long sendId) {
        // Stays null when the bill has no items; buildSgSendItemForUpdate null-checks the map
        // before using it.
        Map<String, SgSendItem> map = null;
        List<SgSendItem> sendItemListDB = sgSendItemService.selectSendItemList(sendId);
        if (!CollectionUtils.isEmpty(sendItemListDB)) {
            // Uses the same key builder as buildSgSendItemForUpdate so lookups match.
            // Collectors.toMap throws IllegalStateException if two stored items share a sku, store
            // and source item, which aborts the save through saveSend's catch.
            map = sendItemListDB.stream().collect(Collectors.toMap(
                    obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId(), obj.getSourceBillItemId()),
                    Function.identity()
            ));
        }
        return map;
    }

    /**
     * 构建逻辑仓发货单 （新增）
     * 1.生成发货单单号
     * 2.整理逻辑仓发货单单据状态(新增)
     * 3.整理逻辑仓发货总占用数量
     * 4.整理系统栏位
     *
     * @param sendSaveDto           逻辑仓发货单保存信息
     * @param sendItemSaveDtoList 逻辑仓发货单明细保存信息
     * @return 逻辑仓发货单
     */
    private SgSend buildSgSendForNew(SgSendSaveDto sendSaveDto, List<SgSendItemSaveDto> sendItemSaveDtoList) {
        SgSend send = new SgSend();
        // Copies matching request fields first, so the id, number, status and date set after it
        // overwrite anything copied.
        BeanUtils.copyProperties(sendSaveDto, send);

        String billNo = sgOrderNoBiz.getSendOrderNo();
        Long id = idSequenceGenerator.generateId(SgSend.class);
        send.setId(id);
        send.setBillNo(billNo);
        send.setBillStatus(SgBizEnum.SendBillStatus.CREATE.getValue());
        send.setBillDate(new Date());
        //设置逻辑仓发货总占用数量
        BigDecimal totalQtyPreOut = BigDecimal.ZERO;
        for (SgSendItemSaveDto sgSendItemSaveDto : sendItemSaveDtoList) {
            totalQtyPreOut = totalQtyPreOut.add(Optional.ofNullable(sgSendItemSaveDto.getQtyPreOut()).orElse(BigDecimal.ZERO));
        }
        send.setTotQtyPreOut(totalQtyPreOut);
        // Fills insert-time system fields, as is done for every new header and item here.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(send);
        return send;
    }

    /**
     * 构建逻辑仓发货明细（新增）
     * 1.初始化逻辑仓发货单Id
     * 2.初始化逻辑仓发货单明细Id
     * 3.商品信息填充
     * 4.整理系统栏位
     *
     * @return 逻辑仓发货明细
     */
    private List<SgSendItem> buildSgSendItemForNew(Long sgSendId, List<SgSendItemSaveDto> sendItemSaveDtoList) {
        List<SgSendItem> list = new ArrayList<>();

        // Distinct sku ids allow a single lookup however many items share a sku.
        List<Long> skuIdList = sendItemSaveDtoList.stream().map(SgStoreBillItemBaseDtoBySend::getPsSkuId).distinct().collect(Collectors.toList());
        Map<Long, QueryInteriorSkuVO> skuMap = psAdapter.getSkuInfoMap(skuIdList);
        // Assert.notNull throws IllegalArgumentException only when the whole map is null. A sku
        // missing from the map just skips enrichment for that item.
        Assert.notNull(skuMap, "未查询到sku信息, skuIdList:" + JSON.toJSONString(skuIdList));

        for (SgSendItemSaveDto sgSendItemSaveDto : sendItemSaveDtoList) {
            Long sendItemId = idSequenceGenerator.generateId(SgSendItem.class);
            // The generated id is also written back onto the request dto, which saveSend later
            // passes to the storage update along with the copied sku fields.
            sgSendItemSaveDto.setId(sendItemId);

            SgSendItem sgSendItem = new SgSendItem();
            BeanUtils.copyProperties(sgSendItemSaveDto, sgSendItem);
            QueryInteriorSkuVO skuInfoVo = skuMap.get(sgSendItemSaveDto.getPsSkuId());
            if (skuInfoVo != null) {
                // The spec1 fields take the sku's own id, code and name from the lookup.
                sgSendItem.setPsSpec1Id(skuInfoVo.getSkuId());
                sgSendItem.setPsSpec1Code(skuInfoVo.getSkuCode());
                sgSendItem.setPsSpec1Name(skuInfoVo.getSkuName());
                sgSendItem.setPsProClassify(skuInfoVo.getClassify());
                sgSendItem.setBarCode(skuInfoVo.getBarCode());
                sgSendItemSaveDto.setPsSpec1Id(skuInfoVo.getSkuId());
                sgSendItemSaveDto.setPsSpec1Code(skuInfoVo.getSkuCode());
                sgSendItemSaveDto.setPsSpec1Name(skuInfoVo.getSkuName());
                sgSendItemSaveDto.setPsProClassify(skuInfoVo.getClassify());
                sgSendItemSaveDto.setBarCode(skuInfoVo.getBarCode());
            }

            sgSendItem.setId(sendItemId);
            sgSendItem.setSgSendId(sgSendId);
            baseDaoInitialService.initialInsertBaseDaoSystemValue(sgSendItem);
            list.add(sgSendItem);
        }
        return list;
    }

    /**
     * 构建逻辑仓发货单(修改)
     * 1.整理逻辑仓发货单单据状态修改
     * 2.整理逻辑仓发货总占用数量
     * 3.初始化系统栏位
     *
     * @param updateType            更新方式
     * @param sendSaveDto           逻辑仓发货单保存信息
     * @param sendItemSaveDtoList 逻辑仓发货单明细保存信息
     * @param sgBSendDB             已存在逻辑仓发货单
     * @return 逻辑仓发货单
     */
    private SgSend buildSgSendForUpdate(Integer updateType, SgSendSaveDto sendSaveDto, List<SgSendItemSaveDto> sendItemSaveDtoList, SgSend sgBSendDB) {
        SgSend send = new SgSend();
        BeanUtils.copyProperties(sendSaveDto, send);
        // Keeps the stored id, bill number and bill date, using the current date only when the
        // stored one is null. Status always moves to UPDATE.
        send.setId(sgBSendDB.getId());
        send.setBillNo(sgBSendDB.getBillNo());
        send.setBillStatus(SgBizEnum.SendBillStatus.UPDATE.getValue());
        send.setBillDate(sgBSendDB.getBillDate() == null ? new Date() : sgBSendDB.getBillDate());

        BigDecimal totalQtyPreOut = BigDecimal.ZERO;
        BigDecimal totalQtySend = BigDecimal.ZERO;
        // Both totals sum the request items, with null taken as zero.
        for (SgSendItemSaveDto sgSendItemSaveDto : sendItemSaveDtoList) {
            totalQtyPreOut = totalQtyPreOut.add(Optional.ofNullable(sgSendItemSaveDto.getQtyPreOut()).orElse(BigDecimal.ZERO));
            totalQtySend = totalQtySend.add(Optional.ofNullable(sgSendItemSaveDto.getQtySend()).orElse(BigDecimal.ZERO));
        }
        //非全量覆盖时累加已有占用数量
        if (!SgBizEnum.SendItemUpdateType.ALL.getValue().equals(updateType)) {
            BigDecimal totQtyPreOutDB = Optional.ofNullable(sgBSendDB.getTotQtyPreOut()).orElse(BigDecimal.ZERO);
            totalQtyPreOut = totalQtyPreOut.add(totQtyPreOutDB);
        }
        send.setTotQtyPreOut(totalQtyPreOut);
        send.setTotQtySend(totalQtySend);
        // Uses update-time system fields, unlike the insert initialisation used for new bills.
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(send);
        return send;
    }

    /**
     * 构建逻辑仓发货明细（修改）
     * 1.已存在的明细更新占用数量
     * 2.不存在的明细新增
     * 3.整理系统栏位
     *
     * @param updateType             更新方式
     * @param map                    已存在逻辑仓发货单明细Map<明细键, 逻辑仓发货单明细>
     * @param sendItemSaveDtoList 逻辑仓发货明细
     * @return 逻辑仓发货明细
     */
    private List<SgSendItem> buildSgSendItemForUpdate(Long sendId, Integer updateType, Map<String, SgSendItem> map, List<SgSendItemSaveDto> sendItemSaveDtoList) {
        List<SgSendItem> list = new ArrayList<>();

        for (SgSendItemSaveDto sgSendItemSaveDto : sendItemSaveDtoList) {
            // For a matched item this object carries only the id, qtyPreOut, possibly qty and
            // system fields, so other stored columns are not copied from the request.
            SgSendItem sgSendItem = new SgSendItem();
            //获取存在的逻辑仓发货单明细
            String key = StoreUtils.getSendItemMapForMapKey(sgSendItemSaveDto.getPsSkuId(), sgSendItemSaveDto.getSgStoreId(), sgSendItemSaveDto.getSourceBillItemId());
            SgSendItem sgBSendItemDB = map != null ? map.get(key) : null;
            if (sgBSendItemDB != null) {
                //设置逻辑仓发货单明细Id
                sgSendItem.setId(sgBSendItemDB.getId());

                BigDecimal reqQty = Optional.ofNullable(sgSendItemSaveDto.getQty()).orElse(BigDecimal.ZERO);
                BigDecimal reqQtyPreOut = Optional.ofNullable(sgSendItemSaveDto.getQtyPreOut()).orElse(BigDecimal.ZERO);
                BigDecimal qtyPreOutDB = Optional.ofNullable(sgBSendItemDB.getQtyPreOut()).orElse(BigDecimal.ZERO);
                //非全量覆盖时累加已有占用数量
                if (!SgBizEnum.SendItemUpdateType.ALL.getValue().equals(updateType)) {
                    reqQtyPreOut = qtyPreOutDB.add(reqQtyPreOut);
                }
                sgSendItem.setQtyPreOut(reqQtyPreOut);
                // Qty is set only when positive, so a zero or null request qty leaves qty unset in
                // the update object.
                if (reqQty.compareTo(BigDecimal.ZERO) > 0) {
                    sgSendItem.setQty(reqQty);
                }
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(sgSendItem);
                list.add(sgSendItem);
            } else {
                // 不存在则新增明细
                Long id = idSequenceGenerator.generateId(SgSendItem.class);
                sgSendItemSaveDto.setId(id);
                BeanUtils.copyProperties(sgSendItemSaveDto, sgSendItem);
                sgSendItem.setId(id);
                sgSendItem.setSgSendId(sendId);
                baseDaoInitialService.initialInsertBaseDaoSystemValue(sgSendItem);
                list.add(sgSendItem);
            }
        }
        return list;
    }
    /**
     * Picks the build path from isCreate. sendItemMapDB and sgSendDB are only used, and only
     * needed, when updating.
     */
    public SgSend updateOrInsertSendBill(boolean isCreate, SgSendBillSaveDto dto, Map<String, SgSendItem> sendItemMapDB, SgSend sgSendDB) {
        SgSend sgSend;
        if (isCreate) {
            // 5.1(新增)整理逻辑仓发货明细
            sgSend = this.buildSgSendForNew(dto.getSendSaveDto(), dto.getSendItemSaveDtoList());
            List<SgSendItem> sendItemList = this.buildSgSendItemForNew(sgSend.getId(), dto.getSendItemSaveDtoList());
            if (log.isDebugEnabled()) {
                log.debug("新增的逻辑发货单 sgSend：{} sendItemList：{}", JSON.toJSONString(sgSend), JSON.toJSONString(sendItemList));
            }
            // Header is saved before its items, which reference it through sgSendId.
            sgSendService.save(sgSend);
            sgSendItemService.saveBatch(sendItemList);
            if (log.isDebugEnabled()) {
                log.debug("新增逻辑逻辑发货单成功");
            }
        }
        else {
            // 整理逻辑仓发货单(修改)
            sgSend = this.buildSgSendForUpdate(dto.getUpdateMethod(), dto.getSendSaveDto(), dto.getSendItemSaveDtoList(), sgSendDB);
            List<SgSendItem> sendItemList = this.buildSgSendItemForUpdate(sgSend.getId(), dto.getUpdateMethod(), sendItemMapDB, dto.getSendItemSaveDtoList());
            if (log.isDebugEnabled()) {
                log.debug("更新的逻辑发货单 sgSend：{} sendItemList：{}", JSON.toJSONString(sgSend), JSON.toJSONString(sendItemList));
            }
            sgSendService.updateById(sgSend);
            // The list mixes stored item ids with newly generated ones, which is why a
            // save-or-update batch is used here rather than the insert batch of the create path.
            sgSendItemService.saveOrUpdateBatch(sendItemList);
            if (log.isDebugEnabled()) {
                log.debug("更新逻辑发货单成功");
            }
        }
        return sgSend;
    }
}

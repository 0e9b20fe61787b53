/*
 * Reserves stock for a logical send bill. sendOccupy takes a Redis lock for the order and, when no
 * strategy priority list is given and this is not a release, checks stock first: plain stock, then
 * batch stock when the effective-date config is on. It then picks batch codes for each item line,
 * saves the bill through the Spring proxy's sendSave, and updates logical storage occupancy
 * through SgStoreOccupyBiz. Last, it writes that result back onto the bill. sendSave checks the
 * input, merges duplicate lines and then creates a bill or updates the one getOrigSendEntity
 * finds. On failure the Redis keys recorded from the storage update are rolled back and the
 * transaction is marked rollback-only.
 */
package com.valsalin.sg.store.service.business.send.restructure;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.send.SgOutStockStorageVO;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.send.SgStockQueryBiz;
import com.valsalin.sg.store.service.business.utils.StoreUtils;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 * 逻辑发货单占用
 */
@Service
public class SgSendOccupyBiz {

    private static final Logger log = LoggerFactory.getLogger(SgSendOccupyBiz.class);

    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendItemService sgSendItemService;
    @Resource
    private SgSendCreateBiz sendCreateBiz;
    @Resource
    private SgSendUpdateBiz sendUpdateBiz;
    @Resource
    private SgSendCommonBiz sendCommonBiz;
    @Resource
    private SgStoreOccupyBiz storeOccupyBiz;
    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;

    /**
     * A second reference of the same type as sendUpdateBiz; within this class it is used only to
     * collapse grouped item lines into one line in the two merge methods.
     */
    @Resource
    private SgSendUpdateBiz sgSendUpdateBiz;
    /**
     * Same type as sgStockQueryBiz; this reference runs the pre-occupy availability checks, while
     * sgStockQueryBiz lists batch codes.
     */
    @Resource
    private SgStockQueryBiz sgStoreQueryBiz;
    /**
     * Its isOpenEffective value is read directly, and null counts as off.
     */
    @Resource
    public SgStorageEffectiveConfig sgStorageEffectiveConfig;
    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;
    @Resource
    private PsAdapter psAdapter;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Resource
    private SgStockQueryBiz sgStockQueryBiz;
    /**
     * 根据关联单号和订单号判断是否存在发货单
     *
     * @param sourceBillNo   关联单号
     * @param orderNo        订单号
     * @param sourceBillType 关联单据类型
     * @return true：存在 false：不存在
     */
    public boolean isExistSend(String sourceBillNo, String orderNo, Integer sourceBillType) {
        // Uses the same effective-bill lookup as getOrigSendEntity but loads no items and only
        // tests for a non-null result.
        SgSend sgSend = sgSendService.selectEffectiveSend(sourceBillNo, orderNo, sourceBillType);

        return sgSend != null;
    }


    /**
     * 逻辑发货单占用
     *
     * @param dto 逻辑发货单保存入参
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.NESTED)
    public ApiResponse<SgSendBillSaveVo> sendOccupy(SgSendOccupyDto dto) {
        // Used only for the total-duration debug log at the end.
        Long startTime = System.currentTimeMillis();

        if (log.isDebugEnabled()) {
            log.debug("逻辑发货单占用入参 {}", JSON.toJSONString(dto));
        }

        //获取锁
        String orderNo = dto.getMain().getSourceBillNo();
        // The lock key prefers orderNo and falls back to sourceBillNo. For example, with
        // sourceBillNo "A" and orderNo "B" the key is built from "B" plus the bill type, so all
        // bills for the same order and type share one lock.
        if (StringUtils.isNotEmpty(dto.getMain().getOrderNo())) {
            orderNo = dto.getMain().getOrderNo();
        }
        String lockRedisKey = SgRedisKey.getSendRedisKey(orderNo, dto.getMain().getSourceBillType());
        // A lock passed in on the dto is used instead of a new one from the key; the finally block
        // unlocks whichever lock is in use.
        RedisReentrantLock redisLock = dto.getRedisReentrantLock();
        if (redisLock == null) {
            redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
        }

        // These two lists are filled only from a successful storage update, and the catch blocks
        // pass them to the rollback calls; a failure earlier than that leaves them empty.
        List<String> redisBillFtpKeyList = new ArrayList<>();
        List<String> redisBillFtpKeyListByBatchCode = new ArrayList<>();
        SgSendBillSaveVo returnVO = new SgSendBillSaveVo();

        //判断是否开启效期
        Boolean isOpenEffective = (sgStorageEffectiveConfig.isOpenEffective != null && sgStorageEffectiveConfig.isOpenEffective) ? true : false;
        // Stored on the dto because sendSave reads dto.getIsOpenEffective() to decide whether to
        // build batch-level merged lines.
        dto.setIsOpenEffective(isOpenEffective);

        try {
            // 先尝试加锁，获取不到则明确提示：锁被占用了
            if (!redisLock.tryLock(0, TimeUnit.MINUTES)) {
                // A zero wait means no blocking: if another call holds the lock, this returns at
                // once with the IN_PROGRESS code.
                return ApiResponse.failed(null, SgErrorCodeEnum.IN_PROGRESS.getCode(), "逻辑发货单正在被操作，请稍后重试！");
            }

            /**
             * 未指定策略优先级且非释放时，直接判断库存是否够用
             */
            if (CollectionUtils.isEmpty(dto.getStrategyPriorityList())
                    && (dto.getIsRelease() == null || !dto.getIsRelease())) {
                //是否有货校验
                ApiResponse<SgOutStockStorageVO> stockResponse = sgStoreQueryBiz.accessToStock(dto);
                if (!stockResponse.isSuccess()) {
                    return ApiResponse.failed(stockResponse.getDesc());
                }
                SgOutStockStorageVO stockStorageVO = stockResponse.getContent();
                // A non-empty out-of-stock list means a shortfall. The list is returned inside a
                // failed response so the caller can see which items are short, and nothing has
                // been saved yet.
                if (stockStorageVO != null && CollectionUtils.isNotEmpty(stockStorageVO.getOutStockItemList())) {
                    //出库明细
                    returnVO.setOutStockItemList(stockStorageVO.getOutStockItemList());
                    return ApiResponse.failed(returnVO, stockStorageVO.getOutStockItemMsg());
                }

                //判断是否开启效期
                if (isOpenEffective != null && isOpenEffective) {
                    //效期是否有货校验
                    ApiResponse<SgOutStockStorageVO> effectiveStockResponse = sgStoreQueryBiz.accessToEffectiveStock(dto);
                    if (!effectiveStockResponse.isSuccess()) {
                        return ApiResponse.failed(effectiveStockResponse.getDesc());
                    }
                    SgOutStockStorageVO effectiveStockStorageVO = effectiveStockResponse.getContent();
                    // The batch-level check runs only after the plain stock check passed, and it
                    // reports its shortfall the same way.
                    if (effectiveStockStorageVO != null && CollectionUtils.isNotEmpty(effectiveStockStorageVO.getOutStockItemList())) {
                        //出库明细
                        returnVO.setOutStockItemList(effectiveStockStorageVO.getOutStockItemList());
                        return ApiResponse.failed(returnVO, effectiveStockStorageVO.getOutStockItemMsg());
                    }
                }

            }

            //范围码
            String effectiveLabel = dto.getEffectiveLabel();
            //冗余天数
            Integer redundantDays = dto.getRedundantDays() == null ? 0 : dto.getRedundantDays();
            //默认效期批次
            String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");

            // LinkedHashMap keeps item order. Keys are storeId_skuId, for example store 10 and sku
            // 200 give "10_200".
            Map<String, List<String>> batchCodeMap = new LinkedHashMap<>();

            // Batch codes are resolved here only when the caller gave no batchCodeMap; otherwise
            // the caller's map goes to the storage update as is. With the effective config off,
            // the loop below does nothing and the map stays empty.
            if (ObjectUtils.isEmpty(dto.getBatchCodeMap()) ) {

                List<SgSendOccupyDto.SgSendItemDto> sgSendItemDtos = dto.getItemList();

                for (SgSendOccupyDto.SgSendItemDto sgSendItemDto : sgSendItemDtos) {
                    if (isOpenEffective) {
                        //验证商品是否有效期管控
                        QueryInteriorSkuVO skuInfo = psAdapter.getSkuInfo(sgSendItemDto.getPsSkuId());
                        if (org.springframework.util.ObjectUtils.isEmpty(skuInfo)) {
                            throw new BusinessException("查询商品是否效期管控信息失败");
                        }
                        // batchManage is compared as text, so a value of 1 or "1" means
                        // controlled, and null becomes "null", which means not controlled.
                        Boolean isValidityPeriodControlled = StringUtils.equalsIgnoreCase("1", String.valueOf(skuInfo.getBatchManage()));
                        sgSendItemDto.setIsValidityPeriodControlled(isValidityPeriodControlled);

                        List<String> batchCodeList = new ArrayList<>();
                        // The line's own batch code wins. A line not under batch control and with
                        // no code gets the configured default. A controlled line with no code gets
                        // the store's batch list for this sku, filtered by effectiveLabel and
                        // redundantDays (0 when absent).
                        if (StringUtils.isNotEmpty(sgSendItemDto.getBatchCode())) {
                            batchCodeList.add(sgSendItemDto.getBatchCode());
                        }

                        //不需要效期的设置默认效期批次
                        if (!isValidityPeriodControlled && CollectionUtils.isEmpty(batchCodeList)) {
                            if (StringUtils.isNotEmpty(defaultEffectiveBatchCode)) {
                                batchCodeList.add(defaultEffectiveBatchCode);
                            } else {
                                throw new BusinessException("未配置效期库存默认效期批次");
                            }
                        }
                        if (CollectionUtils.isEmpty(batchCodeList)) {
                            //获取指定仓库指定商品有多少批次的库存
                            batchCodeList = sgStockQueryBiz.getBatchCodeList(effectiveLabel, sgSendItemDto.getPsSkuId(), sgSendItemDto.getSgStoreId(), redundantDays);
                        }

                        // The list can still be empty when a controlled sku has no batch stock;
                        // that fails the occupy.
                        if(org.springframework.util.CollectionUtils.isEmpty(batchCodeList)){
                            throw new BusinessException("查询效期批次信息出错或者未查到商品批次库存信息");
                        }

                        //默认取第一个批次占用
                        sgSendItemDto.setBatchCode(batchCodeList.get(0));
                        //批次列表
                        batchCodeMap.put(sgSendItemDto.getSgStoreId() + "_" + sgSendItemDto.getPsSkuId(), batchCodeList);
                    }
                }
            }

            // Calling through the bean from the context goes through the Spring proxy, so
            // sendSave's NESTED @Transactional applies; calling this.sendSave directly would
            // bypass the proxy and its transaction.
            SgSendOccupyBiz bean = ApplicationContextHelper.getBean(SgSendOccupyBiz.class);

            ApiResponse<SgSendCommonBiz.SendSaveVO> sendSaveRes = bean.sendSave(dto);

            // A save failure becomes a BusinessException so the catch path marks rollback-only.
            if (!sendSaveRes.isSuccess()) {
                throw new BusinessException("新增或更新逻辑发货单失败：" + sendSaveRes.getDesc());
            }
            SgSendCommonBiz.SendSaveVO sendSaveVO = sendSaveRes.getContent();

            Long updateStoragePreOutStartTime = System.currentTimeMillis();
            /**
             * 更新逻辑库存已占用
             */
            SgSendCommonBiz.StoragePreOutEntity storagePreOutEntity = new SgSendCommonBiz.StoragePreOutEntity();
            // The storage update gets the bill as it was before the save (null on create) and as
            // it is after, plus the occupy type and the strategy list.
            storagePreOutEntity.setOccupyType(dto.getOccupyType());
            storagePreOutEntity.setOrigSendEntity(sendSaveVO.getOrigSendEntity());
            storagePreOutEntity.setNewSendEntity(sendSaveVO.getNewSendEntity());
            storagePreOutEntity.setStrategyPriorityList(dto.getStrategyPriorityList());
            storagePreOutEntity.setIsOpenEffective(isOpenEffective);
            if (ObjectUtils.isNotEmpty(dto.getBatchCodeMap())) {
                storagePreOutEntity.setBatchCodeMap(dto.getBatchCodeMap());
            } else {
                storagePreOutEntity.setBatchCodeMap(batchCodeMap);
            }

            ApiResponse<SgStorageBatchUpdateVo> updateStoragePreOutRes = storeOccupyBiz.updateStoragePreOut(storagePreOutEntity);
            if (log.isDebugEnabled()) {
                log.debug("逻辑发货单占用 更新逻辑库存返回值 {} 耗时:{}ms", JSON.toJSONString(updateStoragePreOutRes), (System.currentTimeMillis() - updateStoragePreOutStartTime));
            }

            // The out-of-stock item is copied into returnVO before the success check. A failed
            // update therefore still reports it, because the catch blocks return returnVO.
            if (updateStoragePreOutRes.getContent() != null && updateStoragePreOutRes.getContent().getOutStockItem() != null) {
                List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList = new ArrayList<>();
                SgStorageBatchUpdateVo.OutStockItem outStockItem =new SgStorageBatchUpdateVo.OutStockItem();
                BeanUtils.copyProperties(updateStoragePreOutRes.getContent().getOutStockItem(), outStockItem);
                outStockItemList.add(outStockItem);
                returnVO.setOutStockItemList(outStockItemList);
            }
            if (log.isDebugEnabled()) {
                log.debug("逻辑发货单占用 返回值：{}", JSON.toJSONString(returnVO));
            }

            if (!updateStoragePreOutRes.isSuccess()) {
                throw new BusinessException(updateStoragePreOutRes.getDesc());
            }

            SgStorageBatchUpdateVo resultData = updateStoragePreOutRes.getContent();
            // Keys are recorded only after a successful update, so the rollback calls in the catch
            // blocks undo only storage changes that really happened.
            redisBillFtpKeyList.addAll(resultData.getRedisBillFtpKeyList());
            if (dto.getIsOpenEffective()) {
                // Batch-level keys come from the nested effective result, which is read only when
                // the effective config is on.
                redisBillFtpKeyListByBatchCode.addAll(resultData.getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList());
            }

            Long updateSendPreOutStartTime = System.currentTimeMillis();
            /**
             * 更新逻辑发货单指定出库
             */
            resultData.setIsOpenEffective(isOpenEffective);
            // Writes the occupancy result onto the bill saved above, with the occupy type code
            // turned into its enum.
            sendCommonBiz.updateSendPreOut(sendSaveVO.getNewSendEntity().getSend().getId(), SgBizEnum.SendItemOccupyType.getEnum(dto.getOccupyType()), resultData);
            if (log.isDebugEnabled()) {
                log.debug("更新逻辑发货单占用 耗时:{}ms", System.currentTimeMillis() - updateSendPreOutStartTime);
            }

            returnVO.setId(sendSaveVO.getNewSendEntity().getSend().getId());
            returnVO.setRedisSynchMqItemList(resultData.getRedisSynchMqItemList());
            // Both this response field and redisBillFtpKeyList hold the keys returned by the
            // storage update.
            returnVO.setRedisBillFtpKeyList(resultData.getRedisBillFtpKeyList());
            returnVO.setUpdateResult(resultData);
            returnVO.setStrategyPriorityList(storagePreOutEntity.getStrategyPriorityList());
            if (dto.getIsOpenEffective()) {
                returnVO.setIsOpenEffective(isOpenEffective);
                returnVO.setRedisBillFtpKeyListByBatchCode(redisBillFtpKeyListByBatchCode);
            }
            if (log.isDebugEnabled()) {
                log.debug("逻辑发货单占用结束 耗时{}ms", (System.currentTimeMillis() - startTime));
            }

            return ApiResponse.success(returnVO);
        } catch (BusinessException e) {
            log.error("逻辑发货单占用业务异常:{}", e.getMessage());
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            if (CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);
            }
            // Instead of rethrowing, the transaction is marked rollback-only, so the database
            // changes are undone and the caller gets a failed ApiResponse; Redis storage changes
            // are undone separately through the recorded keys.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(returnVO, e.getMessage());
        } catch (Exception e) {
            log.error("逻辑发货单占用异常:", e);
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            if (CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);
            }
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(returnVO, e.getMessage());
        } finally {
            // Runs on every exit path, including the early returns from the stock checks.
            redisLock.unlock();
        }
    }


    /**
     * Standalone check that BeanUtils.copyProperties carries sgSupplyStrategyCode from one
     * OutStockItem to another, the same copy sendOccupy uses on its out-of-stock item.
     */
    public static void main(String[] args) {
        SgStorageBatchUpdateVo.OutStockItem outStockItem = new SgStorageBatchUpdateVo.OutStockItem();
        outStockItem.setSgSupplyStrategyCode("123123");

        SgStorageBatchUpdateVo.OutStockItem outStockItemNew = new SgStorageBatchUpdateVo.OutStockItem();
        BeanUtils.copyProperties(outStockItem,outStockItemNew);
        System.out.println(JSON.toJSONString(outStockItem));
        System.out.println(JSON.toJSONString(outStockItemNew));
    }


    /**
     * 逻辑发货单保存
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.NESTED)
    public ApiResponse<SgSendCommonBiz.SendSaveVO> sendSave(SgSendOccupyDto dto) {
        Long startTime = System.currentTimeMillis();

        if (log.isDebugEnabled()) {
            log.debug("逻辑发货单保存入参 {}", JSON.toJSONString(dto));
        }

        /**
         * 校验入参
         */
        ApiResponse<SgSendCommonBiz.SendCommonEntity> res = sendCommonBiz.checkParams(dto);
        if (!res.isSuccess()) {
            return ApiResponse.failed(res.getDesc());
        }
        SgSendCommonBiz.SendCommonEntity sendCommonEntity = res.getContent();

        try {
            /**
             * 将入参明细合并
             */
            List<SgSendOccupyDto.SgSendItemDto> itemList = dto.getItemList();
            // The merged list replaces the dto's item list, so the caller's dto holds the merged
            // lines afterwards.
            List<SgSendOccupyDto.SgSendItemDto> newItemList = mergeSameSkuIdAndSgStoreId(itemList);
            //处理过后的新明细
            dto.setItemList(newItemList);

            /**
             * 将效期占用入参明细合并
             */
            if (dto.getIsOpenEffective()) {
                List<SgSendOccupyDto.SgSendItemDto> itemEffectiveList = dto.getEffectiveItemList();
                List<SgSendOccupyDto.SgSendItemDto> effectiveItemList = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(itemEffectiveList)) {
                    // If no separate batch list is given, the original, unmerged itemList captured
                    // above is grouped by sku, store and batch code instead.
                    effectiveItemList = mergeSameSkuIdAndSgStoreIdAndBatchCode(itemEffectiveList);
                } else {
                    effectiveItemList = mergeSameSkuIdAndSgStoreIdAndBatchCode(itemList);
                }
                //处理过后的新明细
                dto.setEffectiveItemList(effectiveItemList);
            }

            if (log.isDebugEnabled()) {
                log.debug("合并后的逻辑发货单入参 {}", JSON.toJSONString(dto));
            }

            /**
             * 根据原始单据号，查找原发货单
             */
            boolean isCreate = true;
            // The bill is updated if an effective one already exists for this bill number, order
            // and type, and created otherwise; warehouse and store checks run only on create.
            SgSendCommonBiz.SendEntity origSendEntity = getOrigSendEntity(dto.getMain().getSourceBillNo(), dto.getMain().getOrderNo(), dto.getMain().getSourceBillType());
            if (origSendEntity != null) {
                isCreate = false;
            }

            /**
             * 发货单创建、更新
             */
            ApiResponse<SgSendCommonBiz.SendEntity> apiRes;
            if (isCreate) {
                //校验参数SgWarehouse 、SgStore
                ApiResponse<Void> apiResponse = sendCommonBiz.checkParamsSgWarehouseAndSgStore(dto);
                if (!apiResponse.isSuccess()) {
                    return ApiResponse.failed(apiResponse.getDesc());
                }

                apiRes = sendCreateBiz.sendCreate(dto, sendCommonEntity);
            } else {
                sendCommonEntity.setOrigSendEntity(origSendEntity);

                apiRes = sendUpdateBiz.sendUpdate(dto, sendCommonEntity);

            }
            if (!apiRes.isSuccess()) {
                return ApiResponse.failed(apiRes.getDesc());
            }

            // On create origSendEntity is null, and the storage update receives it that way.
            SgSendCommonBiz.SendSaveVO sendSaveVO = new SgSendCommonBiz.SendSaveVO();
            sendSaveVO.setOrigSendEntity(origSendEntity);
            sendSaveVO.setNewSendEntity(apiRes.getContent());

            if (log.isDebugEnabled()) {
                log.debug("逻辑发货单保存返回值 {} 耗时:{}ms", JSON.toJSONString(sendSaveVO), System.currentTimeMillis() - startTime);
            }

            return ApiResponse.success(sendSaveVO);
        } catch (Exception e) {
            log.error("逻辑发货单保存异常:", e);
            // Every exception is wrapped in a BusinessException, which rolls back this nested
            // transaction and is handled by sendOccupy's business-error catch.
            throw new BusinessException("逻辑发货单保存异常" + e.getMessage());
        }


    }

    /**
     * 把入参明细合并
     *
     * @param itemList 原列表
     */
    public List<SgSendOccupyDto.SgSendItemDto> mergeSameSkuIdAndSgStoreId(List<SgSendOccupyDto.SgSendItemDto> itemList) {

        //按照PsSkuId_SgStoreId分组
        Map<String, List<SgSendOccupyDto.SgSendItemDto>> newSendItemMap
                = itemList.stream().collect(Collectors.groupingBy(obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId())));

        List<SgSendOccupyDto.SgSendItemDto> list = new ArrayList<>();
        for (Iterator<String> it = newSendItemMap.keySet().iterator(); it.hasNext();) {
            String PsSkuId_SgStoreId = it.next();

            List<SgSendOccupyDto.SgSendItemDto> newSendItemList = newSendItemMap.get(PsSkuId_SgStoreId);
            // Each group is collapsed into one line by SgSendUpdateBiz.getNewSgSendItemDto.
            SgSendOccupyDto.SgSendItemDto newSendItem = sgSendUpdateBiz.getNewSgSendItemDto(newSendItemList);
            list.add(newSendItem);
        }

        return list;
    }

    /**
     * 根据单据号、订单号、单据类型获取原逻辑发货单
     *
     * @param sourceBillNo   关联单据号
     * @param sourceBillType 关联单据类型
     */
    public SgSendCommonBiz.SendEntity getOrigSendEntity(String sourceBillNo, String orderNo, Integer sourceBillType) {

        SgSendCommonBiz.SendEntity origSendEntity = null;

        SgSend sgSend = sgSendService.selectEffectiveSend(sourceBillNo, orderNo, sourceBillType);
        if (sgSend != null) {
            List<SgSendItem> sgSendItemList = sgSendItemService.selectSendItemList(sgSend.getId());
            // A bill that exists without any item lines is treated as an error rather than as a
            // missing bill.
            if (CollectionUtils.isEmpty(sgSendItemList)) {
                throw new BusinessException("逻辑发货单明细不存在。单据编号：" + sgSend.getSourceBillNo());
            }
            //查询逻辑发货效期占用出库明细
            List<SgSendEffectiveItem> sgSendEffectiveItemList = sgSendEffectiveItemService.selectSendEffectiveItemBysendIdList(sgSend.getId());

            origSendEntity = new SgSendCommonBiz.SendEntity();
            origSendEntity.setSend(sgSend);
            origSendEntity.setSendItemList(sgSendItemList);
            // The effective item list is set only when it has rows, so an entity for a bill with
            // no batch occupancy leaves that field unset.
            if (CollectionUtils.isNotEmpty(sgSendEffectiveItemList)) {
                origSendEntity.setSendEffectiveItemList(sgSendEffectiveItemList);
            }
        }

        return origSendEntity;
    }

    /**
     * Works like mergeSameSkuIdAndSgStoreId, but lines with different batch codes stay separate.
     * For example, sku 1 in store 2 with batches X, X and Y gives two lines.
     */
    public List<SgSendOccupyDto.SgSendItemDto> mergeSameSkuIdAndSgStoreIdAndBatchCode(List<SgSendOccupyDto.SgSendItemDto> itemList) {

        //按照PsSkuId_SgStoreId_BatchCode分组
        Map<String, List<SgSendOccupyDto.SgSendItemDto>> newSendItemMap
                = itemList.stream().collect(Collectors.groupingBy(obj -> StoreUtils.getSendItemByBatchCodeMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId(), obj.getBatchCode())));

        List<SgSendOccupyDto.SgSendItemDto> list = new ArrayList<>();
        for (Iterator<String> it = newSendItemMap.keySet().iterator(); it.hasNext();) {
            String PsSkuId_SgStoreId_BatchCode = it.next();

            List<SgSendOccupyDto.SgSendItemDto> newSendItemList = newSendItemMap.get(PsSkuId_SgStoreId_BatchCode);
            SgSendOccupyDto.SgSendItemDto newSendItem = sgSendUpdateBiz.getNewSgSendItemDto(newSendItemList);
            list.add(newSendItem);
        }

        return list;
    }
}

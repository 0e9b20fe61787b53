/*
 * Records the results of a logical outbound stock reservation on a delivery order (SgSend with its
 * items and batch-level effective items). checkParams runs first: it validates the request, fills
 * in a default business type and builds the operator holder. checkParamsSgWarehouseAndSgStore then
 * matches each item's logical store to the physical warehouse and rewrites WMS codes in the
 * request. Once stock is reserved, updateSendPreOut adds the returned reserved quantities to the
 * matching item rows or splits new rows for other stores, and optionally hands over to
 * updateSendEffectivePreOut for the batch-level rows; updateTotalQtyPreOut recomputes the header
 * total.
 */
package com.valsalin.sg.store.service.business.send.restructure;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.api.model.vo.SgStorageUpdateBillItemVo;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.SupplyStrategyBusinessTypeEnum;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityDTO;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.business.SgStoreBiz;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.AssertBiz;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 逻辑出库 通用方法
 *
 */
@Service
public class SgSendCommonBiz {

    private static final Logger log = LoggerFactory.getLogger(SgSendCommonBiz.class);

    @Resource
    private SgSendService sgSendService;

    @Resource
    private SgSendItemService sgSendItemService;

    @Resource
    private PsAdapter psAdapter;

    @Resource
    private SgStoreBiz sgStoreBiz;

    /**
     * Supplies ids for the item and effective-item rows that are split off when stock is reserved
     * in a store other than the stored one.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    /**
     * Gives the warehouse whose call type and owner code pick the WMS code written onto each item.
     */
    @Resource
    private SgWarehouseAdapter sgWarehouseAdapter;

    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;

    /**
     * 发货单相关信息
     * 发货单实体：Send Entity
     * 发货单公共对象：SendCommon Entity
     * 发货单保存对象 Save VO
     * 库存预占相关对象：StoragePreOut Entity
     */
    @Data
    class SendCommonEntity {
        /**
         *  澄清后的操作人(bizOperatorInfo)
         */
        private BizOperatorInfo bizOperator;

        /**
         *  澄清前的操作人(userinfo)
         */
        private LoginUserInfo userInfo;

        /**
         *  保存(更新/新增）前的Entity
         */
        private SendEntity origSendEntity;
    }

    /**
     * Bundles a header with its item and effective-item lists, so callers can pass a whole
     * delivery order as one value.
     */
    @Data
    public static class SendEntity {
        /**
         *  发货单主表
         */
        private SgSend send;

        /**
         *  发货单明细
         */
        private List<SgSendItem> sendItemList;

        /**
         * 发货有效明细数据
         */
        private List<SgSendEffectiveItem> sendEffectiveItemList;

    }

    /**
     * 发货单保存对象
     */
    @Data
    public static class SendSaveVO {
        /**
         *  发货单收发货前数据
         */
        private SendEntity origSendEntity;

        /**
         *    调度中心扣减库存返回数据
         */
        private SendEntity newSendEntity;

    }

    /**
     * 逻辑出库单预占实体
     */
    @Data
    public static class StoragePreOutEntity {
        /**
         *  发货单收发货前数据
         */
        private SendEntity origSendEntity;

        /**
         *    调度中心扣减库存返回数据
         */
        private SendEntity newSendEntity;


        /**
         * 预占类型
         */
        private String occupyType;

        /**
         * 供应策略
         */
        private List<SgSupplyStrategyPriorityDTO> strategyPriorityList;

        // off unless the caller turns it on
        private Boolean isOpenEffective = false;

        /**
         * 批次码
         */
        private Map<String, List<String>> batchCodeMap;


    }

    /**
     * 校验发货单参数正确性
     *
     * @param dto
     */
    public ApiResponse<SendCommonEntity> checkParams(SgSendOccupyDto dto) {
        // Taken only to log how long validation took when debug logging is on.
        Long startTime = System.currentTimeMillis();
        // A BizException raised anywhere in this block becomes a failed response with the
        // CHECK_PARAM code and its message. Any other exception type reaches the caller unchanged.
        try {

            //1、校验参数
            //1.1 主表校验
            AssertBiz.notNull(dto, "逻辑发货单信息不能为空");
            AssertBiz.notNull(dto.getMain(), "逻辑发货单主表信息不能为空");
            AssertBiz.notNull(dto.getUserInfo(), "逻辑发货单UserInfo不能为空");
            // Every later step walks this list, so an absent or empty list is rejected here.
            AssertBiz.isTrue(!CollectionUtils.isEmpty(dto.getItemList()), "逻辑发货单明细信息不能为空");


            //1.2 校验主表相关数据
            AssertBiz.notNull(dto.getMain().getSourceBillNo(), "来源单据编号不能为空");
            AssertBiz.notNull(dto.getMain().getSourceBillType(), "来源单据类型不能为空");

            //实体仓
            AssertBiz.notNull(dto.getMain().getSgWarehouseId(), "实体仓ID不能为空");
            // Codes and names go through StringUtils.isEmpty, which rejects both null and "". The
            // ids only need to be non-null.
            if (StringUtils.isEmpty(dto.getMain().getSgWarehouseCode())) {
                throw new BizException("实体仓编号不能为空");
            }
            if (StringUtils.isEmpty(dto.getMain().getSgWarehouseName())) {
                throw new BizException("实体仓名称不能为空");
            }

            //1.3 校验所有明细
            List<SgSendOccupyDto.SgSendItemDto> sendItemSaveDtoList = dto.getItemList();
            // The first bad item ends validation. Its message carries the SKU code so the caller
            // can find the row; the code is read before its own null check, so the id message can
            // show "[null]".
            for (SgSendOccupyDto.SgSendItemDto item : sendItemSaveDtoList) {
                //1.3.1 来源明细校验
                AssertBiz.notNull(item, "来源明细不能为空！");
                String psSkuCode = item.getPsSkuCode();
                AssertBiz.notNull(item.getPsSkuId(), "[" + psSkuCode + "]规格ID不能为空！");
                AssertBiz.notNull(psSkuCode, "规格编码不能为空！");
                AssertBiz.notNull(item.getSourceBillItemId(), "[" + psSkuCode + "]来源单据ID不能为空！");

                //1.3.2 逻辑仓校验
                AssertBiz.notNull(item.getSgStoreId(), "[" + psSkuCode + "]逻辑仓ID不能为空！");
                if (StringUtils.isEmpty(item.getSgStoreCode())) {
                    throw new BizException("[" + psSkuCode + "]逻辑仓编码不能为空！");
                }
                if (StringUtils.isEmpty(item.getSgStoreName())) {
                    throw new BizException("[" + psSkuCode + "]逻辑仓名称不能为空！");
                }

                //1.3.3 商品相关明细校验
                AssertBiz.notNull(item.getPsProId(), "[" + psSkuCode + "]商品ID不能为空！");
                AssertBiz.notNull(item.getPsProCode(), "[" + psSkuCode + "]商品编码不能为空！");
                AssertBiz.notNull(item.getPsProName(), "[" + psSkuCode + "]商品名称不能为空！");
                AssertBiz.notNull(item.getPsSpec1Id(), "[" + psSkuCode + "]规格ID不能为空！");
                AssertBiz.notNull(item.getPsSpec1Name(), "[" + psSkuCode + "]规格名称不能为空！");

                AssertBiz.notNull(item.getPsSpec1Code(), "[" + psSkuCode + "]规格编码不能为空！");
                AssertBiz.notNull(item.getPsProClassify(), "[" + psSkuCode + "]商品类型不能为空！");
                AssertBiz.notNull(item.getPsBrandId(), "[" + psSkuCode + "]品牌ID不能为空！");
                AssertBiz.notNull(item.getPsBrandName(), "[" + psSkuCode + "]品牌名称不能为空！");
                AssertBiz.notNull(item.getWmsThirdCode(), "[" + psSkuCode + "]条码编码(WMS)不能为空！");


                //校验数量
                if (item.getQty() == null) {
                    throw new BizException("[" + psSkuCode + "]数量不能为空或0！");
                }


            }

            //businessType 未传时，按来源单据类型默认处理
            SgSendOccupyDto.SgSendDto main = dto.getMain();
            // A caller-supplied business type is kept. Otherwise it is set on the request object
            // itself, so later steps see it. Examples: SALE with bill no "ODR123" gets
            // DISTRIBUTION, SALE with "SO1" gets SALE, RETAIL or VIP_SALE_ORDER gets RETAIL, any
            // other type gets OTHER.
            if (main.getBusinessType() == null) {
                Integer sourceBillType = main.getSourceBillType();
                //销售类
                if (SourceBillTypeEnum.SALE.getCode() == sourceBillType) {
                    // sourceBillNo was asserted non-null above, so startsWith can be called here
                    // without a null check.
                    if (main.getSourceBillNo().startsWith("ODR")) {
                        //单号以ODR开头,走DISTRIBUTION
                        main.setBusinessType(SupplyStrategyBusinessTypeEnum.DISTRIBUTION.getValue());
                    } else {
                        //其余销售单，走SALE
                        main.setBusinessType(SupplyStrategyBusinessTypeEnum.SALE.getValue());

                    }
                }
                //零售订单，走RETAIL
                else if (SourceBillTypeEnum.RETAIL.getCode() == sourceBillType || SourceBillTypeEnum.VIP_SALE_ORDER.getCode() == sourceBillType) {
                    main.setBusinessType(SupplyStrategyBusinessTypeEnum.RETAIL.getValue());
                } else {
                    //其他类型，都走OTHER
                    main.setBusinessType(SupplyStrategyBusinessTypeEnum.OTHER.getValue());
                }
            }


            //2、清洗操作人信息
            BizOperatorInfo bizOperator = new BizOperatorInfo();
            // Copies the same-named properties of the login user into the business operator. The
            // original user object is also kept in the result.
            BeanUtils.copyProperties(dto.getUserInfo(), bizOperator);

            //3、封装公共对象
            SendCommonEntity sendCommonEntity = new SendCommonEntity();
            // Only the two operator fields are filled here; origSendEntity is left unset.
            sendCommonEntity.setBizOperator(bizOperator);
            sendCommonEntity.setUserInfo(dto.getUserInfo());
            if (log.isDebugEnabled()) {
                log.debug("checkParams 校验成功 耗时：{}ms", System.currentTimeMillis() - startTime);
            }
            return ApiResponse.success(sendCommonEntity);
        } catch (BizException e) {
            // Prints the stack trace to standard error before turning the error into a failed
            // response.
            e.printStackTrace();
            return ApiResponse.failed(null, SgErrorCodeEnum.CHECK_PARAM.getCode(), e.getMessage());
        }

    }

    /**
     * 校验实体仓和逻辑仓是否存在  是否允许下单
     *
     * @param dto
     */
    public ApiResponse<Void> checkParamsSgWarehouseAndSgStore(SgSendOccupyDto dto) {
        // Reads getMain() and getItemList() without null checks, so checkParams must have accepted
        // the same dto first. WMS codes are written back onto the dto's items.
        try {

            List<Long> warehouseIds = new ArrayList<>();
            warehouseIds.add(dto.getMain().getSgWarehouseId());
            // Loads the logical stores of the one physical warehouse. Every item's store is
            // matched against this list below.
            List<SgStoreVO> sgStoreVOList = sgStoreBiz.queryStoreByWarehouseIds(warehouseIds);
            if (CollectionUtils.isEmpty(sgStoreVOList)) {
                throw new BizException(dto.getMain().getSgWarehouseName() + "实体仓下不存在可用的逻辑仓");
            }


            List<SgSendOccupyDto.SgSendItemDto> sendItemSaveDtoList = dto.getItemList();
            // Duplicate SKU ids are removed, so each SKU is fetched once even when several items
            // share it.
            List<Long> skuIdList = sendItemSaveDtoList.stream().map(SgSendOccupyDto.SgSendItemDto::getPsSkuId).distinct().collect(Collectors.toList());
            Map<Long, QueryInteriorSkuVO> skuInfoMap = psAdapter.getSkuInfoMap(skuIdList);

            // Spring's Assert throws IllegalArgumentException, which the BizException catch below
            // does not handle, so this failure reaches the caller as an exception.
            Assert.notNull(skuInfoMap, "未查询到SKU信息。skuIdList:" + JSON.toJSONString(skuIdList));

            // Used as the platform type when the warehouse has no call type. Otherwise it is the
            // warehouse's call type as text.
            String thirdPartyType = "2";
            SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(dto.getMain().getSgWarehouseId());
            Assert.notNull(sgWarehouse, "未查询到实体仓信息 实体仓ID" + dto.getMain().getSgWarehouseId());
            if (sgWarehouse.getCallType() != null) {
                thirdPartyType = sgWarehouse.getCallType().toString();
            }

            // Each item's store must be in the warehouse's store list. The filter also compares
            // the warehouse id, so a store id from another warehouse fails with the message below.
            for (SgSendOccupyDto.SgSendItemDto item : sendItemSaveDtoList) {
                //1.3.2 逻辑仓校验
                List<SgStoreVO> voList = sgStoreVOList.stream().filter(obj -> obj.getId().equals(item.getSgStoreId())
                        && obj.getSgWarehouseId().equals(dto.getMain().getSgWarehouseId())).collect(Collectors.toList());
                if (CollectionUtils.isEmpty(voList)) {
                    throw new BizException("逻辑仓【" + item.getSgStoreName() + "】 在实体仓【" + dto.getMain().getSgWarehouseName() + "】下不存在或已停用。");
                }
                // When the SKU was not found, the item keeps the WMS code it came with, which
                // checkParams required to be non-null.
                QueryInteriorSkuVO skuVO = skuInfoMap.get(item.getPsSkuId());
                if (skuVO != null) {
                    item.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
                }
            }

            //开启了发货有效单开关时，同样校验有效明细
            if (dto.getIsOpenEffective()) {
                // Effective items get the same store check and WMS code rewrite as the ordinary
                // items, using the same store list and SKU map.
                List<SgSendOccupyDto.SgSendItemDto> sendEffectiveItemSaveDtoList = dto.getEffectiveItemList();

                for (SgSendOccupyDto.SgSendItemDto item : sendEffectiveItemSaveDtoList) {

                    List<SgStoreVO> voList = sgStoreVOList.stream().filter(obj -> obj.getId().equals(item.getSgStoreId())
                            && obj.getSgWarehouseId().equals(dto.getMain().getSgWarehouseId())).collect(Collectors.toList());
                    if (CollectionUtils.isEmpty(voList)) {
                        throw new BizException("逻辑仓【" + item.getSgStoreName() + "】 在实体仓【" + dto.getMain().getSgWarehouseName() + "】下不存在或已停用。");
                    }
                    QueryInteriorSkuVO skuVO = skuInfoMap.get(item.getPsSkuId());
                    if (skuVO != null) {
                        item.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
                    }
                }
            }


            return ApiResponse.success();
        } catch (BizException e) {
            return ApiResponse.failed(null, SgErrorCodeEnum.CHECK_PARAM.getCode(), e.getMessage());
        }
    }

    /**
     * 预占回写 更新发货单
     *
     * @param sendId
     * @param occupyType
     * @param resultData
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateSendPreOut(Long sendId, SgBizEnum.SendItemOccupyType occupyType, SgStorageBatchUpdateVo resultData) {

        // Runs in one transaction with rollback on any exception. The nested effective update is a
        // direct call on this, so it runs in the same transaction, and its BusinessException also
        // undoes the item writes made here.
        log.info("SgSendCommonBiz.updateSendPreOut.start");
        // 获取出库单明细
        List<SgStorageUpdateBillItemVo> actualUpdateBillItems = resultData.getActualUpdateBillItems();
        // No returned rows means nothing was reserved. The method returns before touching items or
        // effective items.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(actualUpdateBillItems)) {
            return;
        }

        // 数据库最新的数据
        List<SgSendItem> sgSendItemListDB = sgSendItemService.selectSendItemList(sendId);
        if (log.isDebugEnabled()) {
            log.debug("SgSendCommonBiz.updateSendPreOut sgSendItemListDBcs:{}", JSON.toJSONString(sgSendItemListDB));
        }

        // sgItemId -->出库单明细
        Map<Long, SgSendItem> sgSendItemIdMap = sgSendItemListDB.stream().collect(Collectors.toMap(SgSendItem::getId, Function.identity(), (key1, key2) -> key1));
        if (log.isDebugEnabled()) {
            log.debug("SgSendCommonBiz.updateSendPreOut sgSendItemIdMap:{}", JSON.toJSONString(sgSendItemIdMap));
        }

        // BillItemId -->调度中心返回的
        Map<Long, List<SgStorageUpdateBillItemVo>> billItemIdMap = actualUpdateBillItems.stream().collect(Collectors.groupingBy(SgStorageUpdateBillItemVo::getBillItemId));
        if (log.isDebugEnabled()) {
            log.debug("SgSendCommonBiz.updateSendPreOut billItemIdMap:{}", JSON.toJSONString(billItemIdMap));
        }

        List<SgSendItem> updateSendItemList = new ArrayList<>();
        List<SgSendItem> insertSendItemList = new ArrayList<>();
        // Each returned row either splits off a new item or adds to the stored one. Example:
        // stored item 10 in store 5 with qtyPreOut 3; row (10, store 5, change 2) gives qtyPreOut
        // 5; row (10, store 7, change 4) gives a new item with qty 4, qtyPreOut 4, qtySend 0 in
        // store 7.
        for (Long billItemId : billItemIdMap.keySet()) {
            List<SgStorageUpdateBillItemVo> sgStorageUpdateBillItemVoList = billItemIdMap.get(billItemId);
            SgSendItem sgSendItemDb = sgSendItemIdMap.get(billItemId);
            if (log.isDebugEnabled()) {
                log.debug("SgSendCommonBiz.updateSendPreOut.sgSendItemDb：{}", JSON.toJSONString(sgSendItemDb));
            }
            log.info("SgSendCommonBiz.updateSendPreOut.sgSendItemDb：{}", JSON.toJSONString(sgSendItemDb));
            if (!CollectionUtils.isEmpty(sgStorageUpdateBillItemVoList)) {
                for (SgStorageUpdateBillItemVo storageUpdateBillItemVo : sgStorageUpdateBillItemVoList) {
                    log.info("SgSendCommonBiz.updateSendPreOut dbItemStoreId={},outStoreId={}", sgSendItemDb.getSgStoreId(), storageUpdateBillItemVo.getCpCStoreId());
                    // A different store means the stock came from another logical store, so a copy
                    // of the stored item is inserted for that store.
                    if (!storageUpdateBillItemVo.getCpCStoreId().equals(sgSendItemDb.getSgStoreId())) {
                        SgSendItem insertSendItem = new SgSendItem();
                        BeanUtils.copyProperties(sgSendItemDb, insertSendItem);
                        insertSendItem.setId(idSequenceGenerator.generateId(SgSendItem.class));
                        insertSendItem.setQtyPreOut(storageUpdateBillItemVo.getQtyPreoutChange());
                        insertSendItem.setQty(storageUpdateBillItemVo.getQtyPreoutChange());
                        insertSendItem.setQtySend(BigDecimal.ZERO);
                        // Store code and name come from the StoreManager cache by the returned
                        // store id, so the new row describes the store that actually supplied the
                        // stock.
                        SgStore store = StoreManager.getBean().getStore(storageUpdateBillItemVo.getCpCStoreId());
                        insertSendItem.setSgStoreId(store.getId());
                        insertSendItem.setSgStoreCode(store.getCode());
                        insertSendItem.setSgStoreName(store.getName());
                        insertSendItemList.add(insertSendItem);
                    } else {
                        // The update object sets only id, qtySend and qtyPreOut. qtySend is
                        // rewritten with its stored value, 0 when null, and qty is not set here.
                        SgSendItem updateSendItem = new SgSendItem();
                        BigDecimal qtySend = sgSendItemDb.getQtySend() == null ? BigDecimal.ZERO : sgSendItemDb.getQtySend();
                        updateSendItem.setQtySend(qtySend);
                        updateSendItem.setId(storageUpdateBillItemVo.getBillItemId());
                        BigDecimal qtyPreOutDb = sgSendItemDb.getQtyPreOut() == null ? BigDecimal.ZERO : sgSendItemDb.getQtyPreOut();
                        qtyPreOutDb = qtyPreOutDb.add(storageUpdateBillItemVo.getQtyPreoutChange());
                        updateSendItem.setQtyPreOut(qtyPreOutDb);
                        updateSendItemList.add(updateSendItem);
                    }
                }
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("SgSendCommonBiz.updateSendPreOut updateSendItemList:{} insertSendItemList:{}", JSON.toJSONString(updateSendItemList), JSON.toJSONString(insertSendItemList));
        }

        // Existing rows are updated before the split rows are inserted, and both happen before the
        // effective step.
        if (!CollectionUtils.isEmpty(updateSendItemList)) {
            sgSendItemService.updateBatchById(updateSendItemList);
        }

        if (!CollectionUtils.isEmpty(insertSendItemList)) {
            sgSendItemService.saveBatch(insertSendItemList);
        }

        // The update and insert lists are passed on so the effective step gets the same results.
        if (resultData.getIsOpenEffective()) {

            //更新有效出库单数据
            this.updateSendEffectivePreOut(sendId, occupyType, resultData, updateSendItemList, insertSendItemList);
        }
    }

    /**
     * 重新计算出库单总预占数量
     *
     * @param sendId
     */
    public void updateTotalQtyPreOut(Long sendId) {

        // Sums qty, not qtyPreOut, over every item of the order, split rows included, and writes
        // it as the header's totQtyPreOut. Example: items with qty 3 and 4 give 7. With no items
        // the header is left as is.
        List<SgSendItem> allSgSendItemList = sgSendItemService.selectSendItemList(sendId);
        if (!CollectionUtils.isEmpty(allSgSendItemList)) {
            BigDecimal totQtyPreOut = BigDecimal.ZERO;
            for (SgSendItem sgSendItem : allSgSendItemList) {
                totQtyPreOut = totQtyPreOut.add(sgSendItem.getQty());
            }

            // 更新发货单的实际预占数量
            SgSend updateSend = new SgSend();
            updateSend.setId(sendId);
            updateSend.setTotQtyPreOut(totQtyPreOut);
            sgSendService.updateById(updateSend);
        }
    }

    /**
     * 预占回写 更新发货有效明细
     *
     * @param sendId
     * @param occupyType
     * @param resultData
     * @param updateSendItemList
     * @param insertSendItemList
     */
    public void updateSendEffectivePreOut(Long sendId, SgBizEnum.SendItemOccupyType occupyType,
                                          SgStorageBatchUpdateVo resultData, List<SgSendItem> updateSendItemList,
                                          List<SgSendItem> insertSendItemList) {

        // Called from updateSendPreOut inside its transaction when the effective switch is on.
        // Reads the batch-level results from the nested effective result object.
        log.info("SgSendCommonBiz.updateSendEffectivePreOut.start");

        // 合并更新和插入的明细
        List<SgSendItem> sendItemList = new ArrayList<>();
        // The item lists from the main step are combined and written to the debug log.
        sendItemList.addAll(updateSendItemList);
        sendItemList.addAll(insertSendItemList);
        if (log.isDebugEnabled()) {
            log.debug("SgSendCommonBiz.updateSendPreOut sendItemList:{}", JSON.toJSONString(sendItemList));
        }

        // 获取出库单lot明细
        List<SgStorageUpdateBillItemVo> actualUpdateBillItemsEffective = resultData.getSgStorageEffectiveBatchUpdateVo().getActualUpdateBillItems();
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(actualUpdateBillItemsEffective)) {
            // 效期明细为空时抛出异常
            throw new BusinessException("实际更新效期库存的明细为空");
        }

        // 数据库最新的send lot数据
        List<SgSendEffectiveItem> sgSendEffEctiveItemListDB = sgSendEffectiveItemService.selectSendEffectiveItemBysendIdList(sendId);
        if (log.isDebugEnabled()) {
            log.debug("SgSendCommonBiz.updateSendPreOut sgSendEffEctiveItemListDB:{}", JSON.toJSONString(sgSendEffEctiveItemListDB));
        }

        // sgEffectiveItemId -->出库单明细
        Map<Long, SgSendEffectiveItem> sgSendEffectiveItemIdMap = sgSendEffEctiveItemListDB.stream().collect(Collectors.toMap(SgSendEffectiveItem::getId, Function.identity(), (key1, key2) -> key1));
        if (log.isDebugEnabled()) {
            log.debug("SgSendCommonBiz.updateSendPreOut sgSendEffectiveItemIdMap:{}", JSON.toJSONString(sgSendEffectiveItemIdMap));
        }

        // BillItemEffectiveID -->调度中心返回的
        Map<Long, List<SgStorageUpdateBillItemVo>> billEffectiveItemIdMap = actualUpdateBillItemsEffective.stream().collect(Collectors.groupingBy(SgStorageUpdateBillItemVo::getBillItemId));
        if (log.isDebugEnabled()) {
            log.debug("SgSendCommonBiz.updateSendPreOut billEffectiveItemIdMap:{}", JSON.toJSONString(billEffectiveItemIdMap));
        }

        // 从库中查询发货单
        SgSend sgSend = sgSendService.getById(sendId);

        List<SgSendEffectiveItem> updateSendEffectiveItemList = new ArrayList<>();
        List<SgSendEffectiveItem> insertSendEffectiveItemList = new ArrayList<>();
        // The loop runs over the stored effective rows, not over the returned rows. A returned row
        // whose id matches no stored effective row is therefore ignored.
        for (Long billItemId : sgSendEffectiveItemIdMap.keySet()) {
            List<SgStorageUpdateBillItemVo> sgStorageUpdateBillItemVoList = billEffectiveItemIdMap.get(billItemId);
            SgSendEffectiveItem sgSendEffectiveItemDb = sgSendEffectiveItemIdMap.get(billItemId);
            if (log.isDebugEnabled()) {
                log.debug("SgSendCommonBiz.updateSendPreOut.sgSendEffectiveItemDb：{}", JSON.toJSONString(sgSendEffectiveItemDb));
            }
            // A stored row with no returned rows is left unchanged.
            if (!CollectionUtils.isEmpty(sgStorageUpdateBillItemVoList)) {
                int rowNo = 1;
                for (SgStorageUpdateBillItemVo storageUpdateBillItemVo : sgStorageUpdateBillItemVoList) {
                    log.info("SgSendCommonBiz.updateSendEffectivePreOut dbItemStoreId={},outStoreId={}, dbItembatchCode={}, outbatchCode={}",
                            sgSendEffectiveItemDb.getSgStoreId(), storageUpdateBillItemVo.getCpCStoreId(),
                            sgSendEffectiveItemDb.getPreoutBatchCode(), storageUpdateBillItemVo.getBatchCode());

                    // 逻辑仓和批次都一致则更新，否则新增一条
                    if (
                            storageUpdateBillItemVo.getCpCStoreId().equals(sgSendEffectiveItemDb.getSgStoreId())
                                    && storageUpdateBillItemVo.getBatchCode().equals(sgSendEffectiveItemDb.getPreoutBatchCode())
                    ) {
                        SgSendEffectiveItem updateSendItem = new SgSendEffectiveItem();
                        BigDecimal qtySend = sgSendEffectiveItemDb.getQtySend() == null ? BigDecimal.ZERO : sgSendEffectiveItemDb.getQtySend();
                        // 已发货数量
                        updateSendItem.setQtySend(qtySend);
                        updateSendItem.setId(storageUpdateBillItemVo.getBillItemId());
                        // 获取到对应的预占数量
                        BigDecimal qtyPreOutDb = sgSendEffectiveItemDb.getQtyPreOut() == null ? BigDecimal.ZERO : sgSendEffectiveItemDb.getQtyPreOut();
                        qtyPreOutDb = qtyPreOutDb.add(storageUpdateBillItemVo.getQtyPreoutChange());
                        updateSendItem.setQtyPreOut(qtyPreOutDb);
                        //  总发货有效
                        updateSendItem.setQty(qtySend.add(qtyPreOutDb));
                        updateSendEffectiveItemList.add(updateSendItem);

                    } else {
                        SgSendEffectiveItem insertSendItem = new SgSendEffectiveItem();
                        // A copy of the stored row, with a new id, quantities taken only from this
                        // returned row, and the returned store and batch.
                        BeanUtils.copyProperties(sgSendEffectiveItemDb, insertSendItem);
                        insertSendItem.setId(idSequenceGenerator.generateId(SgSendEffectiveItem.class));
                        // 预占
                        insertSendItem.setQtyPreOut(storageUpdateBillItemVo.getQtyPreoutChange());
                        // 总发货有效
                        insertSendItem.setQty(storageUpdateBillItemVo.getQtyPreoutChange());
                        // 已发货数量
                        insertSendItem.setQtySend(BigDecimal.ZERO);

                        // 获取仓库
                        SgStore store = StoreManager.getBean().getStore(storageUpdateBillItemVo.getCpCStoreId());
                        insertSendItem.setSgStoreId(store.getId());
                        insertSendItem.setSgStoreCode(store.getCode());
                        insertSendItem.setSgStoreName(store.getName());
                        // Keeps the batch the stock was actually reserved from, so a later call
                        // for the same store and batch updates this row.
                        insertSendItem.setPreoutBatchCode(storageUpdateBillItemVo.getBatchCode());

                        insertSendEffectiveItemList.add(insertSendItem);
                    }
                    rowNo++;
                }
            }

        }

        if (log.isDebugEnabled()) {
            log.debug("SgSendCommonBiz.updateSendEffectivePreOut updateSendItemList:{} insertSendItemList:{}",
                    JSON.toJSONString(updateSendEffectiveItemList), JSON.toJSONString(insertSendEffectiveItemList));
        }

        // Updates are written before inserts, and both are written before zero-quantity rows are
        // removed below.
        if (!CollectionUtils.isEmpty(updateSendEffectiveItemList)) {
            sgSendEffectiveItemService.updateBatchById(updateSendEffectiveItemList);
        }

        if (!CollectionUtils.isEmpty(insertSendEffectiveItemList)) {
            sgSendEffectiveItemService.saveBatch(insertSendEffectiveItemList);
        }


        //删除数量为0的有效明细
        sgSendEffectiveItemService.deleteSendEffectiveItemBySendIdAndZero(sendId);

    }


}

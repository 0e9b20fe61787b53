/*
 * Approves physical stock adjustment bills and posts their quantities to both logical and physical
 * storage. For each bill, under a Redis lock, it checks stock, items and the brand supply company,
 * then stamps the check time, writes currency and brand company onto the items, calls the adjust
 * save service and the physical Redis bill update, and marks the bill checked. The Redis bill keys
 * returned by both storage updates collect in one list for the whole call. On any failure that
 * list is rolled back and the Spring transaction is marked rollback-only. The check time must be
 * set before the foreign info step, and items are re-read after it.
 */
package com.valsalin.sg.warehouse.service.adjust;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageBatchUpdateVo;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBrandQueryDTO;
import com.valsalin.sg.basic.model.dto.SgPhyStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;
import com.valsalin.sg.basic.service.business.SgPhyStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.model.dto.adjust.SgBAdjustItemSaveDTO;
import com.valsalin.sg.store.model.dto.adjust.SgBAdjustSaveDTO;
import com.valsalin.sg.store.service.business.adjust.SgBAdjustSaveBiz;
import com.valsalin.sg.warehouse.model.dto.ForeignInfoDTO;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillTypeEnum;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjustItem;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustItemService;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * @Description  ## 审核库存调整单
 */
@Slf4j
@Service
public class SgBPhyAdjustAuditBiz {

    @Resource
    BaseDaoInitialService baseDaoInitialService;

    @Resource
    SgBPhyAdjustService phyAdjustService;
    @Resource
    SgBPhyAdjustItemService phyAdjustItemService;
    @Resource
    SgStorageRollBackBiz sgStorageRollBackBiz;
    @Resource
    SgPhyStorageRedisBillUpdateBiz phyStorageRedisBillUpdateBiz;
    /**
     * Gives the per-bill lock key and the storage checks run before approval.
     */
    @Resource
    SgBPhyAdjustBiz phyAdjustBiz;
    @Resource
    SgBAdjustSaveBiz adjustSaveBiz;
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;

    @Resource
    SgResultMqConfig sgResultMqConfig;
    /**
     * Looks up currency and exchange rate by date, company and brand for the foreign cost fields.
     */
    @Resource
    private SgExchangeRateHelper sgExchangeRateHelper;
    @Resource
    private SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;
    @Resource
    private PsAdapter psAdapter;

    /**
     * Bills are handled one after another inside one transaction, so a failure on a later bill
     * also discards the database writes already made for earlier bills in the same call.
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public void auditPhyAdjust(List<Long> idList) {
        log.info("审核库存调整单");
        // Spring Assert throws IllegalArgumentException here if any loaded bill is not UNREVIEWED,
        // before any lock is taken or any storage is touched.
        List<SgBPhyAdjust> phyAdjusts = checkParam(idList);
        // Shared across loop iterations, so a rollback after bill three fails also undoes the
        // Redis storage changes made for bills one and two.
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        for (SgBPhyAdjust phyAdjust : phyAdjusts) {
            String lockKey = phyAdjustBiz.getPhyAdjustLockKey(phyAdjust);
            // Each bill takes its own lock; the finally block releases it whether approval
            // succeeds or throws.
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                //获取单据类型
                SgBPhyAdjustBillTypeEnum adjustBillTypeEnum = SgBPhyAdjustBillTypeEnum.getEnum(phyAdjust.getBillType());
                //校验库存逻辑
                List<SgBPhyAdjustItem> phyAdjustItemList = checkStorage(adjustBillTypeEnum, phyAdjust.getId(), phyAdjust.getCpCStoreId(), phyAdjust.getMdmBelongCompanyId());
                //校验明细
                checkItem(phyAdjust, phyAdjustItemList);
                //校验品牌供货公司
                ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> mapApiResponse = checkItemBrandSupplyCompany(phyAdjust, phyAdjustItemList);

                // Set on the in-memory bill first because updatePhyAdjustItemForeignInfo picks the
                // exchange rate by this time; the same value is later written to the bill and sent
                // as each storage item's audit time.
                phyAdjust.setCheckTime(DateUtil.date());
                //更新明细的外币信息及品牌供货公司
                updatePhyAdjustItemForeignInfo(phyAdjust, phyAdjustItemList, mapApiResponse);

                // Reloaded so the item DTOs carry the currency, exchange rate, forex cost and
                // brand company fields just written by the batch update.
                phyAdjustItemList = phyAdjustItemService.getSgBPhyAdjustItemBySgBPhyAdjustId(phyAdjust.getId());

                //调用调整单保存，更新对应库存
                SgBAdjustSaveDTO dto = new SgBAdjustSaveDTO();
                // Copies matching header fields; the bill's id and number are then set again under
                // the phy-adjust specific names the save DTO expects.
                BeanConvertUtil.copyProperties(phyAdjust, dto);
                dto.setSgBPhyAdjustId(phyAdjust.getId());
                dto.setSgBPhyAdjustBillNo(phyAdjust.getBillNo());
                List<SgBAdjustItemSaveDTO> adjustItemSaves = BeanConvertUtil.convertList(phyAdjustItemList, SgBAdjustItemSaveDTO.class);
                dto.setItemSaveDTOList(adjustItemSaves);
                ApiResponse<SgStorageBatchUpdateVo> storageUpdateResponse = adjustSaveBiz.saveAdjust(dto);
                // A failed response becomes an IllegalArgumentException so the catch block rolls
                // storage back without logging it as an unexpected error.
                if (!storageUpdateResponse.isSuccess()) {
                    throw new IllegalArgumentException(storageUpdateResponse.getDesc());
                }
                // Keys are recorded right after each successful update so a failure in the
                // physical update below can still undo the logical one.
                redisBillFtpKeyList.addAll(storageUpdateResponse.getContent().getRedisBillFtpKeyList());

                ApiResponse<SgPhyStorageBatchUpdateVo> phyStorageUpdateResponse = updateSgPhyStorage(phyAdjust, phyAdjustItemList);
                if (!phyStorageUpdateResponse.isSuccess()) {
                    throw new IllegalArgumentException(phyStorageUpdateResponse.getDesc());
                }
                redisBillFtpKeyList.addAll(phyStorageUpdateResponse.getContent().getRedisBillFtpKeyList());

                //更新调整单审核状态
                LoginUserInfo currentUser = gateWayWebAuthService.getCurrentLoginUserInfo();
                // Only the id and changed fields are set, so updateById writes the status, checker
                // and check time plus the system values filled in below.
                SgBPhyAdjust updatePhyAdjust = new SgBPhyAdjust();
                updatePhyAdjust.setId(phyAdjust.getId());
                updatePhyAdjust.setBillStatus(SgBPhyAdjustBillStatusEnum.CHECKED.getCode());
                updatePhyAdjust.setCheckerEname(currentUser.getName());
                updatePhyAdjust.setCheckerId(currentUser.getUserId());
                updatePhyAdjust.setCheckerName(currentUser.getFullName());
                updatePhyAdjust.setCheckTime(phyAdjust.getCheckTime());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updatePhyAdjust);
                phyAdjustService.updateById(updatePhyAdjust);

                //日志记录
                InnerLog.addLog(phyAdjust.getId(), "审核调整单", "sg_b_phy_adjust", null, "审核");
            } catch (Exception e) {
                SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
                // Asks the rollback service to restore the database side as well as the Redis
                // bills named by the collected keys.
                rollBackDto.setRollbackDBflag(true);
                rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
                sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
                //强制回滚
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                // IllegalArgumentException carries expected validation and response failures, so
                // only other exceptions get an error log with stack trace.
                if (!(e instanceof IllegalArgumentException)) {
                    log.error("Adjust.SgBPhyAdjustAuditBiz.auditPhyAdjust Error:", e);
                }
                throw e;
            } finally {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    /**
     * Builds one query per distinct brand and validates it against the bill's physical warehouse.
     * SKU data is fetched only when at least one item lacks a brand id, and then for all items'
     * SKUs in one call. Items filled from SKU data also get the brand id on the in-memory item,
     * which the foreign info step then uses. Example: items with brands 5, null (SKU maps to brand
     * 5) and 7 send queries for 5 and 7; the first item seen names each brand.
     */
    public ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> checkItemBrandSupplyCompany(SgBPhyAdjust phyAdjust, List<SgBPhyAdjustItem> phyAdjustItemList) {
        SgBPhyAdjustItem nullBrandItem = phyAdjustItemList.stream().filter(item -> item.getPsBrandId() == null).findAny().orElse(null);
        Map<Long, QueryInteriorSkuVO> skuMap = new HashMap<>();
        if (nullBrandItem != null) {
            List<Long> skuIds = phyAdjustItemList.stream().map(item -> item.getPsCSkuId()).collect(Collectors.toList());
            List<QueryInteriorSkuVO> skuInfoList = psAdapter.getSkuInfoList(skuIds);
            if (CollUtil.isNotEmpty(skuInfoList)) {
                // If the SKU service returns a SKU id twice, the later entry wins.
                skuMap = skuInfoList.stream().collect(Collectors.toMap(sku -> sku.getSkuId(), Function.identity(), (oldValue, newValue) -> newValue));
            }
        }
        Set<Long> existBrandId = new HashSet<>();
        List<SgBrandQueryDTO> brandCompanyQueryList = new ArrayList<>();
        for (SgBPhyAdjustItem phyAdjustItem : phyAdjustItemList) {
            SgBrandQueryDTO sgBrandQueryDTO = new SgBrandQueryDTO();
            // An item with no brand whose SKU was not returned falls to the else branch and
            // queries a null brand id; that null is added at most once.
            if (phyAdjustItem.getPsBrandId() == null && skuMap.get(phyAdjustItem.getPsCSkuId()) != null) {
                sgBrandQueryDTO.setPsCBrandId(skuMap.get(phyAdjustItem.getPsCSkuId()).getPsBrandId());
                sgBrandQueryDTO.setPsCBrandName(skuMap.get(phyAdjustItem.getPsCSkuId()).getPsBrandName());
                phyAdjustItem.setPsBrandId(sgBrandQueryDTO.getPsCBrandId());
            } else {
                sgBrandQueryDTO.setPsCBrandId(phyAdjustItem.getPsBrandId());
                sgBrandQueryDTO.setPsCBrandName(phyAdjustItem.getPsBrandName());
            }
            if (!existBrandId.contains(sgBrandQueryDTO.getPsCBrandId())) {
                existBrandId.add(sgBrandQueryDTO.getPsCBrandId());
                brandCompanyQueryList.add(sgBrandQueryDTO);
            }
        }

        // On failure the reason is written to the bill's business log before throwing, so it stays
        // visible on the bill.
        ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> checkItemBrandSupplyCompany = sgGoodsOwnerBrandItemBiz.checkItemBrandSupplyCompany(brandCompanyQueryList, phyAdjust.getCpCPhyWarehouseId());
        if (!checkItemBrandSupplyCompany.isSuccess()) {
            InnerLog.addLog(phyAdjust.getId(), "审核调整单失败。" + checkItemBrandSupplyCompany.getDesc(), "sg_b_phy_adjust", null, "审核");
            throw new IllegalArgumentException(checkItemBrandSupplyCompany.getDesc());
        }
        return checkItemBrandSupplyCompany;
    }

    /**
     * For each item, looks up currency and rate by check time, the bill's company and the item's
     * brand, and builds a partial update holding only the new fields. Forex price is actual cost
     * times rate and forex amount also times quantity: cost 10, rate 0.14, quantity 3 gives 1.4
     * and 4.2. Items without an actual cost get no forex values. The matched brand company fills
     * both the brand MDM company and goods company fields. All updates go out in one batch at the
     * end.
     */
    private void updatePhyAdjustItemForeignInfo(SgBPhyAdjust phyAdjust, List<SgBPhyAdjustItem> phyAdjustItemList, ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> mapApiResponse) {
        List<SgBPhyAdjustItem> updateItems = Lists.newArrayList();
        for (SgBPhyAdjustItem sgBPhyAdjustItem : phyAdjustItemList) {
            ForeignInfoDTO foreignInfo = sgExchangeRateHelper.getExchangeRate(phyAdjust.getCheckTime(), phyAdjust.getMdmBelongCompanyId(), sgBPhyAdjustItem.getPsBrandId());
            SgBPhyAdjustItem updateItem = new SgBPhyAdjustItem();
            updateItem.setId(sgBPhyAdjustItem.getId());
            updateItem.setCurrency(foreignInfo.getCurrency());
            updateItem.setExchangeRate(foreignInfo.getExchangeRate());
            updateItem.setWmsThirdCode(sgBPhyAdjustItem.getWmsThirdCode());
            if (sgBPhyAdjustItem.getPriceCostActual() != null) {
                updateItem.setForexPriceCost(sgBPhyAdjustItem.getPriceCostActual().multiply(foreignInfo.getExchangeRate()));
                updateItem.setForexAmtCost(sgBPhyAdjustItem.getPriceCostActual().multiply(foreignInfo.getExchangeRate()).multiply(sgBPhyAdjustItem.getQty()));
            }
            Map<Long, SgGoodsOwnerBrandItemCompanyVO> brandCompanyMap = mapApiResponse.getContent();
            // Keyed by brand id, so items whose brand had no match keep their company fields
            // unchanged.
            SgGoodsOwnerBrandItemCompanyVO brandItemCompanyVO = brandCompanyMap.get(sgBPhyAdjustItem.getPsBrandId());
            if (brandItemCompanyVO != null) {
                updateItem.setBrandMdmCompanyId(brandItemCompanyVO.getId());
                updateItem.setBrandMdmCompanyCode(brandItemCompanyVO.getCompanyCode());
                updateItem.setBrandMdmCompanyName(brandItemCompanyVO.getCompanyName());
                updateItem.setGoodsCompanyId(brandItemCompanyVO.getId());
                updateItem.setGoodsCompanyCode(brandItemCompanyVO.getCompanyCode());
                updateItem.setGoodsCompanyName(brandItemCompanyVO.getCompanyName());
            }
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateItem);
            updateItems.add(updateItem);
        }
        phyAdjustItemService.updateBatchById(updateItems);
    }

    /**
     * Loads every requested bill and requires each to be UNREVIEWED; the Assert message tells the
     * user to check the bill status.
     */
    public List<SgBPhyAdjust> checkParam(List<Long> idList) {
        //校验是否可以提交审核
        List<SgBPhyAdjust> phyAdjusts = phyAdjustService.listByIds(idList);
        for (SgBPhyAdjust phyAdjust : phyAdjusts) {
            Assert.isTrue(SgBPhyAdjustBillStatusEnum.UNREVIEWED.getCode().equals(phyAdjust.getBillStatus()), "未审核单据才能审核，请确认单据状态！");
        }
        return phyAdjusts;
    }

    /**
     * Requires at least one item. For beginning adjust bills, every item needs an actual cost and
     * a quantity of zero or more; each failing message lists all offending SKU codes joined by
     * commas, for example "skuCode:[A1,B2]".
     */
    public void checkItem(SgBPhyAdjust phyAdjust, List<SgBPhyAdjustItem> phyAdjustItemList) {
        Assert.isTrue(CollUtil.isNotEmpty(phyAdjustItemList), "审核明细不能为空！");

        if (SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST.getCode().equals(phyAdjust.getBillType())) {
            List<String> skuCodes = phyAdjustItemList.stream().filter(o -> o.getPriceCostActual() == null).map(SgBPhyAdjustItem::getPsCSkuEcode).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isEmpty(skuCodes), CharSequenceUtil.format("skuCode:[{}] 期初类型成本不能为空！", CollUtil.join(skuCodes, ",")));
            List<String> skuCodeNegatives = phyAdjustItemList.stream().filter(o -> o.getQty().compareTo(new BigDecimal(0)) < 0).map(SgBPhyAdjustItem::getPsCSkuEcode).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isEmpty(skuCodeNegatives), CharSequenceUtil.format("skuCode:[{}] 期初类型调整数量不能为负数！", CollUtil.join(skuCodeNegatives, ",")));
        }
    }

    /**
     * Loads the bill's items and checks them against storage before approval. Beginning adjust
     * bills pass every SKU code with the company id to checkStorageExist. Other types pass the
     * store id, a map from SKU id to quantity and the codes of SKUs with negative quantity to
     * checkStorage. The same loaded list is returned so the caller validates exactly these items.
     */
    public List<SgBPhyAdjustItem> checkStorage(SgBPhyAdjustBillTypeEnum adjustBillTypeEnum, Long phyAdjustId, Long cpCStoreId, Long companyId) {
        //查询明细并校验库存
        List<SgBPhyAdjustItem> itemList = phyAdjustItemService.getSgBPhyAdjustItemBySgBPhyAdjustId(phyAdjustId);
        List<String> skuEcodes = Lists.newArrayList();
        if (SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST == adjustBillTypeEnum) {
            skuEcodes = itemList.stream().map(SgBPhyAdjustItem::getPsCSkuEcode).collect(Collectors.toList());
            phyAdjustBiz.checkStorageExist(companyId, skuEcodes);
        } else {
            Map<Long, BigDecimal> skuQtyMap = Maps.newHashMap();
            for (SgBPhyAdjustItem item : itemList) {
                // If one SKU appears on several items, the map keeps the last item's quantity.
                skuQtyMap.put(item.getPsCSkuId(), item.getQty());
                if (item.getQty().compareTo(new BigDecimal(0)) < 0) {
                    skuEcodes.add(item.getPsCSkuEcode());
                }
            }
            phyAdjustBiz.checkStorage(cpCStoreId, skuQtyMap, skuEcodes);
        }
        return itemList;
    }

    /**
     * Builds a single-bill physical storage request where the adjust bill is both the bill and its
     * source, typed ADJUST and dated now. Each item takes matching properties from the adjust
     * item, then the header's warehouse, its quantity as the change, its brand and the bill's
     * check time. The message key joins the phy adjust MQ tag and the bill number with a colon.
     */
    public ApiResponse<SgPhyStorageBatchUpdateVo> updateSgPhyStorage(SgBPhyAdjust phyAdjust, List<SgBPhyAdjustItem> phyAdjustItems) {

        SgPhyStorageSingleUpdateDto dto = new SgPhyStorageSingleUpdateDto();
        SgPhyStorageUpdateBillDto billRequest = new SgPhyStorageUpdateBillDto();
        billRequest.setBillId(phyAdjust.getId());
        billRequest.setBillNo(phyAdjust.getBillNo());
        billRequest.setSourceBillId(phyAdjust.getId());
        billRequest.setSourceBillNo(phyAdjust.getBillNo());
        billRequest.setBillDate(phyAdjust.getBillDate());
        billRequest.setBillType(SourceBillTypeEnum.ADJUST.getCode());
        billRequest.setChangeDate(new Timestamp(System.currentTimeMillis()));
        List<SgPhyStorageUpdateBillItemDto> billItemList = Lists.newArrayList();
        // 根据抬头信息设置请求参数
        phyAdjustItems.forEach((adjustItem) -> {
            SgPhyStorageUpdateBillItemDto item = new SgPhyStorageUpdateBillItemDto();
            // The bulk copy runs first so the explicit sets below override any same-named
            // properties it filled.
            BeanUtils.copyProperties(adjustItem, item);
            item.setBillItemId(adjustItem.getId());
            item.setCpCPhyWarehouseId(phyAdjust.getCpCPhyWarehouseId());
            item.setCpCPhyWarehouseEcode(phyAdjust.getCpCPhyWarehouseEcode());
            item.setCpCPhyWarehouseEname(phyAdjust.getCpCPhyWarehouseEname());
            item.setQtyChange(adjustItem.getQty());
            item.setPriceList(adjustItem.getPriceList());
            item.setPsCBrandId(adjustItem.getPsBrandId());
            item.setPsCBrandName(adjustItem.getPsBrandName());
            item.setAuditTime(phyAdjust.getCheckTime());
            item.setWmsThirdCode(adjustItem.getWmsThirdCode());
            // Actual cost is sent only for beginning adjust bills; for other types it is cleared,
            // so a cost copied by BeanUtils is not passed on.
            if (SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST.getCode().equals(phyAdjust.getBillType())) {
                item.setPriceCostActual(adjustItem.getPriceCostActual());
            } else {
                item.setPriceCostActual(null);
            }
            billItemList.add(item);
        });
        billRequest.setItemList(billItemList);
        // 单据库存调整控件
        SgStorageUpdateControlDto controlRequest = new SgStorageUpdateControlDto();
        String messageKey = sgResultMqConfig.MSG_TAG_PHY_ADJUST + ":" + phyAdjust.getBillNo();

        dto.setControlModel(controlRequest);
        dto.setMessageKey(messageKey);
        dto.setBill(billRequest);
        return phyStorageRedisBillUpdateBiz.updateStorageBill(dto);
    }
}

/*
 * Validates and stores loss-report orders, each a header plus item lines for one physical
 * warehouse and one logical store. saveLossReport first runs checkParam, which calls
 * checkMainParam to fill in the warehouse and store codes and names. checkParam then takes either
 * the import path (checkItem) or the interactive path (checkItemParam); both drop lines with a
 * repeated SKU, compute line amounts, enrich lines through assignSkuInfo and write the totals back
 * onto the DTO. saveLossReport then copies the DTO into an entity and fills sender fields from the
 * warehouse. A new order gets ids and starting statuses, while an edit first takes a Redis lock on
 * the order. Header and items then go to sgLossReportOrderService in one call, and the lock is
 * released in finally.
 */
package com.valsalin.sg.warehouse.service.out.loss;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.model.entity.SgLossReportOrderItem;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgLossReportOrderItemService;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportOrderAuditStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportToWmsStatusEnum;
import com.valsalin.sg.basic.model.dto.lossreport.SgLossReportItemSaveDTO;
import com.valsalin.sg.basic.model.dto.lossreport.SgLossReportSaveDTO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Spring service bean whose fields are only injected collaborators, so calls share no mutable
 * state held by this class.
 */
@Service
public class SgLossReportSaveBiz {

    private static final Logger log = LoggerFactory.getLogger(SgLossReportSaveBiz.class);
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SgOrderNoBiz orderNoBiz;
    @Resource
    private SgLossReportOrderService sgLossReportOrderService;
    @Resource
    private SgLossReportOrderItemService sgLossReportOrderItemService;
    /**
     * Used by checkMainParam to resolve the physical warehouse; buidSendArg and assignSkuInfo load
     * the warehouse again through sgWarehouseService and sgWarehouseAdapter.
     */
    @Resource
    private SgWarehouseBiz sgPhyWarehouseBiz;
    @Resource
    private PsAdapter psAdapter;
    @Resource
    private SgStoreService sgStoreService;
    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private SgWarehouseService sgWarehouseService;
    @Resource
    private SgBPhyStorageService sgBPhyStorageService;
    @Resource
    private SgWarehouseAdapter sgWarehouseAdapter;


    /**
     * Compares the incoming warehouse and store names with the stored order and writes one
     * operation log entry per name that differs. StrUtil.equals treats two nulls as equal. The
     * names compared are the ones checkMainParam has already replaced from master data, so the
     * result reflects real warehouse or store changes, not client-supplied text.
     */
    private boolean saveWarehouseChangeLog(SgLossReportSaveDTO lossReportSaveDTO){
        boolean change = false;
        SgLossReportOrder oldTransfer = sgLossReportOrderService.getById(lossReportSaveDTO.getObjId());
        if (!StrUtil.equals(lossReportSaveDTO.getCpCPhyWarehouseEname(), oldTransfer.getCpCPhyWarehouseEname())){
            InnerLog.addLog(lossReportSaveDTO.getObjId(), StrUtil.format("修改前实体仓[{}]，修改后[{}]",
                    oldTransfer.getCpCPhyWarehouseEname(),
                    lossReportSaveDTO.getCpCPhyWarehouseEname()),
                    "sg_loss_report_order",null,"变更仓库");
            change = true;
        }
        if (!StrUtil.equals(lossReportSaveDTO.getCpCStoreEname(), oldTransfer.getCpCStoreEname())){
            InnerLog.addLog(lossReportSaveDTO.getObjId(), StrUtil.format("修改前逻辑仓[{}]，修改后[{}]",
                    oldTransfer.getCpCStoreEname(),
                    lossReportSaveDTO.getCpCStoreEname()),
                    "sg_loss_report_order",null,"变更仓库");
            change = true;
        }
        return change;
    }
    /**
     * Returns whatever saveLossReportInfo returns. When fromImport is true, the import validation
     * path is used and no operation log entries are written for the save. Validation runs before
     * any entity is built, so assertion failures leave nothing persisted.
     */
    public String saveLossReport(SgLossReportSaveDTO lossReportSaveDTO, boolean isItemInsert, boolean isCheckAll, boolean fromImport) {
        // 校验信息
        checkParam(lossReportSaveDTO, fromImport);
        // Declared outside the try so finally can see them; they stay null for new orders, which
        // take no lock.
        String lockKey=null;
        RedisReentrantLock lock = null;
        try {
            SgLossReportOrder lossReport = new SgLossReportOrder();
            // Copies the DTO after checkParam has rewritten its item list, totals and
            // warehouse/store names, so the entity carries the validated values.
            BeanConvertUtil.copyProperties(lossReportSaveDTO, lossReport);
            //发件人信息
            buidSendArg(lossReport);
            List<SgLossReportItemSaveDTO> itemList = lossReportSaveDTO.getItemSaveDTOList();
            // Converted from the DTO's deduplicated list; on an edit with a warehouse or store
            // change, stored items are appended to this list below.
            List<SgLossReportOrderItem> lossReportItems = BeanConvertUtil.convertList(itemList, SgLossReportOrderItem.class);

            // A null objId means a new order; any other value is treated as an edit of that order.
            if (lossReportSaveDTO.getObjId() == null) {
                // 新增
                Long id = idSequenceGenerator.generateId(SgLossReportOrder.class);
                lossReport.setId(id);
                lossReport.setBillNo(orderNoBiz.getLossReportOrderNo());
                // New orders start as to-be-submitted in both bill and audit status;
                // checkMainParam only allows later edits while the bill status is still
                // to-be-submitted.
                lossReport.setBillStatus(SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode());
                lossReport.setAuditStatus(SgLossReportOrderAuditStatusEnum.TO_BE_SUBMITTED.getCode());
                lossReport.setToWmsStatus(SgLossReportToWmsStatusEnum.INIT.getCode());

                baseDaoInitialService.initialInsertBaseDaoSystemValue(lossReport);
                if (!fromImport) {
                    InnerLog.addLog(id, "新增报损单", "sg_loss_report_order", null, "新增");
                }
            } else {
                // The key combines the order id with the loss-report source bill type code, so
                // concurrent edits of the same order contend for the same lock.
                lockKey= SgRedisKey.getLossReportOrderRedisKey(lossReportSaveDTO.getObjId(), Integer.valueOf(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode()));
                lock= SgRedisLockUtils.lock(lockKey);
                // 编辑
                lossReport.setId(lossReportSaveDTO.getObjId());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(lossReport);
                // 实体仓/逻辑仓发生变更，需要找出老的明细，以保持后续业务的正确性
                boolean changeFlag = saveWarehouseChangeLog(lossReportSaveDTO);
                if (changeFlag) {
                    // Loads the stored items whose parent is the DTO's id, filtered by the
                    // YesOrNoEnum NO code, keyed by item id.
                    List<SgLossReportOrderItem> oldItems = sgLossReportOrderItemService.getByParentId(lossReportSaveDTO.getId(), YesOrNoEnum.NO.getCode());
                    Map<Long, SgLossReportOrderItem> itemMap = new HashMap<>(oldItems.size());
                    for (SgLossReportOrderItem item : oldItems) {
                        itemMap.put(item.getId(), item);
                    }
                    for (SgLossReportOrderItem item : lossReportItems) {
                        // 明细已经存在
                        if (item.getId() != null) {
                            itemMap.remove(item.getId());
                        }
                    }
                    for (Map.Entry<Long, SgLossReportOrderItem> entry : itemMap.entrySet()) {
                        SgLossReportOrderItem value = entry.getValue();
                        lossReportItems.add(value);
                    }
                }
                if (!fromImport) {
                    InnerLog.addLog(lossReportSaveDTO.getObjId(), "保存报损单", "sg_loss_report_order", null, "新增");
                }
            }
            // Lines without an id get a generated id and insert audit values, and lines with an id
            // get update values. Store id, code and name are copied from the header so every saved
            // line matches it. amtList is recomputed only when priceList is set, e.g. lossQty 3 ×
            // priceList 12.50 = 37.50.
            lossReportItems.forEach(o -> {
                if (o.getId() == null) {
                    o.setId(idSequenceGenerator.generateId(SgLossReportOrderItem.class));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(o);
                } else {
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(o);
                }
                // 冗余仓库参数
                o.setCpCStoreId(lossReport.getCpCStoreId());
                o.setCpCStoreEcode(lossReport.getCpCStoreEcode());
                o.setCpCStoreEname(lossReport.getCpCStoreEname());
                Optional.ofNullable(o.getPriceList()).ifPresent(price -> o.setAmtList(o.getLossQty().multiply(price)));
                o.setSgLossReportOrderId(lossReport.getId());
            });
            // Header and all lines are passed in a single call.
            return sgLossReportOrderService.saveLossReportInfo(lossReport, lossReportItems);
        } catch (BusinessException e) {
            log.error("lossReport.SgTransferSaveBiz.saveTransfer BusinessException:", e);
            throw new IllegalArgumentException(e.getMessage());
        } catch (Exception e) {
            // Spring Assert throws IllegalArgumentException for validation failures, so those are
            // rethrown without an error log; other exceptions are logged first.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("lossReport.SgTransferSaveBiz.saveTransfer Error:", e);
            }
            throw e;
        }finally {
            // Only edits hold a lock; releasing it in finally frees it on both success and
            // exception.
            if (null != lock) {
                SgRedisLockUtils.unlock(lock,lockKey,log,this.getClass().getName());
            }
        }
    }
    /**
     * 组装发件相关参数
     */
    private void buidSendArg(SgLossReportOrder lossReport) {
        // Overwrites the order's sender contact, phones, province/city/area ids, codes and names,
        // address and zip with the physical warehouse's values, replacing anything copied from the
        // DTO. ObjectUtil.isEmpty is true for null, so a missing warehouse raises
        // BusinessException.
        SgWarehouse warehouse = sgWarehouseService.getById(lossReport.getCpCPhyWarehouseId());
        if(ObjectUtil.isEmpty(warehouse)){
            throw new BusinessException("实体仓不存在");
        }
        lossReport.setSendName(warehouse.getContactName());
        lossReport.setSendMobile(warehouse.getMobilePhoneNum());
        lossReport.setSendPhone(warehouse.getPhoneNum());
        lossReport.setCpCRegionProvinceId(warehouse.getSellerProvinceId());
        lossReport.setCpCRegionProvinceEcode(warehouse.getSellerProvinceCode());
        lossReport.setCpCRegionProvinceEname(warehouse.getSellerProvinceName());
        lossReport.setCpCRegionCityId(warehouse.getSellerCityId());
        lossReport.setCpCRegionCityEcode(warehouse.getSellerCityCode());
        lossReport.setCpCRegionCityEname(warehouse.getSellerCityName());
        lossReport.setCpCRegionAreaId(warehouse.getSellerAreaId());
        lossReport.setCpCRegionAreaEcode(warehouse.getSellerAreaCode());
        lossReport.setCpCRegionAreaEname(warehouse.getSellerAreaName());
        lossReport.setSendAddress(warehouse.getSendAddress());
        lossReport.setSendZip(warehouse.getSellerZip());
    }

    /**
     * 保存参数校验
     */
    private void checkParam(SgLossReportSaveDTO lossReportSaveDTO, boolean fromImport) {
        // checkMainParam runs first on both paths; it zeroes the totals, which the item methods
        // then fill. Import data is checked only against itself, while the interactive path also
        // accounts for items already stored on the order.
        if (fromImport) {
            checkMainParam(lossReportSaveDTO);
            // 校验明细
            checkItem(lossReportSaveDTO);
            return;
        }

        checkMainParam(lossReportSaveDTO);
        checkItemParam(lossReportSaveDTO);
    }

    private void checkItem(SgLossReportSaveDTO lossReportSaveDTO) {
        // Each line must have a non-blank SKU code and a positive integral lossQty. The first line
        // per SKU code is kept. Null cost fields default to zero, and line amounts are derived,
        // e.g. lossPriceCost 8 × lossQty 3 gives amtLossPriceCost 24.
        List<SgLossReportItemSaveDTO> itemList = lossReportSaveDTO.getItemSaveDTOList();
        List<SgLossReportItemSaveDTO> filterItemList = new ArrayList<>(itemList.size());
        ArrayList<String> skuCodeList = Lists.newArrayList();
        for (SgLossReportItemSaveDTO dto : itemList) {
            Assert.isTrue(CharSequenceUtil.isNotBlank(dto.getPsCSkuEcode()), "规格编码不能为空！");
            Assert.notNull(dto.getLossQty(), "报损数量不能为空！");
            // stripTrailingZeros makes 5.00 scale 0, so it passes; 2.5 has scale 1 and fails, and
            // 0 passes here but fails the positivity check next.
            Assert.isTrue(dto.getLossQty().stripTrailingZeros().scale() <= 0,"报损数量必须为整数！");
            Assert.isTrue(dto.getLossQty().compareTo(BigDecimal.ZERO) > 0,"报损数量必须为大于0的整数！");


            // Repeated SKU lines are dropped only after passing the assertions above, so an
            // invalid duplicate still aborts the save.
            if (skuCodeList.contains(dto.getPsCSkuEcode())) {
                continue;
            }
            skuCodeList.add(dto.getPsCSkuEcode());
            filterItemList.add(dto);
            skuCodeList.add(dto.getPsCSkuEcode());

            if (dto.getAmtListOut() == null) {
                dto.setAmtListOut(BigDecimal.ZERO);
            }
            if (dto.getLossPriceCost() == null) {
                dto.setLossPriceCost(BigDecimal.ZERO);
            }
            if (dto.getQtyOut() == null) {
                dto.setQtyOut(BigDecimal.ZERO);
            }
            if (dto.getOutPriceCost() == null) {
                dto.setOutPriceCost(BigDecimal.ZERO);
            }
            dto.setAmtLossPriceCost(dto.getLossPriceCost().multiply(dto.getLossQty()));
            dto.setAmtCostOut(dto.getQtyOut().multiply(dto.getOutPriceCost()));

        }
        // The DTO's list is replaced, so saveLossReport only ever sees the deduplicated lines.
        itemList = filterItemList;

        lossReportSaveDTO.setItemSaveDTOList(itemList);

        // Runs before the totals because it can replace lossPriceCost and amtLossPriceCost with
        // the storage cost.
        assignSkuInfo(lossReportSaveDTO, itemList, skuCodeList);
        //汇总主表合计
        BigDecimal totLossQty = itemList.stream().map(t->Optional.ofNullable(t.getLossQty()).orElse(BigDecimal.ZERO)).reduce(BigDecimal::add).orElse(BigDecimal.ZERO);
        BigDecimal totLossPriceCost = itemList.stream().map(t->Optional.ofNullable(t.getAmtLossPriceCost()).orElse(BigDecimal.ZERO)).reduce(BigDecimal::add).orElse(BigDecimal.ZERO);
        BigDecimal totQtyOut = itemList.stream().map(t->Optional.ofNullable(t.getQtyOut()).orElse(BigDecimal.ZERO)).reduce(BigDecimal::add).orElse(BigDecimal.ZERO);
        BigDecimal totOutPriceCost = itemList.stream().map(t->Optional.ofNullable(t.getAmtCostOut()).orElse(BigDecimal.ZERO)).reduce(BigDecimal::add).orElse(BigDecimal.ZERO);
        lossReportSaveDTO.setTotLossQty(totLossQty);
        lossReportSaveDTO.setTotLossPriceCost(totLossPriceCost);
        lossReportSaveDTO.setTotQtyOut(totQtyOut);
        lossReportSaveDTO.setTotOutPriceCost(totOutPriceCost);
    }

    private void checkItemParam(SgLossReportSaveDTO lossReportSaveDTO) {
        // 校验
        List<SgLossReportItemSaveDTO> itemList = lossReportSaveDTO.getItemSaveDTOList();
        // An empty or null item list fails here, before any lookup.
        Assert.notEmpty(itemList, "报损单明细不能为空！");

        lossReportSaveDTO.getId();
        //编辑的时候查出来剩余的数据，已保存在数据库的数据跳过校验
        List<SgLossReportOrderItem> oldItem = sgLossReportOrderItemService.getByParentId(lossReportSaveDTO.getId(), YesOrNoEnum.NO.getCode());
        // New lines contribute null to this list, and no stored item has a null id, so new lines
        // never match a stored item.
        List<Long> ids = itemList.stream().map(SgLossReportItemSaveDTO::getId).collect(Collectors.toList());
        List<String> oldSkuIds = Lists.newArrayList();
        if (CollUtil.isNotEmpty(oldItem)) {
            oldItem= oldItem.stream().filter(o -> !ids.contains(o.getId())).collect(Collectors.toList());
            oldSkuIds = oldItem.stream().map(SgLossReportOrderItem::getPsCSkuEcode).collect(Collectors.toList());
        }

        List<SgLossReportItemSaveDTO> filterItemList = new ArrayList<>(itemList.size());
        ArrayList<String> skuCodeList = Lists.newArrayList();

        BigDecimal totLossQty = BigDecimal.ZERO;
        BigDecimal totLossPriceCost = BigDecimal.ZERO;
        BigDecimal totQtyOut = BigDecimal.ZERO;
        BigDecimal totOutPriceCost = BigDecimal.ZERO;
        // 空id临时置为-1，按id降序排列，已有明细优先保留
        for(SgLossReportItemSaveDTO dto :itemList){
            if(dto.getId() == null){
                dto.setId(-1L);
            }
        }
        Collections.sort(itemList,(x,y)->y.getId().compareTo(x.getId()));
        for (SgLossReportItemSaveDTO dto : itemList) {
            Assert.isTrue(CharSequenceUtil.isNotBlank(dto.getPsCSkuEcode()), "规格编码不能为空！");
            Assert.notNull(dto.getLossQty(), "报损数量不能为空！");
            Assert.isTrue(dto.getLossQty().stripTrailingZeros().scale() <= 0,"报损数量必须为整数！");
            Assert.isTrue(dto.getLossQty().compareTo(BigDecimal.ZERO) > 0,"报损数量必须为大于0的整数！");


            //相同的商品明细，去掉后面的重复数据
            if (skuCodeList.contains(dto.getPsCSkuEcode()) || oldSkuIds.contains(dto.getPsCSkuEcode())) {
                // A SKU already held by a remaining stored item is skipped as well, so the
                // submitted lines cannot add a second line for it.
                continue;
            }
            skuCodeList.add(dto.getPsCSkuEcode());
            filterItemList.add(dto);
            if (dto.getAmtListOut() == null) {
                dto.setAmtListOut(BigDecimal.ZERO);
            }
            if (dto.getLossPriceCost() == null) {
                dto.setLossPriceCost(BigDecimal.ZERO);
            }
            if (dto.getQtyOut() == null) {
                dto.setQtyOut(BigDecimal.ZERO);
            }
            if (dto.getOutPriceCost() == null) {
                dto.setOutPriceCost(BigDecimal.ZERO);
            }
            dto.setAmtLossPriceCost(dto.getLossPriceCost().multiply(dto.getLossQty()));
            dto.setAmtCostOut(dto.getQtyOut().multiply(dto.getOutPriceCost()));
            // lossQty, qtyOut and amtCostOut are summed here. totLossPriceCost is summed only
            // after assignSkuInfo, because that may replace the line cost with the storage cost.
            totLossQty = totLossQty.add(dto.getLossQty());
            totQtyOut = totQtyOut.add(dto.getQtyOut());
            totOutPriceCost = totOutPriceCost.add(dto.getAmtCostOut());

        }
        // Restores null on every -1 id, including skipped lines, so saveLossReport generates ids
        // for new lines instead of saving -1.
        for(SgLossReportItemSaveDTO dto :itemList){
            if(dto.getId().compareTo(-1L)==0){
                dto.setId(null);
            }
        }
        itemList = filterItemList;
        lossReportSaveDTO.setItemSaveDTOList(itemList);

        assignSkuInfo(lossReportSaveDTO, itemList, skuCodeList);
        // Uses the amtLossPriceCost values as they stand after assignSkuInfo.
        for (SgLossReportItemSaveDTO dto : itemList) {
            totLossPriceCost = totLossPriceCost.add(dto.getAmtLossPriceCost());
        }

        // Example: a remaining stored item with qty 2 at cost 10, plus a new line with qty 3 at
        // storage cost 8, gives totLossQty 5 and totLossPriceCost 20 + 24 = 44.
        for (SgLossReportOrderItem item : oldItem) {
            //合计需要加上剩余的全部明细
            totLossQty = totLossQty.add(item.getLossQty());
            totLossPriceCost = totLossPriceCost.add(item.getLossPriceCost().multiply(item.getLossQty()));
            totQtyOut = totQtyOut.add(item.getQtyOut());
            totOutPriceCost = totOutPriceCost.add(item.getOutPriceCost().multiply(item.getQtyOut()));
        }
        lossReportSaveDTO.setTotLossQty(totLossQty);
        lossReportSaveDTO.setTotLossPriceCost(totLossPriceCost);
        lossReportSaveDTO.setTotQtyOut(totQtyOut);
        lossReportSaveDTO.setTotOutPriceCost(totOutPriceCost);
    }

    /**
     * 补充sku信息
     */
    private void assignSkuInfo(SgLossReportSaveDTO lossReportSaveDTO, List<SgLossReportItemSaveDTO> itemList, ArrayList<String> skuCodeList) {
        // One batch lookup resolves every SKU code; an empty map aborts the save.
        Map<String, QueryInteriorSkuVO> skuInfoMapByCode = psAdapter.getSkuInfoMapByCode(skuCodeList);
        Assert.notEmpty(skuInfoMapByCode, "商品信息不存在，请确认！");
        // 查询库存信息
        List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.selectByWarehouseIdAndSku(lossReportSaveDTO.getCpCPhyWarehouseId(), skuCodeList);
        // Collectors.toMap throws IllegalStateException if two storage rows share a SKU code.
        Map<String, SgBPhyStorage> sgBPhyStorageMap = sgBPhyStorages.stream().collect(Collectors.toMap(SgBPhyStorage::getPsCSkuEcode, Function.identity()));
        // Starts as "2" and is replaced by the warehouse's call type when that is set; together
        // with the owner code it selects each line's WMS third-party code.
        String thirdPartyType = "2";
        SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(lossReportSaveDTO.getCpCPhyWarehouseId());

        Assert.notNull(sgWarehouse, "未查询到实体仓信息 实体仓ID" + lossReportSaveDTO.getCpCPhyWarehouseId());
        if (sgWarehouse.getCallType() != null) {
            thirdPartyType = sgWarehouse.getCallType().toString();
        }
        // Every line must have product info. The SKU code, name and id from product data overwrite
        // the line's values and are also copied into the spec1 fields. amtList becomes lossQty ×
        // counterPrice when a counter price exists.
        for (SgLossReportItemSaveDTO item : itemList) {
            QueryInteriorSkuVO skuVO = skuInfoMapByCode.get(item.getPsCSkuEcode());
            Assert.notNull(skuVO, "商品信息不存在，请确认！");
            item.setPsCBrandCode(skuVO.getBrandCode());
            item.setPsCBrandId(skuVO.getPsBrandId());
            item.setPsCBrandName(skuVO.getPsBrandName());
            item.setPsCProEcode(skuVO.getSpuCode());
            item.setPsCProEname(skuVO.getSpuName());
            item.setPsCProId(skuVO.getSpuId());
            item.setPsCSkuEcode(skuVO.getSkuCode());
            item.setPsCSkuEname(skuVO.getSkuName());
            item.setPsCSkuId(skuVO.getSkuId());
            item.setPsCSpec1Ecode(skuVO.getSkuCode());
            item.setPsCSpec1Ename(skuVO.getSkuName());
            item.setPsCSpec1Id(skuVO.getSkuId());
            item.setPsProClassify(skuVO.getClassify());
            item.setBarCode(skuVO.getBarCode());
            item.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
            item.setPriceList(skuVO.getCounterPrice());
            item.setPriceSupply(skuVO.getSupplyPrice());
            Optional.ofNullable(skuVO.getCounterPrice()).ifPresent(price -> item.setAmtList(item.getLossQty().multiply(price)));
            // Matched by the SKU code just set from product data.
            SgBPhyStorage sgBPhyStorage = sgBPhyStorageMap.get(item.getPsCSkuEcode());
            // Without a storage row, the line keeps its earlier cost, which is the client value or
            // the zero default.
            if (sgBPhyStorage != null) {
                item.setGbcode(sgBPhyStorage.getGbcode());
                item.setPsCSpec2Ecode(sgBPhyStorage.getPsCSpec2Ecode());
                item.setPsCSpec2Ename(sgBPhyStorage.getPsCSpec2Ename());
                item.setPsCSpec2Id(sgBPhyStorage.getPsCSpec2Id());
                // 赋值成本价
                item.setLossPriceCost(sgBPhyStorage.getPriceCost());
                item.setAmtLossPriceCost(item.getLossPriceCost().multiply(item.getLossQty()));
            }
        }


    }

    private void checkMainParam(SgLossReportSaveDTO lossReportSaveDTO) {
        // For an edit, the order must still exist and still be to-be-submitted; other bill
        // statuses reject the save.
        if (lossReportSaveDTO.getId() != null){
            SgLossReportOrder lossReport = sgLossReportOrderService.getById(lossReportSaveDTO.getId());
            Assert.notNull(lossReport, "当前记录已不存在，请刷新！");
            Assert.isTrue(SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode().equals(lossReport.getBillStatus()), "当前单据状态不允许编辑！");
        }
        Assert.notNull(lossReportSaveDTO,"参数不能为空！");
        Assert.notNull(lossReportSaveDTO.getBillDate(), "单据日期不能为空！");
        Assert.notNull(lossReportSaveDTO.getCpCPhyWarehouseId(), "实体仓不能为空！");
        Assert.notNull(lossReportSaveDTO.getCpCStoreId(), "逻辑仓不能为空！");


        // The totals are reset so that only what the item check computes ends up on the DTO.
        lossReportSaveDTO.setTotLossQty(BigDecimal.ZERO);
        lossReportSaveDTO.setTotLossPriceCost(BigDecimal.ZERO);
        lossReportSaveDTO.setTotQtyOut(BigDecimal.ZERO);
        // 仓库
        IdCodeNameDto param = new IdCodeNameDto();
        param.setId(lossReportSaveDTO.getCpCPhyWarehouseId());
        // Code and name are taken from master data, overwriting client input;
        // saveWarehouseChangeLog later compares these resolved names.
        SgWarehouse destWarehouse = sgPhyWarehouseBiz.selectSgWarehouse(param);
        Assert.notNull(destWarehouse, "实体仓不存在！");
        lossReportSaveDTO.setCpCPhyWarehouseEcode(destWarehouse.getCode());
        lossReportSaveDTO.setCpCPhyWarehouseEname(destWarehouse.getName());
        // 逻辑仓
        SgStore sgStore = sgStoreService.getById(lossReportSaveDTO.getCpCStoreId());
        Assert.notNull(sgStore, "逻辑仓不存在！");
        // The store must belong to the chosen physical warehouse, so the pair stays consistent on
        // the order and, through saveLossReport, on each line.
        Assert.isTrue(sgStore.getSgWarehouseId().equals(destWarehouse.getId()), "逻辑仓不属于该实体仓！");
        lossReportSaveDTO.setCpCStoreEcode(sgStore.getCode());
        lossReportSaveDTO.setCpCStoreEname(sgStore.getName());

        String lossDocumentPath = lossReportSaveDTO.getLossDocumentPath();
        // An empty list literal "[]" is stored as null, so no empty document list is persisted.
        if("[]".equals(lossDocumentPath)){
            lossReportSaveDTO.setLossDocumentPath(null);
        }
    }

}

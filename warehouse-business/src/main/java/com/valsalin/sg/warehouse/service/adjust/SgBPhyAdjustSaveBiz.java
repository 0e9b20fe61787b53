/*
 * Validates and saves physical-warehouse stock adjustment bills, either from one request DTO or
 * from an uploaded Excel sheet. saveAdjust and insertAdjustItem both call checkParams first.
 * checkParams checks the header fields, fills the owning company from the warehouse, looks up
 * every SKU code through SkuApi, adds brand and WMS codes to the items, runs the stock checks and
 * writes the total quantity back onto the DTO. The two methods then build header and item
 * entities, assign ids and system values, compute amounts and pass them to SgBPhyAdjustService;
 * edits of an existing bill hold a Redis lock that is released in finally. The Excel path groups
 * verified rows into bills by date, type, warehouse name and store name, and inserts all of them
 * with one batch call.
 */
package com.valsalin.sg.warehouse.service.adjust;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.model.dto.SgWarehouseDto;
import com.valsalin.sg.basic.model.dto.SgWarehouseQueryDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.business.SgPhyStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustItemSaveDTO;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustSaveDTO;
import com.valsalin.sg.warehouse.model.dto.adjust.excel.ImportPhyAdjustExcelDTO;
import com.valsalin.sg.warehouse.model.dto.adjust.excel.mode.ImportPhyAdjustExcelOfModeDTO;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillTypeEnum;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjustItem;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustItemService;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustService;
import com.valsalin.sg.warehouse.service.handler.PhyAdjustExcelVerifyHandlerImpl;
import com.valsalin.sg.warehouse.service.helper.ImportHelper;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * 实体库存调整单保存 biz
 */
@Slf4j
@Service
public class SgBPhyAdjustSaveBiz {

    @Autowired
    IdSequenceGenerator idSequenceGenerator;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    @Autowired
    SgOrderNoBiz orderNoBiz;
    @Autowired
    SgBPhyAdjustService phyAdjustService;
    @Autowired
    @Lazy
    SgBPhyAdjustItemService sgBPhyAdjustItemService;
    @Autowired
    SgStorageRollBackBiz sgStorageRollBackBiz;
    @Autowired
    SgPhyStorageRedisBillUpdateBiz phyStorageRedisBillUpdateBiz;
    @Autowired
    SgBPhyAdjustBiz phyAdjustBiz;
    @Autowired
    PsAdapter psAdapter;
    @Autowired
    SgWarehouseBiz sgWarehouseBiz;
    @Autowired
    SkuApi skuApi;
    @Resource
    private SgWarehouseAdapter sgWarehouseAdapter;

    /**
     * 保存调整单
     *
     * @param phyAdjustSaveDTO 保存参数
     * @return 调整单ID
     */
    @LogAnnotation
    public String saveAdjust(SgBPhyAdjustSaveDTO phyAdjustSaveDTO, boolean isItemInsert) {
        // The guard avoids serializing the whole DTO to JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("SgBPhyAdjustSaveBiz.saveAdjust:{}", JSON.toJSONString(phyAdjustSaveDTO));
        }
        // Validation runs before any id, bill number or lock is taken, so a rejected request
        // consumes none of them. It also changes the DTO (total quantity, owning company, item
        // brand and WMS fields), and the property copy below picks up those values.
        this.checkParams(phyAdjustSaveDTO, isItemInsert);
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // 保存调整单
            SgBPhyAdjust sgBPhyAdjust = new SgBPhyAdjust();
            BeanConvertUtil.copyProperties(phyAdjustSaveDTO, sgBPhyAdjust);
            // A null objId means a new bill: it gets a generated id, a fresh bill number,
            // UNREVIEWED status and insert-time system values.
            if (phyAdjustSaveDTO.getObjId() == null) {
                Long id = idSequenceGenerator.generateId(SgBPhyAdjust.class);
                sgBPhyAdjust.setId(id);
                sgBPhyAdjust.setBillNo(orderNoBiz.getPhyAdjustOrderNo());
                sgBPhyAdjust.setBillStatus(SgBPhyAdjustBillStatusEnum.UNREVIEWED.getCode());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(sgBPhyAdjust);
                InnerLog.addLog(id, "新增调整单", "sg_b_phy_adjust", null, "新增");
            } else {
                //加锁
                lockKey = phyAdjustBiz.getPhyAdjustLockKey(sgBPhyAdjust);
                lock = SgRedisLockUtils.lock(lockKey);
                //更新
                sgBPhyAdjust.setId(phyAdjustSaveDTO.getObjId());
                // Drops any status copied from the DTO; in this method a status is assigned only
                // when a bill is created.
                sgBPhyAdjust.setBillStatus(null);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(sgBPhyAdjust);
                InnerLog.addLog(phyAdjustSaveDTO.getObjId(), "保存调整单", "sg_b_phy_adjust", null, "保存");
            }
            //转换实体库存调整单明细
            List<SgBPhyAdjustItem> sgBPhyAdjustItems = BeanConvertUtil.convertList(phyAdjustSaveDTO.getItemSaveDTOList(), SgBPhyAdjustItem.class);
            sgBPhyAdjustItems.forEach(o -> {
                if (o.getId() == null) {
                    o.setId(idSequenceGenerator.generateId(SgBPhyAdjustItem.class));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(o);
                } else {
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(o);
                }
                // Amounts are quantity times price and are set only when that price is present.
                // For example, qty -3 with list price 12.50 gives amtList -37.50. qty is non-null
                // here because checkItemParams rejects a null quantity.
                Optional.ofNullable(o.getPriceList()).ifPresent(price -> o.setAmtList(o.getQty().multiply(price)));
                Optional.ofNullable(o.getPriceCostActual()).ifPresent(price -> o.setAmtPriceCostActual(o.getQty().multiply(price)));
                // By this point the header id is set in both branches, so every item is linked to
                // the bill being saved.
                o.setSgBPhyAdjustId(sgBPhyAdjust.getId());
            });
            //入库处理
            phyAdjustService.saveAdjust(sgBPhyAdjust, sgBPhyAdjustItems);
            return sgBPhyAdjust.getId().toString();
        } catch (Exception e) {
            // Spring's Assert throws IllegalArgumentException for the validation messages, so
            // those are rethrown without an error log; any other exception is logged and then
            // rethrown.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Adjust.SgBPhyAdjustSaveBiz.saveAdjust Error:", e);
            }
            throw e;
        } finally {
            // lock is non-null only after SgRedisLockUtils.lock returned in the update branch, so
            // a new bill, or a failure before locking, skips the unlock.
            if (null != lock) {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    /**
     * Loads the warehouse named by cpCPhyWarehouseId and copies its owning company id and name
     * onto the DTO, failing with a refresh message if the warehouse is gone. checkItemParams later
     * passes mdmBelongCompanyId to checkStorageExist, so this has to run first.
     */
    private void setMdmBelongCompany(SgBPhyAdjustSaveDTO sgBPhyAdjust) {
        SgWarehouseQueryDto warehouseQueryDto = new SgWarehouseQueryDto();
        warehouseQueryDto.setId(sgBPhyAdjust.getCpCPhyWarehouseId());
        SgWarehouseDto sgWarehouseInfo = sgWarehouseBiz.getSgWarehouseInfo(warehouseQueryDto);
        Assert.notNull(sgWarehouseInfo, "实体仓已不存在，请刷新！");
        sgBPhyAdjust.setMdmBelongCompanyId(sgWarehouseInfo.getMdmBelongCompanyId());
        sgBPhyAdjust.setMdmBelongCompany(sgWarehouseInfo.getMdmBelongCompany());
    }

    /**
     * 校验数据
     *
     * @param phyAdjustSaveDTO 保存参数
     */
    private void checkParams(SgBPhyAdjustSaveDTO phyAdjustSaveDTO, boolean isItemInsert) {
        // Main checks come first because they reset totQty to zero and fill the owning company,
        // and the item checks build on both.
        this.checkMainParams(phyAdjustSaveDTO);

        this.checkItemParams(phyAdjustSaveDTO);
    }

    private void checkItemParams(SgBPhyAdjustSaveDTO phyAdjustSaveDTO) {
        Long objId = phyAdjustSaveDTO.getObjId();
        List<SgBPhyAdjustItemSaveDTO> itemSaveDTOList = phyAdjustSaveDTO.getItemSaveDTOList();
        Assert.isTrue(CollUtil.isNotEmpty(itemSaveDTOList), "调整明细不能为空！");
        // Loads the items already stored under objId so that untouched stored items can take part
        // in the duplicate check and the total.
        List<SgBPhyAdjustItem> oldItem = sgBPhyAdjustItemService.getSgBPhyAdjustItemBySgBPhyAdjustId(objId);
        List<Long> ids = itemSaveDTOList.stream().map(SgBPhyAdjustItemSaveDTO::getId).collect(Collectors.toList());

        List<Long> oldSkuIds = Lists.newArrayList();
        if (CollUtil.isNotEmpty(oldItem)) {
            // 更新的明细，原始数据需要过滤掉已修改的，重新加上
            oldItem = oldItem.stream().filter(o -> !ids.contains(o.getId())).collect(Collectors.toList());
            oldSkuIds = oldItem.stream().map(SgBPhyAdjustItem::getPsCSkuId).collect(Collectors.toList());
        }

        // 【sku明细】校验数量,sku名称,仓库SKU判断是否重复,负库存判断
        String thirdPartyType = "2";
        SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(phyAdjustSaveDTO.getCpCPhyWarehouseId());
        Assert.notNull(sgWarehouse, "未查询到实体仓信息 实体仓ID" + phyAdjustSaveDTO.getCpCPhyWarehouseId());
        if (sgWarehouse.getCallType() != null) {
            thirdPartyType = sgWarehouse.getCallType().toString();
        }
        Integer billType = phyAdjustSaveDTO.getBillType();
        List<String> skuEcodes = Lists.newArrayList();
        List<String> skuAllEcodes = Lists.newArrayList();
        List<Long> skuIdList = Lists.newArrayList();
        BigDecimal countQty = BigDecimal.ZERO;

        // 判断Ecode存不存在
        InteriorSkuDTO skuDTO = new InteriorSkuDTO();
        // One batched lookup covers all request SKU codes. The map is keyed by SKU code, and
        // Collectors.toMap throws IllegalStateException if the response holds the same code twice.
        skuDTO.setSkuCodeList(itemSaveDTOList.stream().map(SgBPhyAdjustItemSaveDTO::getPsCSkuEcode).collect(Collectors.toList()));
        ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
        Assert.isTrue(skuResult.isSuccess(), skuResult.getDesc());
        List<QueryInteriorSkuVO> skuVOList = skuResult.getContent();
        // notEmpty only proves that at least one code matched; the loop checks each code against
        // the map separately.
        Assert.notEmpty(skuVOList, "条码不存在！");
        Map<String, QueryInteriorSkuVO> skuVOMap = skuVOList.stream().collect(Collectors.toMap(QueryInteriorSkuVO::getSkuCode, Function.identity()));

        for (SgBPhyAdjustItemSaveDTO itemSaveDTO : itemSaveDTOList) {
            Assert.isTrue(CharSequenceUtil.isNotBlank(itemSaveDTO.getPsCSkuEcode()), "规格编码不能为空！");
            Assert.notNull(itemSaveDTO.getQty(), "调整数量不能为空！");
            // Quantity must be non-null, non-zero and whole. stripTrailingZeros makes 5.00 scale 0
            // and 100 scale -2, so both pass, while 2.5 has scale 1 and is rejected.
            Assert.isTrue(!NumberUtil.equals(itemSaveDTO.getQty(), BigDecimal.ZERO), "调整数量不能为0！");
            Assert.isTrue(itemSaveDTO.getQty().stripTrailingZeros().scale() <= 0, "调整数量必须为整数！");
            if (SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST.getCode().equals(billType)) {
                Assert.isTrue(ObjectUtil.isNotEmpty(itemSaveDTO.getPriceCostActual()), "期初调整类型成本不能为空！");
            }
            // Duplicates are judged by psCSkuId, both within the request and against the stored
            // items that remain.
            Assert.isTrue(!skuIdList.contains(itemSaveDTO.getPsCSkuId()), "sku记录重复！");
            Assert.isTrue(!oldSkuIds.contains(itemSaveDTO.getPsCSkuId()), "sku记录重复！");
            skuIdList.add(itemSaveDTO.getPsCSkuId());

            // 负库存判断需要
            skuAllEcodes.add(itemSaveDTO.getPsCSkuEcode());
            // Only negative lines go into the negative-stock check list, while every code goes
            // into the list used by the beginning-adjust existence check.
            if (itemSaveDTO.getQty().compareTo(new BigDecimal(0)) < 0) {
                skuEcodes.add(itemSaveDTO.getPsCSkuEcode());
            }
            countQty = countQty.add(itemSaveDTO.getQty());

            QueryInteriorSkuVO sku = skuVOMap.get(itemSaveDTO.getPsCSkuEcode());
            Assert.notNull(sku, "商品规格不存在，请刷新！");
            // Copies the brand id and code from the SKU lookup and resolves the WMS code for this
            // warehouse's call type and owner code.
            itemSaveDTO.setPsBrandId(sku.getPsBrandId());
            itemSaveDTO.setPsBrandCode(sku.getBrandCode());
            itemSaveDTO.setWmsThirdCode(sku.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
        }
        // The SKU ids are already known to be unique and the quantities non-null, so this toMap
        // cannot collide or hit a null value.
        Map<Long, BigDecimal> skuQtyMap = itemSaveDTOList.stream().collect(Collectors.toMap(SgBPhyAdjustItemSaveDTO::getPsCSkuId, SgBPhyAdjustItemSaveDTO::getQty));
        //校验负库存
        phyAdjustBiz.checkStorage(phyAdjustSaveDTO.getCpCStoreId(), skuQtyMap, skuEcodes);
        //期初调整校验库存是否存在
        if (SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST.getCode().equals(billType)) {
            phyAdjustBiz.checkStorageExist(phyAdjustSaveDTO.getMdmBelongCompanyId(), skuAllEcodes);
        }

        //确定 调整数量
        for (SgBPhyAdjustItem item : oldItem) {
            countQty = countQty.add(item.getQty());
        }

        // Replaces the zero set in checkMainParams with the computed total.
        phyAdjustSaveDTO.setTotQty(countQty);
    }

    /**
     * Requires a non-null DTO, bill date and type, a type of BEGINNING_ADJUST or STOCK_TAKING, and
     * non-null warehouse and store names. isNotNull lets an empty name through.
     */
    private void checkMainParams(SgBPhyAdjustSaveDTO phyAdjustSaveDTO) {
        Assert.notNull(phyAdjustSaveDTO, "参数不能为空！");
        // 【主表】校验单据日期,调整类型,实体仓名称,逻辑仓名称不能为空
        Integer billType = phyAdjustSaveDTO.getBillType();
        Assert.isTrue(ObjectUtil.isNotNull(phyAdjustSaveDTO.getBillDate()), "单据日期不能为空！");
        Assert.isTrue(ObjectUtil.isNotNull(billType), "调整类型不能为空！");
        Assert.isTrue(SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST.getCode().equals(billType) ||
                SgBPhyAdjustBillTypeEnum.STOCK_TAKING.getCode().equals(billType), "调整类型必须为期初调整或库存盘点！");
        Assert.isTrue(ObjectUtil.isNotNull(phyAdjustSaveDTO.getCpCPhyWarehouseEname()), "实体仓名称不能为空！");
        Assert.isTrue(ObjectUtil.isNotNull(phyAdjustSaveDTO.getCpCStoreEname()), "逻辑仓名称不能为空！");
        // Zero is a placeholder until checkItemParams sets the real total.
        phyAdjustSaveDTO.setTotQty(BigDecimal.ZERO);
        setMdmBelongCompany(phyAdjustSaveDTO);

    }

    /**
     * excel调整单新增
     */
    @LogAnnotation
    public ApiResponse<Void> importPhyAdjustExcel(MultipartFile file, HttpServletResponse response) {
        // Reads sheet 0 into row DTOs through ImportHelper with the verify handler bean. An empty
        // result returns a failed response before anything is checked or saved.
        List<ImportPhyAdjustExcelOfModeDTO> importPhyAdjustList =
                ImportHelper.importExcelToBeanExport(file, ImportPhyAdjustExcelOfModeDTO.class, 0, SpringUtil.getBean(PhyAdjustExcelVerifyHandlerImpl.class), response, false);

        if (CollUtil.isEmpty(importPhyAdjustList)) {
            return ApiResponse.failed("数据校验失败，无有效数据");
        }

        // 期初调整-校验同一货主的商品sku成本价是否一致
        Map<String, List<ImportPhyAdjustExcelOfModeDTO>> groupMap = importPhyAdjustList.stream().filter(o -> SgBPhyAdjustBillTypeEnum.BEGINNING_ADJUST.getCode().equals(o.getBillTypeEnum().getCode())).collect(Collectors.groupingBy(o -> o.getMdmBelongCompanyId() + o.getPsCSkuEcode()));
        for (Map.Entry<String, List<ImportPhyAdjustExcelOfModeDTO>> entry : groupMap.entrySet()) {
            List<ImportPhyAdjustExcelOfModeDTO> value = entry.getValue();
            if (CollUtil.isNotEmpty(value)) {
                ImportPhyAdjustExcelOfModeDTO dto = value.get(0);
                Long mdmBelongCompanyId = dto.getMdmBelongCompanyId();
                String mdmBelongCompany = dto.getMdmBelongCompany();
                // The first row's cost price is the reference for the group; it is parsed from
                // text with new BigDecimal.
                BigDecimal priceCostActual = new BigDecimal(dto.getPriceCostActual());

                List<String> skuCodes = value.stream().map(ImportPhyAdjustExcelDTO::getPsCSkuEcode).collect(Collectors.toList());
                // Stock existence is checked once per group, using the group's company and SKU
                // codes.
                phyAdjustBiz.checkStorageExist(mdmBelongCompanyId, skuCodes);

                for (ImportPhyAdjustExcelOfModeDTO mode : value) {
                    // compareTo ignores scale, so 10 and 10.00 match. The first mismatch throws
                    // with its row number and stops the whole import before anything is saved.
                    Assert.isTrue(priceCostActual.compareTo(new BigDecimal(mode.getPriceCostActual())) == 0, "第" + mode.getRowNum() + "行，同一货主：[" + mdmBelongCompany + "]sku成本价必须一致！");
                }
            }
        }

        // Saving happens only after every group has passed.
        this.convertAndSavePhyAdjustInfo(importPhyAdjustList);
        return ApiResponse.success();
    }

    private void convertAndSavePhyAdjustInfo(List<ImportPhyAdjustExcelOfModeDTO> importPhyAdjustList) {
        if (CollUtil.isEmpty(importPhyAdjustList)) {
            return;
        }
        List<SgBPhyAdjust> phyAdjustList = Lists.newArrayList();
        List<SgBPhyAdjustItem> phyAdjustItemList = Lists.newArrayList();

        //调整日期 调整类型 实体仓名称 逻辑仓名称分组抽出 主表 剩余的为子表
        Map<String, List<ImportPhyAdjustExcelOfModeDTO>> map = importPhyAdjustList.stream().collect(Collectors.groupingBy(o -> o.getBillDate() + o.getBillTypeEnum().getCode() + o.getCpCPhyWarehouseEname() + o.getCpCStoreEname()));

        for (Map.Entry<String, List<ImportPhyAdjustExcelOfModeDTO>> listEntry : map.entrySet()) {
            SgBPhyAdjust phyAdjust = new SgBPhyAdjust();
            // 总数量
            BigDecimal countQty = BigDecimal.ZERO;
            List<ImportPhyAdjustExcelOfModeDTO> list = listEntry.getValue();
            for (ImportPhyAdjustExcelOfModeDTO dto : list) {
                // A null id marks a header that is not built yet. The group's first row fills the
                // header and generates its id, and every row, including the first, adds one item.
                if (!Optional.ofNullable(phyAdjust.getId()).isPresent()) {
                    BeanConvertUtil.copyProperties(dto, phyAdjust);
                    phyAdjust.setId(idSequenceGenerator.generateId(SgBPhyAdjust.class));
                    phyAdjust.setBillNo(orderNoBiz.getPhyAdjustOrderNo());
                    phyAdjust.setBillType(dto.getBillTypeEnum().getCode());
                    phyAdjust.setBillStatus(SgBPhyAdjustBillStatusEnum.UNREVIEWED.getCode());
                    // billDate arrives as text and is parsed with hutool's DateUtil.parse; the
                    // type code comes from the row's enum.
                    phyAdjust.setBillDate(DateUtil.parse(dto.getBillDate()));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(phyAdjust);
                    phyAdjustList.add(phyAdjust);
                }

                SgBPhyAdjustItem phyAdjustItem = new SgBPhyAdjustItem();
                BeanConvertUtil.copyProperties(dto, phyAdjustItem);
                // Quantity is parsed from text; cost price is set only when the row has one.
                phyAdjustItem.setQty(new BigDecimal(dto.getQty()));
                if (dto.getPriceCostActual() != null) {
                    phyAdjustItem.setPriceCostActual(new BigDecimal(dto.getPriceCostActual()));
                }
                phyAdjustItem.setSgBPhyAdjustId(phyAdjust.getId());
                phyAdjustItem.setId(idSequenceGenerator.generateId(SgBPhyAdjustItem.class));
                // Amounts follow the same rule as saveAdjust: quantity times the price, set only
                // when the price is present.
                Optional.ofNullable(phyAdjustItem.getPriceList()).ifPresent(price -> {
                    phyAdjustItem.setAmtList(phyAdjustItem.getQty().multiply(price));
                });
                Optional.ofNullable(phyAdjustItem.getPriceCostActual()).ifPresent(price -> {
                    phyAdjustItem.setAmtPriceCostActual(phyAdjustItem.getQty().multiply(price));
                });
                baseDaoInitialService.initialInsertBaseDaoSystemValue(phyAdjustItem);
                phyAdjustItemList.add(phyAdjustItem);

                // 总数量
                countQty = countQty.add(phyAdjustItem.getQty());
            }

            // The bill total is the sum of its group's items; for example, rows 3 and -1 give 2.
            phyAdjust.setTotQty(countQty);
            InnerLog.addLog(phyAdjust.getId(), "新增调整单", "sg_b_phy_adjust", null, "新增");
            InnerLog.addLog(phyAdjust.getId(), "新增调整单明细", "sg_b_phy_adjust", null, "新增");
        }
        // All headers and items are handed to the service in one call after every group is built.
        phyAdjustService.insertBatchPhyAdjustAndItem(phyAdjustList, phyAdjustItemList);
    }

    /**
     * Uses the same validation and item handling as saveAdjust, but chooses between new and
     * existing by getId() instead of getObjId(). Its update branch sets no id and writes no log
     * entry, and it passes null in place of the header to the service.
     */
    public String insertAdjustItem(SgBPhyAdjustSaveDTO phyAdjustSaveDTO) {
        this.checkParams(phyAdjustSaveDTO, true);

        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // 保存调整单
            SgBPhyAdjust sgBPhyAdjust = new SgBPhyAdjust();
            BeanConvertUtil.copyProperties(phyAdjustSaveDTO, sgBPhyAdjust);
            if (phyAdjustSaveDTO.getId() == null) {
                Long id = idSequenceGenerator.generateId(SgBPhyAdjust.class);
                sgBPhyAdjust.setId(id);
                sgBPhyAdjust.setBillNo(orderNoBiz.getPhyAdjustOrderNo());
                sgBPhyAdjust.setBillStatus(SgBPhyAdjustBillStatusEnum.UNREVIEWED.getCode());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(sgBPhyAdjust);
                InnerLog.addLog(id, "新增调整单", "sg_b_phy_adjust", null, "新增");
            } else {
                //加锁
                lockKey = phyAdjustBiz.getPhyAdjustLockKey(sgBPhyAdjust);
                lock = SgRedisLockUtils.lock(lockKey);
                //更新
                sgBPhyAdjust.setBillStatus(null);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(sgBPhyAdjust);
            }
            //转换实体库存调整单明细
            List<SgBPhyAdjustItem> sgBPhyAdjustItems = BeanConvertUtil.convertList(phyAdjustSaveDTO.getItemSaveDTOList(), SgBPhyAdjustItem.class);
            sgBPhyAdjustItems.forEach(o -> {
                if (o.getId() == null) {
                    o.setId(idSequenceGenerator.generateId(SgBPhyAdjustItem.class));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(o);
                } else {
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(o);
                }
                Optional.ofNullable(o.getPriceList()).ifPresent(price -> o.setAmtList(o.getQty().multiply(price)));
                Optional.ofNullable(o.getPriceCostActual()).ifPresent(price -> o.setAmtPriceCostActual(o.getQty().multiply(price)));
                o.setSgBPhyAdjustId(sgBPhyAdjust.getId());
            });
            //入库处理
            phyAdjustService.saveAdjust(null, sgBPhyAdjustItems);
            return sgBPhyAdjust.getId().toString();
        } catch (Exception e) {
            // As in saveAdjust, validation failures are rethrown without an error log, and
            // everything else is logged and rethrown.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Adjust.SgBPhyAdjustSaveBiz.saveAdjust Error:", e);
            }
            throw e;
        } finally {
            // Unlocks only when the update branch actually acquired the lock.
            if (null != lock) {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }
}

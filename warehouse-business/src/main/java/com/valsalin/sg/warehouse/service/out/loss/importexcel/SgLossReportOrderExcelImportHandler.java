/*
 * Imports loss-report orders from an Excel sheet, building one loss report, with its line items,
 * for each distinct combination of bill date, physical warehouse code and logical store code.
 * saveEntity drives the flow. For each group it calls verifyAllExcelData to find duplicate SKU or
 * WMS codes, then buildImportSaveDto, which checks rows with verifyItemData, enforces the user's
 * data permissions, resolves products through PsAdapter and builds the items. Reports are saved
 * only when every group succeeds; otherwise nothing is saved and per-row errors are returned. All
 * error text is built with appendMsg, and the whole save runs in one transaction that rolls back
 * on any exception.
 */
package com.valsalin.sg.warehouse.service.out.loss.importexcel;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.datapermission.util.DataPermissionUtil;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.basic.model.dto.lossreport.SgLossReportItemSaveDTO;
import com.valsalin.sg.basic.model.dto.lossreport.SgLossReportOrderImportExcelDTO;
import com.valsalin.sg.basic.model.dto.lossreport.SgLossReportSaveDTO;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportSaveBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Component
@RequiredArgsConstructor
public class SgLossReportOrderExcelImportHandler extends AbstractExcelImportEngine {

    /**
     * Shared "must not be blank" suffix that verifyItemData appends after a field label.
     */
    private static final String NOT_BLANK = "不能为空";

    @NonNull
    private StorageFileHelper storageFileHelper;

    /**
     * Persists each built loss report once every group has passed validation.
     */
    @Resource
    SgLossReportSaveBiz sgLossReportSaveBiz;

    /**
     * Resolves product and SKU details either by SKU code or by WMS third-party code.
     */
    @Resource
    PsAdapter psAdapter;

    /**
     * Supplies the "loss_report_reason" dictionary, whose names the sheet must use and whose value
     * codes are stored on items.
     */
    @Resource
    MdmAdapter mdmAdapter;

    /**
     * 实现类的数据保存
     * 按单据日期、实体仓、逻辑仓分组，全部校验通过后才保存
     *
     * @param masterTableConfig 主表配置信息
     * @param slaveTableConfig  子表配置信息
     * @param entityList        数据实体
     * @return 异常列表
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig,
                                                 List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        // Row errors from all groups collect here; the list is cleared when everything is saved,
        // so an empty result means success.
        List<ImportErrorMsgDto> result = new ArrayList<>();
        List<SgLossReportSaveDTO> saveDTOList = new ArrayList<>();
        boolean globalSuccess = true;
        // Key example: bill date D, warehouse W1, store S1 gives "D_W1_S1". Raw, untrimmed cell
        // values are used, so "W1" and " W1" form separate groups, and a missing field becomes the
        // text "null".
        Map<String, List<ImportEntity>> groupImportEntities = entityList.stream().collect(Collectors.groupingBy(t -> {
            SgLossReportOrderImportExcelDTO dto = JSON.toJavaObject(t.getMasterTable(), SgLossReportOrderImportExcelDTO.class);
            return dto.getBillDate() + "_" + dto.getCpCPhyWarehouseEcode() + "_" + dto.getCpCStoreEcode();
        }));
        // The permission maps are fetched once per import and shared by every group.
        LoginUserInfo loginUserInfo = JSONObject.toJavaObject(masterTableConfig.getUserInfo(), LoginUserInfo.class);
        Map<String, String> warehousePermissionMap = DataPermissionUtil.getPermissionDataIdMap(loginUserInfo.getUserId(), "sg_warehouse");
        Map<String, String> storePermissionMap = DataPermissionUtil.getPermissionDataIdMap(loginUserInfo.getUserId(), "sg_store");
        for (Map.Entry<String, List<ImportEntity>> groupingImportEntry : groupImportEntities.entrySet()) {
            List<ImportEntity> importEntityList = groupingImportEntry.getValue();
            SgLossReportSaveDTO sgLossReportSaveDTO = new SgLossReportSaveDTO();
            // Rows are parsed again here so that each DTO carries its sheet row number for error
            // reporting.
            List<SgLossReportOrderImportExcelDTO> dtoList = importEntityList.stream().map(t -> {
                SgLossReportOrderImportExcelDTO sgLossReportOrderImportExcelDTO = JSON.toJavaObject(t.getMasterTable(), SgLossReportOrderImportExcelDTO.class);
                sgLossReportOrderImportExcelDTO.setRowNo(t.getRowNo());
                return sgLossReportOrderImportExcelDTO;
            }).collect(Collectors.toList());
            List<ImportErrorMsgDto> importErrorMsgDtoList = new ArrayList<>();
            // A group with duplicate codes is not built, but the loop continues so that errors
            // from all groups are reported together.
            boolean judgeAllSuccess = verifyAllExcelData(dtoList, masterTableConfig, importErrorMsgDtoList);
            if (!judgeAllSuccess) {
                if (CollUtil.isNotEmpty(importErrorMsgDtoList)) {
                    result.addAll(importErrorMsgDtoList);
                }
                globalSuccess = false;
                continue;
            }
            List<ImportErrorMsgDto> judgeResultList = new ArrayList<>();
            // The save DTO is filled in place; judgeResultList receives one entry per row, with a
            // message only on failing rows.
            boolean buildSuccess = buildImportSaveDto(masterTableConfig, importEntityList, sgLossReportSaveDTO, warehousePermissionMap, storePermissionMap, judgeResultList, dtoList);
            if (CollUtil.isNotEmpty(judgeResultList)) {
                result.addAll(judgeResultList);
            }
            if (buildSuccess) {
                saveDTOList.add(sgLossReportSaveDTO);
            } else {
                globalSuccess = false;
            }
        }
        // All-or-nothing: a single failed group prevents every group from being saved, even groups
        // that built correctly.
        if (CollUtil.isNotEmpty(saveDTOList) && globalSuccess) {
            for (SgLossReportSaveDTO sgLossReportSaveDTO : saveDTOList) {
                String lossReportId = sgLossReportSaveBiz.saveLossReport(sgLossReportSaveDTO, true, true, true);
                // A log entry is written only when the save returns a non-blank id, which is then
                // parsed as a Long.
                if (StringUtils.isNotBlank(lossReportId)) {
                    // 记录操作日志
                    InnerLog.addLog(Long.valueOf(lossReportId), "导入报损单", "sg_loss_report_order", null, "导入");
                }
            }
            // Drops the message-less per-row entries left by buildImportSaveDto, so a fully saved
            // import returns no errors.
            result.clear();
        }
        return result;
    }


    /**
     * Returns false when any row or header check fails. The first row supplies the header values;
     * grouping guarantees that date, warehouse and store match across the group, but the remark is
     * taken from the first row only. dtoList is never empty, because groupingBy creates no empty
     * groups.
     */
    public boolean buildImportSaveDto(ImportTableConfig masterTableConfig, List<ImportEntity> importEntityList, SgLossReportSaveDTO saveImportDTO, Map<String, String> warehousePermissionMap, Map<String, String> storePermissionMap, List<ImportErrorMsgDto> judgeResultList, List<SgLossReportOrderImportExcelDTO> dtoList) {
        boolean buildSuccess = true;
        try {
            SgLossReportOrderImportExcelDTO baseDto = dtoList.get(0);
            // The reason dictionary is fetched once per group and reused for every row check and
            // for the name-to-code map.
            List<DictValue> lossReportReason = mdmAdapter.queryDictByCode("loss_report_reason");
            StringBuilder baseMsg;
            try {
                // The first row is checked first. If it fails, every row is re-checked so each
                // gets its own message, and the method returns before any lookup; rows that pass
                // still get an entry without a message.
                baseMsg = verifyItemData(baseDto, lossReportReason);
            } catch (Exception ex) {
                // String.valueOf turns a null exception message into the text "null", which is
                // non-blank, so the group still fails.
                baseMsg = new StringBuilder(String.valueOf(ex.getMessage()));
            }
            if (StringUtils.isNotBlank(baseMsg)) {
                for (SgLossReportOrderImportExcelDTO rowDto : dtoList) {
                    ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
                    errorMsgDto.setRowNo(rowDto.getRowNo());
                    errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
                    StringBuilder rowMsg;
                    try {
                        rowMsg = verifyItemData(rowDto, lossReportReason);
                    } catch (Exception ex) {
                        rowMsg = new StringBuilder();
                        // An empty field label makes appendMsg write only the message followed by
                        // "; ".
                        appendMsg(rowMsg, "", ex.getMessage());
                    }
                    if (StringUtils.isNotBlank(rowMsg)) {
                        errorMsgDto.setErrorMsg(rowMsg.toString());
                    }
                    judgeResultList.add(errorMsgDto);
                }
                return false;
            }
            // The date has already passed verifyItemData for this row, so parsing the trimmed
            // value is expected to succeed here.
            saveImportDTO.setBillDate(DateUtil.parse(baseDto.getBillDate().trim(), "yyyy-MM-dd"));
            // A BusinessException thrown from here on jumps to the outer catch, which marks every
            // row in the group with the same message.
            SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(baseDto.getCpCPhyWarehouseEcode().trim());
            if (sgWarehouse == null) {
                throw new BusinessException("查无实体仓");
            }
            // Permission rule: an empty map means no restriction. An EXCLUDE_PERMISSION entry that
            // matches the warehouse id denies access. Otherwise, a non-blank PERMISSION entry must
            // match the id.
            if (MapUtils.isNotEmpty(warehousePermissionMap)) {
                if (warehousePermissionMap.containsKey("EXCLUDE_PERMISSION")
                        && CommonUtils.containsStrSplitByComma(warehousePermissionMap.get("EXCLUDE_PERMISSION"),
                        String.valueOf(sgWarehouse.getId()))) {
                    throw new BusinessException("没有[" + baseDto.getCpCPhyWarehouseEcode() + "]的实体仓权限");
                } else if (warehousePermissionMap.containsKey("PERMISSION")
                        && StringUtils.isNotBlank(warehousePermissionMap.get("PERMISSION"))
                        && !CommonUtils.containsStrSplitByComma(warehousePermissionMap.get("PERMISSION"),
                        String.valueOf(sgWarehouse.getId()))) {
                    throw new BusinessException("没有[" + baseDto.getCpCPhyWarehouseEcode() + "]的实体仓权限");
                }
            }
            saveImportDTO.setCpCPhyWarehouseId(sgWarehouse.getId());
            // The stored warehouse code is the warehouse's WMS code, not the code typed in the
            // sheet.
            saveImportDTO.setCpCPhyWarehouseEcode(sgWarehouse.getWmsWarehouseCode());
            saveImportDTO.setCpCPhyWarehouseEname(sgWarehouse.getName());
            SgStore store = StoreManager.getBean().getStore(baseDto.getCpCStoreEcode().trim());
            if (store == null) {
                throw new BusinessException("查无逻辑仓");
            }
            // Same permission rule as for warehouses, applied to the logical store id.
            if (MapUtils.isNotEmpty(storePermissionMap)) {
                if (storePermissionMap.containsKey("EXCLUDE_PERMISSION")
                        && CommonUtils.containsStrSplitByComma(storePermissionMap.get("EXCLUDE_PERMISSION"),
                        String.valueOf(store.getId()))) {
                    throw new BusinessException("没有[" + baseDto.getCpCStoreEcode() + "]的逻辑仓权限");
                } else if (storePermissionMap.containsKey("PERMISSION")
                        && StringUtils.isNotBlank(storePermissionMap.get("PERMISSION"))
                        && !CommonUtils.containsStrSplitByComma(storePermissionMap.get("PERMISSION"),
                        String.valueOf(store.getId()))) {
                    throw new BusinessException("没有[" + baseDto.getCpCStoreEcode() + "]的逻辑仓权限");
                }
            }
            saveImportDTO.setCpCStoreId(store.getId());
            saveImportDTO.setCpCStoreEcode(store.getCode());
            saveImportDTO.setCpCStoreEname(store.getName());
            // The remark was checked as non-blank by the first row's verification, so trim does
            // not meet null here.
            saveImportDTO.setLossRemark(baseDto.getLossRemark().trim());
            // Codes are collected for the whole group so each adapter is called once per group
            // rather than once per row.
            List<String> skuCodeList = dtoList.stream().filter(t -> StringUtils.isNotBlank(t.getPsCSkuEcode())).map(SgLossReportOrderImportExcelDTO::getPsCSkuEcode).collect(Collectors.toList());
            Map<String, QueryInteriorSkuVO> skuInfoMapBySkuCode = Optional.ofNullable(psAdapter.getSkuInfoMapByCode(skuCodeList)).orElse(new HashMap<>());
            List<String> wmsThirdCodeList = dtoList.stream().filter(t -> StringUtils.isNotBlank(t.getWmsThirdCode())).map(SgLossReportOrderImportExcelDTO::getWmsThirdCode).collect(Collectors.toList());
            // The call type and owner code select which WMS mapping the adapter uses, and which
            // WMS code each item records.
            String wmsCallType = Optional.ofNullable(sgWarehouse).map(t -> String.valueOf(t.getCallType())).orElse(null);
            String ownerCode = Optional.ofNullable(sgWarehouse).map(t -> String.valueOf(t.getOwnerCode())).orElse(null);
            Map<String, QueryInteriorSkuVO> skuInfoMapByWmsCode = Optional.ofNullable(psAdapter.getSkuInfoMapByWmsThirdPlatformCode(wmsThirdCodeList, wmsCallType, ownerCode)).orElse(new HashMap<>());
            List<SgLossReportItemSaveDTO> itemList = new ArrayList<>();
            BigDecimal totLossPriceCost = BigDecimal.ZERO;
            BigDecimal totLossQty = BigDecimal.ZERO;
            // Collectors.toMap throws on duplicate dictionary names or null value codes; the outer
            // catch then fails the whole group.
            Map<String, Object> lossReportReasonMap = lossReportReason.stream().collect(Collectors.toMap(DictValue::getName, DictValue::getValueCode));
            // Each row gets an entry in judgeResultList through the finally block, whether it is
            // built, skipped or throws.
            for (ImportEntity importEntity : importEntityList) {
                StringBuilder sb = new StringBuilder();
                ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
                errorMsgDto.setRowNo(importEntity.getRowNo());
                errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
                try {
                    SgLossReportOrderImportExcelDTO dto = JSON.toJavaObject(importEntity.getMasterTable(), SgLossReportOrderImportExcelDTO.class);
                    // A row with validation messages is skipped by continue, but finally still
                    // records its message and marks the build as failed.
                    sb = verifyItemData(dto, lossReportReason);
                    if (StringUtils.isNotBlank(sb.toString())) {
                        continue;
                    }
                    QueryInteriorSkuVO skuVO = null;
                    // When both codes are given, the SKU code wins; the WMS code is used only when
                    // the SKU code is blank.
                    if (StringUtils.isNotBlank(dto.getPsCSkuEcode()) && StringUtils.isNotBlank(dto.getWmsThirdCode())) {
                        skuVO = skuInfoMapBySkuCode.get(dto.getPsCSkuEcode().trim());
                    } else if (StringUtils.isNotBlank(dto.getPsCSkuEcode())) {
                        skuVO = skuInfoMapBySkuCode.get(dto.getPsCSkuEcode().trim());
                    } else if (StringUtils.isNotBlank(dto.getWmsThirdCode())) {
                        skuVO = skuInfoMapByWmsCode.get(dto.getWmsThirdCode().trim());
                    }
                    if (skuVO == null) {
                        throw new BusinessException("查无商品信息");
                    }
                    SgLossReportItemSaveDTO item = new SgLossReportItemSaveDTO();
                    String lossQty = dto.getLossQty().trim();
                    // verifyItemData allowed only positive digit strings, so this conversion
                    // succeeds; for example " 5 " becomes 5.
                    item.setLossQty(new BigDecimal(lossQty));
                    // Maps the reason name chosen in the sheet to its dictionary value code.
                    item.setLossReportReason(lossReportReasonMap.get(dto.getLossReportReason().trim()).toString());
                    item.setPsCBrandCode(skuVO.getBrandCode());
                    item.setPsCBrandId(skuVO.getPsBrandId());
                    item.setPsCBrandName(skuVO.getPsBrandName());
                    item.setPsCProEcode(skuVO.getSpuCode());
                    item.setPsCProEname(skuVO.getSpuName());
                    item.setPsCProId(skuVO.getSpuId());
                    item.setPsCSkuEcode(skuVO.getSkuCode());
                    item.setPsCSkuId(skuVO.getSkuId());
                    // The spec fields are filled from the same SKU code, name and id as the SKU
                    // fields.
                    item.setPsCSpec1Ecode(skuVO.getSkuCode());
                    item.setPsCSpec1Ename(skuVO.getSkuName());
                    item.setPsCSpec1Id(skuVO.getSkuId());
                    item.setPsProClassify(skuVO.getClassify());
                    item.setBarCode(skuVO.getBarCode());
                    item.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));
                    item.setPriceList(skuVO.getCounterPrice());
                    // The list amount is loss quantity times counter price, for example 5 × 12.50
                    // = 62.50; it stays unset when there is no price.
                    Optional.ofNullable(skuVO.getCounterPrice()).ifPresent(price -> item.setAmtList(item.getLossQty().multiply(price)));
                    // Out amount, cost price and out quantity default to zero when the item has no
                    // value for them.
                    if (item.getAmtListOut() == null) {
                        item.setAmtListOut(BigDecimal.ZERO);
                    }
                    if (item.getLossPriceCost() == null) {
                        item.setLossPriceCost(BigDecimal.ZERO);
                    }
                    if (item.getQtyOut() == null) {
                        item.setQtyOut(BigDecimal.ZERO);
                    }
                    // Totals add up only rows that were built successfully.
                    totLossQty = totLossQty.add(item.getLossQty());
                    totLossPriceCost = totLossPriceCost.add(item.getLossPriceCost());
                    itemList.add(item);
                } catch (Exception e) {
                    // The exception message is appended to the row's text, so any per-row
                    // exception makes the group fail in finally.
                    log.error("报损单导入异常，明细异常: {}", e);
                    appendMsg(sb, "", e.getMessage());
                } finally {
                    // Any non-blank message on any row makes the whole group fail.
                    if (StringUtils.isNotBlank(sb)) {
                        buildSuccess = false;
                        errorMsgDto.setErrorMsg(sb.toString());
                    }
                    judgeResultList.add(errorMsgDto);
                }
            }
            // Items and totals are set even when some rows failed; saveEntity then discards this
            // DTO because buildSuccess is false.
            saveImportDTO.setItemSaveDTOList(itemList);
            saveImportDTO.setTotLossQty(totLossQty);
            saveImportDTO.setTotLossPriceCost(totLossPriceCost);
        } catch (Exception e) {
            // A header-level failure gives every row in the group the same prefixed message.
            log.error("报损单导入异常，主表异常：{}", e);
            buildSuccess = false;
            for (SgLossReportOrderImportExcelDTO importEntity : dtoList) {
                ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
                errorMsgDto.setRowNo(importEntity.getRowNo());
                errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
                errorMsgDto.setErrorMsg("报损单导入异常：" + e.getMessage());
                judgeResultList.add(errorMsgDto);
            }
        }
        return buildSuccess;
    }


    /**
     * Counts the raw SKU codes and WMS codes within one group and flags every row whose code
     * occurs more than once. For example, if rows 3 and 5 both carry SKU "A", both rows get the
     * duplicate message. Counting uses untrimmed values, so "A" and "A " are counted separately.
     * Every row gets an entry, with a message only when it has duplicates.
     */
    private boolean verifyAllExcelData(List<SgLossReportOrderImportExcelDTO> dtoList, ImportTableConfig masterTableConfig, List<ImportErrorMsgDto> errorMsgDtoList) {
        Map<String, Long> skuCount = dtoList.stream().filter(t -> StringUtils.isNotBlank(t.getPsCSkuEcode()))
                .collect(Collectors.groupingBy(SgLossReportOrderImportExcelDTO::getPsCSkuEcode, Collectors.counting()));
        Set<String> duplicateSkuSet = new HashSet<>();
        if (CollUtil.isNotEmpty(skuCount)) {
            for (Map.Entry<String, Long> skuCountEntry : skuCount.entrySet()) {
                if (skuCountEntry.getValue() != null && skuCountEntry.getValue() > 1) {
                    duplicateSkuSet.add(skuCountEntry.getKey());
                }
            }
        }
        Map<String, Long> wmsCountMap = dtoList.stream().filter(t -> StringUtils.isNotBlank(t.getWmsThirdCode()))
                .collect(Collectors.groupingBy(SgLossReportOrderImportExcelDTO::getWmsThirdCode, Collectors.counting()));
        Set<String> duplicateWmsSet = new HashSet<>();
        if (CollUtil.isNotEmpty(wmsCountMap)) {
            for (Map.Entry<String, Long> wmsCountEntry : wmsCountMap.entrySet()) {
                if (wmsCountEntry.getValue() != null && wmsCountEntry.getValue() > 1) {
                    duplicateWmsSet.add(wmsCountEntry.getKey());
                }
            }
        }
        boolean judgeAllSuccess = true;
        for (SgLossReportOrderImportExcelDTO baseImportEntity : dtoList) {
            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(baseImportEntity.getRowNo());
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            // A set keeps each message once per row; HashSet order is not fixed, so the order of
            // the joined messages may vary.
            Set<String> itemErrorMsgSet = new HashSet<>();
            if (StringUtils.isNotBlank(baseImportEntity.getPsCSkuEcode()) && duplicateSkuSet.contains(baseImportEntity.getPsCSkuEcode())) {
                itemErrorMsgSet.add("规格编码不能重复");
            }
            if (StringUtils.isNotBlank(baseImportEntity.getWmsThirdCode()) && duplicateWmsSet.contains(baseImportEntity.getWmsThirdCode())) {
                itemErrorMsgSet.add("wms编码不能重复");
            }
            if (CollUtil.isNotEmpty(itemErrorMsgSet)) {
                judgeAllSuccess = false;
                errorMsgDto.setErrorMsg(String.join(";", itemErrorMsgSet));
            }
            errorMsgDtoList.add(errorMsgDto);
        }
        return judgeAllSuccess;
    }

    /**
     * Checks all fields and accumulates every message rather than stopping at the first; an empty
     * builder means the row is valid. A digit string too long for Integer makes Integer.valueOf
     * throw, and every caller catches that and records the exception message.
     */
    public StringBuilder verifyItemData(SgLossReportOrderImportExcelDTO dto, List<DictValue> lossReportReason) {
        StringBuilder sb = new StringBuilder();
        String lossQty = dto.getLossQty();
        if (StringUtils.isBlank(lossQty)) {
            appendMsg(sb, "报损数量", NOT_BLANK);
        } else {
            String qty = lossQty.trim();
            // Only digits pass, so "-1" and "1.5" get the positive-integer message, while "0"
            // passes the pattern and is rejected by the check below.
            if (!qty.matches("^[0-9]*$")) {
                appendMsg(sb, "报损数量", "必须为正整数");
            } else {
                Integer lossQtyInt = Integer.valueOf(qty);
                if (lossQtyInt <= 0) {
                    appendMsg(sb, "报损数量", "必须为正整数");
                }
            }
        }
        if (StringUtils.isBlank(dto.getBillDate())) {
            appendMsg(sb, "单据日期", NOT_BLANK);
        } else {
            try {
                // DateUtil.parse throws when the text does not match the pattern, and that
                // exception is turned into a format message.
                DateUtil.parse(dto.getBillDate(), "yyyy-MM-dd");
            } catch (Exception e) {
                appendMsg(sb, "单据日期", "格式错误，需符合yyyy-MM-dd");
            }
        }
        if (StringUtils.isBlank(dto.getCpCPhyWarehouseEcode())) {
            appendMsg(sb, "实体仓编码", NOT_BLANK);
        } else {
            // Existence is checked with the raw code, while buildImportSaveDto looks up the
            // trimmed code.
            SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(dto.getCpCPhyWarehouseEcode());
            if (sgWarehouse == null) {
                appendMsg(sb, "实体仓编码", "填写错误，查无该实体仓档案");
            }
        }
        if (StringUtils.isBlank(dto.getCpCStoreEcode())) {
            appendMsg(sb, "逻辑仓编码", NOT_BLANK);
        } else {
            SgStore store = StoreManager.getBean().getStore(dto.getCpCStoreEcode());
            if (store == null) {
                appendMsg(sb, "逻辑仓编码", "填写错误，查无该逻辑仓档案");
            }
        }
        if (StringUtils.isBlank(dto.getLossRemark())) {
            appendMsg(sb, "报损说明", NOT_BLANK);
        }
        // At least one product identifier is required; when both are blank, both fields get a
        // message.
        if (StringUtils.isBlank(dto.getPsCSkuEcode()) && StringUtils.isBlank(dto.getWmsThirdCode())) {
            appendMsg(sb, "规格编码", "和wms编码不能同时为空");
            appendMsg(sb, "wms编码", "和规格编码不能同时为空");
        }
        if (StringUtils.isBlank(dto.getLossReportReason())) {
            appendMsg(sb, "报损原因", NOT_BLANK);
        } else {
            List<String> lossReportReasonValues = lossReportReason.stream().map(DictValue::getName).collect(Collectors.toList());
            // The reason must exactly equal one of the dictionary names.
            if (!lossReportReasonValues.contains(dto.getLossReportReason())) {
                appendMsg(sb, "报损原因", "未按字典值填写");
            }
        }
        return sb;
    }

    /**
     * Gives the import engine the constructor-injected file helper.
     */
    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    /**
     * 拼接错误信息
     *
     * @param errorMsg 错误信息容器
     * @param field    校验的字段名
     * @param msg      校验的错误消息
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        // Example: field "X" and message "m" append "【X】: m; ", while a blank field appends just
        // "m; ".
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }


}

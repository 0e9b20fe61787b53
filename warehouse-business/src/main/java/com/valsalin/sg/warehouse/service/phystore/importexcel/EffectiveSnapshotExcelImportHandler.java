/*
 * Imports monthly expiry-batch stock snapshots from an Excel sheet. Each row names a warehouse, a
 * product by SKU code or WMS code, production and expiry dates, a month and a quantity. saveEntity
 * turns the parsed rows into DTOs, and verifyAllExcelData checks every row and fills the DTOs with
 * master data; it returns one map holding an error entry per row plus an overall pass flag. Only
 * when that flag is true does saveEffectiveSnapshot run: it matches rows to stored snapshots,
 * checks quantities against warehouse stock, may clear the flag again, and writes the batch only
 * while the flag stays true. getImportErrorMsgList then turns the shared map into the returned
 * list.
 */
package com.valsalin.sg.warehouse.service.phystore.importexcel;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.datapermission.util.DataPermissionUtil;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.dto.storage.SgEffectiveSnapshotQueryExistDTO;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffectiveSnapshot;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyStorageEffectiveSnapshotService;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.warehouse.model.dto.phystore.EffectiveSnapshotImportExcelDTO;
import com.valsalin.sg.warehouse.service.common.enums.EffectiveSnapshotSourceFromEnum;
import com.valsalin.sg.warehouse.service.utils.BigDecimalUtil;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 效期快照Excel导入处理器
 */
@Slf4j
@Component
public class EffectiveSnapshotExcelImportHandler extends AbstractExcelImportEngine {

    /**
     * Exposed through a protected Lombok getter.
     */
    @Getter(AccessLevel.PROTECTED)
    @NonNull
    private StorageFileHelper storageFileHelper;

    public EffectiveSnapshotExcelImportHandler(@NonNull StorageFileHelper storageFileHelper) {
        this.storageFileHelper = storageFileHelper;
    }

    /**
     * Reads existing snapshots, sums stored quantities and writes the final batch.
     */
    @Resource
    private SgBPhyStorageEffectiveSnapshotService sgBPhyStorageEffectiveSnapshotService;
    @Resource
    private PsAdapter psAdapter;
    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private SgBPhyStorageService sgBPhyStorageService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Supplies ids only for rows that match no stored snapshot; matched rows keep the stored
     * record's id.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    /**
     * Map key for the overall Boolean result. It shares the result map with per-row entries keyed
     * by the row number as a string, and cannot clash with them because those keys are digits
     * only.
     */
    private static final String JUDGE_ALL_SUCCESS = "judgeAllSuccess";

    /**
     * Runs in one transaction that rolls back on any exception, so a failure on a late row also
     * undoes writes made for earlier rows. An error list is returned in both outcomes: after a
     * failed validation, or after the save, where quantity checks can still add errors.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {

        // Each row's master-table JSON is mapped onto the DTO, and the sheet row number is copied
        // over so that every error message can point back to its row.
        List<EffectiveSnapshotImportExcelDTO> dtoList = entityList.stream().map(t -> {
            EffectiveSnapshotImportExcelDTO snapshotImportExcelDTO = JSON.toJavaObject(t.getMasterTable(), EffectiveSnapshotImportExcelDTO.class);
            snapshotImportExcelDTO.setRowNo(t.getRowNo());
            return snapshotImportExcelDTO;
        }).collect(Collectors.toList());
        HashMap<String, Object> verifyResultMap = verifyAllExcelData(dtoList, masterTableConfig);
        // The cast is safe because verifyAllExcelData always stores this flag before returning.
        boolean judgeAllSuccess = (boolean) verifyResultMap.get(JUDGE_ALL_SUCCESS);
        if (!judgeAllSuccess) {
            // Validation failed, so nothing is looked up or saved and only the row messages go
            // back.
            return getImportErrorMsgList(verifyResultMap);
        }
        // The verified DTOs now carry master SKU, brand, product and warehouse values filled in
        // during validation. Saving relies on them for its lookup keys.
        saveEffectiveSnapshot(dtoList, verifyResultMap);
        // Called again because saving may have cleared the flag and added quantity errors to row
        // entries.
        return getImportErrorMsgList(verifyResultMap);
    }

    /**
     * For each row, updates the record matching month, warehouse, SKU, production date and expiry
     * date. If there is none, it reuses an undated record of the month, warehouse and SKU, and
     * otherwise inserts a new record with a generated id. Field changes on updates are logged
     * against the record id.
     */
    private void saveEffectiveSnapshot(List<EffectiveSnapshotImportExcelDTO> dtoList, HashMap<String, Object> verifyResultMap) {
        Map<String, SgBPhyStorageEffectiveSnapshot> existGroupEntityIdMap = new HashMap<>();
        // The same DTOs serve as criteria for both existence queries below. The list is empty only
        // when no rows were imported, and then both queries are skipped.
        List<SgEffectiveSnapshotQueryExistDTO> sgEffectiveSnapshotQueryExistDTOList = BeanConvertUtil.convertList(dtoList, SgEffectiveSnapshotQueryExistDTO.class);
        if (CollUtil.isNotEmpty(sgEffectiveSnapshotQueryExistDTOList)) {
            List<SgBPhyStorageEffectiveSnapshot> existList = sgBPhyStorageEffectiveSnapshotService.queryExistList(sgEffectiveSnapshotQueryExistDTOList);
            if (CollUtil.isNotEmpty(existList)) {
                // Collectors.toMap throws IllegalStateException when two stored records produce
                // the same key. This runs before the try block, so such an exception leaves the
                // method unwrapped and rolls back the transaction.
                existGroupEntityIdMap = existList.stream().collect(Collectors.toMap(t -> t.getSnapshotDate() + "_" + t.getCpCPhyWarehouseEcode() + "_" + t.getPsCSkuEcode() + "_" + t.getProductDate() + "_" + t.getExpireDate(), Function.identity()));
            }
        }

        Map<String, SgBPhyStorageEffectiveSnapshot> existNullEntityIdMap = new HashMap<>();
        if (CollUtil.isNotEmpty(sgEffectiveSnapshotQueryExistDTOList)) {
            List<SgBPhyStorageEffectiveSnapshot> nullExistList = sgBPhyStorageEffectiveSnapshotService.queryNullExistList(sgEffectiveSnapshotQueryExistDTOList);
            if (CollUtil.isNotEmpty(nullExistList)) {
                // The key is month_warehouse_sku. The same duplicate-key rule applies.
                existNullEntityIdMap = nullExistList.stream().collect(Collectors.toMap(t -> t.getSnapshotDate() + "_" + t.getCpCPhyWarehouseEcode() + "_" + t.getPsCSkuEcode(), Function.identity()));
            }
        }


        //查询子仓库存
        Set<String> skuCodeSet = dtoList.stream().filter(t -> StringUtils.isNotBlank(t.getPsCSkuEcode())).map(EffectiveSnapshotImportExcelDTO::getPsCSkuEcode).collect(Collectors.toSet());
        // Codes here are the master SKU codes that validation wrote onto the DTOs. Rows first
        // given only by a WMS code are therefore included as well.
        ArrayList<String> skuCodeList = new ArrayList<>(skuCodeSet);
        SgStorageQueryDto storageQueryDto = new SgStorageQueryDto();
        storageQueryDto.setSkuEcodes(skuCodeList);
        List<SgBPhyStorage> subStorageList = Optional.ofNullable(sgBPhyStorageService.queryPhyStorageBySkuCodes(storageQueryDto)).orElse(new ArrayList<>());
        // Keyed as sku_warehouse, the reverse order of the snapshot keys above. The lookup at the
        // loop's end builds its key in this same order.
        Map<String, SgBPhyStorage> storageMapBySkuCode = subStorageList.stream().collect(Collectors.toMap(t -> t.getPsCSkuEcode() + "_" + t.getCpCPhyWarehouseEcode(), Function.identity()));
        try {
            // 新增和更新
            List<SgBPhyStorageEffectiveSnapshot> saveList = new ArrayList<>();
            for (EffectiveSnapshotImportExcelDTO dto : dtoList) {
                SgBPhyStorageEffectiveSnapshot entity = new SgBPhyStorageEffectiveSnapshot();
                // Copies every same-named property from the DTO, including master values set
                // during validation. id and quantity are overwritten further down.
                BeanUtils.copyProperties(dto, entity);
                // Must be built in the same field order as the existGroupEntityIdMap key, or existing
                // records will not be found. SKU and warehouse codes here are the master values
                // that validation copied onto the DTO.
                String key = entity.getSnapshotDate() + "_" + entity.getCpCPhyWarehouseEcode() + "_" + entity.getPsCSkuEcode() + "_" + entity.getProductDate() + "_" + entity.getExpireDate();
                SgBPhyStorageEffectiveSnapshot existEntity = existGroupEntityIdMap.get(key);

                if (existEntity == null) {
                    // Falls back to an undated record of the same month, warehouse and SKU, so
                    // that record is updated even when the dates differ.
                    existEntity = existNullEntityIdMap.get(entity.getSnapshotDate() + "_" + entity.getCpCPhyWarehouseEcode() + "_" + entity.getPsCSkuEcode());
                }
                // Set on both branches below and reused for the quantity sum, the update logs and
                // the saved entity.
                Long id = null;
                if (existEntity == null) {
                    // 新增
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(entity);
                    id = idSequenceGenerator.generateId(SgBPhyStorageEffectiveSnapshot.class);
                    InnerLog.addLog(id, "导入效期快照", "sg_b_phy_storage_effective_snapshot", null, "导入");
                } else {
                    id = existEntity.getId();
                    // Keeping the stored id means the saved entity replaces that record instead of
                    // adding a second one for the same month, warehouse and SKU.
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(entity);
                    // The comparison ignores case and accepts nulls. A null side is written into
                    // the log text as the placeholder given to orElse.
                    if (!StringUtils.equalsIgnoreCase(existEntity.getProductDate(), dto.getProductDate())) {
                        String productDate = Optional.ofNullable(existEntity.getProductDate()).orElse("空");
                        String dtoProductDate = Optional.ofNullable(dto.getProductDate()).orElse("空");
                        InnerLog.addLog(id, productDate + " 修改为 " + dtoProductDate, "sg_b_phy_storage_effective_snapshot", null, "导入修改有效期开始时间");
                    }
                    if (!StringUtils.equalsIgnoreCase(existEntity.getExpireDate(), dto.getExpireDate())) {
                        String expireDate = Optional.ofNullable(existEntity.getExpireDate()).orElse("空");
                        String dtoExpireDate = Optional.ofNullable(dto.getExpireDate()).orElse("空");
                        InnerLog.addLog(id, expireDate + " 修改为 " + dtoExpireDate, "sg_b_phy_storage_effective_snapshot", null, "导入修改有效期结束时间");
                    }
                    // A stored null quantity counts as zero. new BigDecimal cannot fail here
                    // because validation accepted only digit strings.
                    BigDecimal existQtyWms = Optional.ofNullable(existEntity.getQtyWms()).orElse(BigDecimal.ZERO);
                    BigDecimal dtoQty = new BigDecimal(dto.getQtyWms());
                    if (!BigDecimalUtil.equals(existQtyWms, dtoQty)) {
                        // The stored value is logged with no decimals, rounded HALF_DOWN: 12.5
                        // shows as 12 and 12.6 as 13. The new value is logged exactly as typed.
                        InnerLog.addLog(id, existQtyWms.setScale(0, RoundingMode.HALF_DOWN).toString() + " 修改为 " + dto.getQtyWms(), "sg_b_phy_storage_effective_snapshot", null, "导入修改库存数量");
                    }
                    if (!StringUtils.equalsIgnoreCase(existEntity.getBatchCode(), dto.getBatchCode())) {
                        String batchCode = Optional.ofNullable(existEntity.getBatchCode()).orElse("空");
                        String dtoBatchCode = Optional.ofNullable(dto.getBatchCode()).orElse("空");
                        InnerLog.addLog(id, batchCode + " 修改为 " + dtoBatchCode, "sg_b_phy_storage_effective_snapshot", null, "导入修改库存批次");
                    }
                }
                SgBPhyStorage sgBPhyStorage = storageMapBySkuCode.get(dto.getPsCSkuEcode() + "_" + dto.getCpCPhyWarehouseEcode());
                // The row's id is passed along with the warehouse, SKU and month, which is the
                // month of the snapshot being saved.
                BigDecimal existQty = sgBPhyStorageEffectiveSnapshotService.sumQtyBySkuAndWarehouse(sgBPhyStorage.getCpCPhyWarehouseEcode(), sgBPhyStorage.getPsCSkuEcode(), dto.getSnapshotDate(), id);
                BigDecimal qtyStorage = Optional.ofNullable(sgBPhyStorage).map(SgBPhyStorage::getQtyStorage).orElse(BigDecimal.ZERO);
                BigDecimal dtoQty = new BigDecimal(dto.getQtyWms());

                // The import is rejected when the stored sum plus the new quantity exceeds the
                // stock on hand. For example, a sum of 30, an import of 25 and stock of 50 give 55
                // > 50, so the row fails; with an import of 20 the total is exactly 50, which
                // passes.
                if (existQty.add(dtoQty).compareTo(qtyStorage) > 0) {
                    // Clearing the flag blocks the batch save below. The loop still continues, so
                    // every row over its stock is reported, not just the first.
                    verifyResultMap.put(JUDGE_ALL_SUCCESS, false);
                    // Validation stored an entry for every row number, so the message is added to
                    // that row's entry. Any existing text is kept, with ';' as the separator.
                    if (verifyResultMap.get(String.valueOf(dto.getRowNo())) != null) {
                        ImportErrorMsgDto errorDto = (ImportErrorMsgDto) verifyResultMap.get(String.valueOf(dto.getRowNo()));
                        String errorMsg = errorDto.getErrorMsg();
                        if (StringUtils.isBlank(errorMsg)) {
                            errorDto.setErrorMsg("导入月末数量大于在库数量，请核实");
                        } else {
                            errorDto.setErrorMsg(errorMsg + ";导入月末数量大于在库数量，请核实");
                        }
                        verifyResultMap.put(String.valueOf(dto.getRowNo()), errorDto);
                    }
                }

                entity.setId(id);
                // The quantity is parsed from the validated digit string, and the same value is
                // copied into the storage-quantity field.
                entity.setQtyWms(new BigDecimal(dto.getQtyWms()));
                entity.setQtyBPhyStorage(entity.getQtyWms());
                entity.setSourceFrom(EffectiveSnapshotSourceFromEnum.IMPORT.getCode());
                // The flag is true only for a zero quantity, so "0" and "00" both set it and "5"
                // clears it.
                entity.setQtyFlag(entity.getQtyWms() != null && entity.getQtyWms().compareTo(BigDecimal.ZERO) == 0);
                saveList.add(entity);
            }

            // Saves nothing when any row failed the stock check, so a partial import is never
            // written.
            if (CollUtil.isNotEmpty(saveList) && (boolean) verifyResultMap.get(JUDGE_ALL_SUCCESS)) {
                sgBPhyStorageEffectiveSnapshotService.saveOrUpdateBatch(saveList);
            }
        } catch (Exception e) {
            log.error("效期快照导入出错", e);
            // Any failure inside the loop is logged and rethrown as an unchecked exception. It
            // leaves saveEntity, and the transaction rolls back.
            throw new IllegalStateException("效期快照导入出错", e);
        }


    }

    /**
     * On failure, returns one entry per row, including rows that passed, whose errorMsg stays
     * unset. On success, returns an empty list.
     */
    List<ImportErrorMsgDto> getImportErrorMsgList(HashMap<String, Object> verifyResultMap) {
        boolean judgeAllSuccess = (boolean) verifyResultMap.get(JUDGE_ALL_SUCCESS);
        // The values are never empty here while the flag is present, so the only real test is the
        // flag.
        if (!judgeAllSuccess && CollUtil.isNotEmpty(verifyResultMap.values())) {
            // The Boolean must be removed before the cast below, or casting it to
            // ImportErrorMsgDto would throw. This also changes the caller's map.
            verifyResultMap.remove(JUDGE_ALL_SUCCESS);
            return verifyResultMap.values().stream().map(t -> (ImportErrorMsgDto) t).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * Checks each row, records an ImportErrorMsgDto per row under its row number, and copies
     * master data onto rows that pass every check. SKU information and stock records are loaded in
     * bulk before the row loop. WMS-code SKU lookups, the warehouse whitelist and the warehouse
     * data are fetched separately for each row inside the loop.
     */
    private HashMap<String, Object> verifyAllExcelData(List<EffectiveSnapshotImportExcelDTO> dtoList, ImportTableConfig masterTableConfig) {
        //查询商品信息
        Set<String> skuCodeSet = dtoList.stream().filter(t -> StringUtils.isNotBlank(t.getPsCSkuEcode())).map(EffectiveSnapshotImportExcelDTO::getPsCSkuEcode).collect(Collectors.toSet());
        ArrayList<String> skuCodeList = new ArrayList<>(skuCodeSet);
        // Keys are the SKU codes as they appear in the sheet. A missing result becomes an empty
        // map, so each of those rows later fails as an unknown product.
        Map<String, QueryInteriorSkuVO> skuInfoMapBySkuCode = Optional.ofNullable(psAdapter.getSkuInfoMapByCode(skuCodeList)).orElse(new HashMap<>());
        //查询子仓库存
        Map<String, SgBPhyStorage> storageInfoMapBySku = new HashMap<>();
        if (CollUtil.isNotEmpty(skuCodeList)) {
            SgStorageQueryDto storageQueryDto = new SgStorageQueryDto();
            storageQueryDto.setSkuEcodes(skuCodeList);
            List<SgBPhyStorage> subStorageList = Optional.ofNullable(sgBPhyStorageService.queryPhyStorageBySkuCodes(storageQueryDto)).orElse(new ArrayList<>());
            // Keyed sku_warehouse. Collectors.toMap throws if two stock records share a key, and
            // that exception is not caught in this method.
            Map<String, SgBPhyStorage> subMap = subStorageList.stream().collect(Collectors.toMap(t -> t.getPsCSkuEcode() + "_" + t.getCpCPhyWarehouseEcode(), Function.identity()));
            storageInfoMapBySku.putAll(subMap);

        }

        List<String> wmsThirdCodeList = dtoList.stream().filter(t -> StringUtils.isNotBlank(t.getWmsThirdCode())).map(EffectiveSnapshotImportExcelDTO::getWmsThirdCode).collect(Collectors.toList());
        Map<String, SgBPhyStorage> storageInfoMapByWmsCode = new HashMap<>();
        if (CollUtil.isNotEmpty(wmsThirdCodeList)) {
            List<SgBPhyStorage> subStorageList = sgBPhyStorageService.queryPhyStorageByWmsThirdCodes(wmsThirdCodeList);
            // Keyed wmsCode_warehouse, which lets rows without a SKU code find their stock record.
            Map<String, SgBPhyStorage> subMap = subStorageList.stream().collect(Collectors.toMap(t -> t.getWmsThirdCode() + "_" + t.getCpCPhyWarehouseEcode(), Function.identity()));
            storageInfoMapByWmsCode.putAll(subMap);
        }

        //获取当前用户所有的实体仓权限
        LoginUserInfo loginUserInfo = JSONObject.toJavaObject(masterTableConfig.getUserInfo(), LoginUserInfo.class);
        // Loads the current user's warehouse permissions, read by the checks below under the keys
        // PERMISSION and EXCLUDE_PERMISSION.
        Map<String, String> warehousePermissionMap = DataPermissionUtil.getPermissionDataIdMap(loginUserInfo.getUserId(), "sg_warehouse");

        Map<String, List<EffectiveSnapshotImportExcelDTO>> groupMap = dtoList.stream().collect(Collectors.groupingBy(t -> {
            // Rows share a group when they have the same warehouse, production date, expiry date
            // and product code. The product code is the SKU code, or the WMS code when the SKU is
            // blank. Any group larger than one row marks all of its rows as duplicates.
            String key = t.getCpCPhyWarehouseEcode() + "_" + t.getProductDate() + "_" + t.getExpireDate() + "_";
            if (StringUtils.isNotBlank(t.getPsCSkuEcode())) {
                key = key + t.getPsCSkuEcode();
            } else {
                key = key + t.getWmsThirdCode();
            }
            return key;
        }));

        HashMap<String, Object> resultMap = new HashMap<>();
        boolean judgeAllSuccess = true;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        // The only month accepted is the month before the current one. Calendar.add rolls the year
        // back, so a January import expects December of the previous year.
        String effectBillDate = DateUtil.format(calendar.getTime(), "yyyy-MM");
        for (Map.Entry<String, List<EffectiveSnapshotImportExcelDTO>> groupMapEntry : groupMap.entrySet()) {
            List<EffectiveSnapshotImportExcelDTO> effectiveSnapshotImportExcelDTOList = groupMapEntry.getValue();

            for (EffectiveSnapshotImportExcelDTO dto : effectiveSnapshotImportExcelDTOList) {

                boolean partSuccess = true;
                Integer rowNo = dto.getRowNo();
                ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
                errorMsgDto.setRowNo(rowNo);
                errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());

                Set<String> itemErrorMsgSet = new HashSet<>();

                try {

                    // Every row of a duplicate group gets this error, including the first.
                    if (effectiveSnapshotImportExcelDTOList.size() > 1) {
                        partSuccess = false;
                        itemErrorMsgSet.add("同一个仓库，同一个商品，同一个效期只能存在一条数据，请核实");
                    }

                    // 校验生产日期
                    try {
                        // Each date check records its own message, so one row can report several
                        // format errors together.
                        DateUtil.parse(dto.getProductDate(), "yyyy-MM-dd");
                    } catch (Exception e) {
                        partSuccess = false;
                        itemErrorMsgSet.add("生产日期填写错误，格式必须为：yyyy-MM-dd");
                    }

                    // 校验过期日期
                    try {
                        DateUtil.parse(dto.getExpireDate(), "yyyy-MM-dd");
                    } catch (Exception e) {
                        partSuccess = false;
                        itemErrorMsgSet.add("过期日期填写错误，格式必须为：yyyy-MM-dd");
                    }

                    //  校验月份
                    try {
                        DateUtil.parse(dto.getSnapshotDate(), "yyyy-MM");
                    } catch (Exception e) {
                        partSuccess = false;
                        itemErrorMsgSet.add("月份填写错误，格式必须为：yyyy-MM");
                    }
                    String billDate = dto.getSnapshotDate();
                    // The month must equal the expected string exactly apart from case. A valid
                    // month in any other period is rejected.
                    if (!StringUtils.equalsIgnoreCase(effectBillDate, billDate)) {
                        partSuccess = false;
                        itemErrorMsgSet.add("只允许导入日期为[" + effectBillDate + "]的数据");
                    }

                    if (StringUtils.isBlank(dto.getPsCSkuEcode()) && StringUtils.isBlank(dto.getWmsThirdCode())) {
                        partSuccess = false;
                        itemErrorMsgSet.add("规格编码和wms编码不能同时为空");
                    }
                    QueryInteriorSkuVO skuVO = null;
                    // When both codes are present, the SKU code decides the product and the WMS
                    // code is not used for the lookup.
                    if (StringUtils.isNotBlank(dto.getPsCSkuEcode()) && StringUtils.isNotBlank(dto.getWmsThirdCode())) {
                        skuVO = skuInfoMapBySkuCode.get(dto.getPsCSkuEcode().trim());
                    } else if (StringUtils.isNotBlank(dto.getPsCSkuEcode())) {
                        skuVO = skuInfoMapBySkuCode.get(dto.getPsCSkuEcode().trim());
                    } else if (StringUtils.isNotBlank(dto.getWmsThirdCode())) {
                        // A row with only a WMS code is looked up one by one, using the call type
                        // and owner code of the row's warehouse.
                        SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(dto.getCpCPhyWarehouseEcode());
                        String wmsCallType = Optional.ofNullable(sgWarehouse).map(t -> String.valueOf(t.getCallType())).orElse(null);
                        String ownerCode = Optional.ofNullable(sgWarehouse).map(t -> String.valueOf(t.getOwnerCode())).orElse(null);
                        skuVO = psAdapter.getSkuInfoByWmsCode(dto.getWmsThirdCode(), wmsCallType, ownerCode);
                    }

                    if (skuVO == null) {
                        partSuccess = false;
                        itemErrorMsgSet.add("查无该商品");
                    }
                    SgBPhyStorage sgBPhyStorage = null;
                    if (StringUtils.isNotBlank(dto.getPsCSkuEcode())) {
                        sgBPhyStorage = storageInfoMapBySku.get(dto.getPsCSkuEcode() + "_" + dto.getCpCPhyWarehouseEcode());
                    } else if (StringUtils.isNotBlank(dto.getWmsThirdCode())) {
                        sgBPhyStorage = storageInfoMapByWmsCode.get(dto.getWmsThirdCode() + "_" + dto.getCpCPhyWarehouseEcode());
                    }

                    // The row fails when the warehouse has no stock record for the product.
                    // Permission checks run only when a record was found and the user has
                    // permission data.
                    if (sgBPhyStorage == null || !StringUtils.equalsIgnoreCase(sgBPhyStorage.getCpCPhyWarehouseEcode(), dto.getCpCPhyWarehouseEcode())) {
                        partSuccess = false;
                        itemErrorMsgSet.add("该仓库没有此商品，请核实编码是否准确");
                    } else if (MapUtils.isNotEmpty(warehousePermissionMap)) {
                        //实体仓数据权限
                        if (warehousePermissionMap.containsKey("EXCLUDE_PERMISSION") && CommonUtils.containsStrSplitByComma(warehousePermissionMap.get("EXCLUDE_PERMISSION"), String.valueOf(sgBPhyStorage.getCpCPhyWarehouseId()))) {
                            // This exception is caught at the end of the row: it becomes that
                            // row's error, and the remaining checks for the row are skipped.
                            throw new BusinessException("没有[" + dto.getCpCPhyWarehouseEcode() + "]" + "的实体仓权限");
                        }
                        // A non-blank PERMISSION list acts as an allow-list. A warehouse id not
                        // found in it is refused.
                        if (warehousePermissionMap.containsKey("PERMISSION") && StringUtils.isNotBlank(warehousePermissionMap.get("PERMISSION")) && !CommonUtils.containsStrSplitByComma(warehousePermissionMap.get("PERMISSION"), String.valueOf(sgBPhyStorage.getCpCPhyWarehouseId()))) {
                            throw new BusinessException("没有[" + dto.getCpCPhyWarehouseEcode() + "]" + "的实体仓权限");
                        }
                    }

                    // Read again for every row. The value is a comma-separated list of warehouse
                    // codes.
                    String supportWarehouseCodeStr = mdmAdapter.selectMdmSystemConfig("SUPPORT_EFFECTIVE_IMPORT_WAREHOUSE");
                    if (StringUtils.isEmpty(supportWarehouseCodeStr)) {
                        partSuccess = false;
                        itemErrorMsgSet.add("请前往系统参数配置支持效期导入的仓库编码：SUPPORT_EFFECTIVE_IMPORT_WAREHOUSE");
                    }

                    // The codes are split on commas without trimming and then matched by exact,
                    // case-sensitive equality against the row's warehouse code.
                    List<String> supportWarehouseCodes = Arrays.asList(supportWarehouseCodeStr.split(","));

                    if (!supportWarehouseCodes.contains(dto.getCpCPhyWarehouseEcode())) {
                        partSuccess = false;
                        itemErrorMsgSet.add("该仓库不可以导入效期数据");
                    }
                    // 校验库存数量
                    String wmsQty = dto.getQtyWms();
                    if (!isNumeric(wmsQty)) {
                        partSuccess = false;
                        itemErrorMsgSet.add("库存数量只能是大于等于0的整数");
                    }


                    // Reached only when every check passed, so skuVO and sgBPhyStorage are both
                    // non-null here.
                    if (partSuccess) {
                        dto.setSgBPhyStorageId(sgBPhyStorage.getId());
                        dto.setPsCBrandId(skuVO.getPsBrandId());
                        dto.setPsCBrandCode(skuVO.getBrandCode());
                        dto.setPsCBrandName(skuVO.getPsBrandName());

                        dto.setPsCProId(skuVO.getSpuId());
                        dto.setPsCProEcode(skuVO.getSpuCode());
                        dto.setPsCProEname(skuVO.getSpuName());
                        dto.setPsProClassify(skuVO.getClassify());

                        dto.setPsCSkuId(skuVO.getSkuId());
                        // The sheet's SKU code is replaced by the master code. Rows given only a
                        // WMS code now carry a SKU code, which saving needs for its keys.
                        dto.setPsCSkuEcode(skuVO.getSkuCode());
                        dto.setPsCSkuEname(skuVO.getSkuName());
                        // The first spec fields take the SKU's code, name and id.
                        dto.setPsCSpec1Ecode(skuVO.getSkuCode());
                        dto.setPsCSpec1Ename(skuVO.getSkuName());
                        dto.setPsCSpec1Id(skuVO.getSkuId());

                        SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(dto.getCpCPhyWarehouseEcode());
                        String wmsCallType = Optional.ofNullable(sgWarehouse).map(t -> String.valueOf(t.getCallType())).orElse(null);
                        String ownerCode = Optional.ofNullable(sgWarehouse).map(t -> String.valueOf(t.getOwnerCode())).orElse(null);
                        // A row with a WMS code looks the SKU up again with this warehouse's call type
                        // and owner code, keeping the result only when it is the same SKU; then the
                        // platform-specific WMS code for that warehouse is stored.
                        if (StringUtils.isNotBlank(dto.getWmsThirdCode())) {
                            QueryInteriorSkuVO wmsSkuVO = psAdapter.getSkuInfoByWmsCode(dto.getWmsThirdCode(), wmsCallType, ownerCode);
                            if (wmsSkuVO != null && Objects.equals(wmsSkuVO.getSkuId(), skuVO.getSkuId())) {
                                skuVO = wmsSkuVO;
                            }
                        }

                        // The sheet's WMS code is overwritten with the platform code this SKU has
                        // for the warehouse's call type and owner code.
                        dto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));
                        dto.setBarCode(skuVO.getBarCode());

                        // Warehouse id, code and name come from the matched stock record, so
                        // saving uses master values rather than the sheet's text.
                        dto.setCpCPhyWarehouseId(sgBPhyStorage.getCpCPhyWarehouseId());
                        dto.setCpCPhyWarehouseEcode(sgBPhyStorage.getCpCPhyWarehouseEcode());
                        dto.setCpCPhyWarehouseEname(sgBPhyStorage.getCpCPhyWarehouseEname());

                    }

                } catch (Exception e) {
                    // An unexpected exception fails the row with its message, and fails the whole
                    // import too.
                    judgeAllSuccess = false;
                    itemErrorMsgSet.add("效期快照导入校验失败：" + e.getMessage());
                    log.error("效期快照导入校验失败，{}", e);
                } finally {
                    // Every row gets an entry, even without errors, and saveEffectiveSnapshot
                    // later appends quantity errors to that entry. A set removes repeated
                    // messages, so message order is not kept.
                    if (CollUtil.isNotEmpty(itemErrorMsgSet)) {
                        judgeAllSuccess = false;
                        errorMsgDto.setErrorMsg(String.join(";", itemErrorMsgSet));
                    }
                    resultMap.put(String.valueOf(rowNo), errorMsgDto);
                }
            }
        }
        // The flag is stored last, after every row entry.
        resultMap.put(JUDGE_ALL_SUCCESS, judgeAllSuccess);
        return resultMap;
    }

    /**
     * Returns true only when every character is a digit, so signs, decimal points and spaces fail.
     * An empty string fails too, as it is no number. A null string throws, which the caller records
     * as a row error.
     */
    public static boolean isNumeric(String str) {
        // Checked first because the loop below would accept an empty string.
        if (str.isEmpty()) {
            return false;
        }
        // Scans from the last character back to the first, stopping at the first non-digit.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

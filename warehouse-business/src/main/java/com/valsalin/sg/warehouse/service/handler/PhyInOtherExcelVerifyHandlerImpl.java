/*
 * Validates rows imported from a spreadsheet of other physical inbound records, resolving each
 * row's text into catalog IDs. init() loads reference data into instance fields: regions,
 * warehouses, logical stores, SKUs and logistics companies. verify() then runs once per row
 * against those fields, so init() must be called first. verify() runs bean-validation constraints
 * and then resolves, in order, the address, the logistics company, the physical warehouse, the
 * store and the SKU. The store and SKU checks depend on the warehouse ID set by the warehouse
 * step. Across rows, onlySkuMap collects SKU codes per grouping key so that repeated rows can be
 * detected.
 */
package com.valsalin.sg.warehouse.service.handler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgStoreBiz;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.store.model.dto.enums.AddressLevelEnum;
import com.valsalin.sg.warehouse.model.dto.other.excel.mode.ImportPhyInOtherExcelOfModeDTO;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every lookup of this bean its own instance, so the cached lists and the
 * duplicate-tracking map belong to one import run and are not shared.
 */
@Lazy
@Component
@Scope("prototype")
public class PhyInOtherExcelVerifyHandlerImpl extends AbstractExcelVerifyHandler<ImportPhyInOtherExcelOfModeDTO> {
    @Autowired
    private SgWarehouseBiz warehouseBiz;
    @Autowired
    private SgStoreBiz storeBiz;
    @Autowired
    private PsAdapter psAdapter;
    @Autowired
    MdmAdapter mdmAdapter;
    //实体仓
    private List<SgWarehouse> warehouseList;
    //逻辑仓
    private List<SgStoreVO> storeList;
    //商品
    private List<QueryInteriorSkuVO> skuList;
    //去重[业务日期+单据类型+实体仓+逻辑仓]
    private Map<String, List<String>> onlySkuMap;

    /**
     * Region names keyed by region ID, one map per address level.
     */
    Map<Long, String> provinceMap;
    Map<Long, String> cityMap;
    Map<Long, String> areaMap;
    /**
     * Parent region ID keyed by region ID, one map per level; getMapByLevel relies on the value
     * being the parent.
     */
    Map<Long, Long> provinceIdMap;
    Map<Long, Long> cityIdMap;
    Map<Long, Long> areaIdMap;
    private List<LogisticsCompanyVO> logisticsCompanyVOList;
    /**
     * These keys match DTO property names and are passed to the error helpers as field names,
     * alongside the property paths reported by bean validation.
     */
    private static final String PHY_WAREHOUSE_CODE = "cpCPhyWarehouseEcode";
    private static final String STORE_CODE = "cpCStoreEcode";
    private static final String PS_SKU_CODE = "psCSkuEcode";
    private static final String PS_WMS_THIRD_CODE = "psWmsThirdCode";
    private static final String LOGISTICS_COMPANY_NAME = "cpCLogisticsEname";
    private static final String PROVINCE = "cpCRegionProvinceEname";
    private static final String CITY = "cpCRegionCityEname";
    private static final String AREA = "cpCRegionAreaEname";
    private static final String sceneCode = "003";
    /**
     * Loads all reference data in one pass and gives onlySkuMap a fresh map, so duplicate
     * detection starts empty for each run.
     */
    @Override
    void init() {
        //省市区
        this.initAddress(mdmAdapter);
        //实体仓
        this.warehouseList = warehouseBiz.selectAll();
        //逻辑仓
        this.storeList = storeBiz.queryStoreAll();
        //sku 根据场景获取商品
        this.skuList = psAdapter.getBaseSkuListByScene(null);
        //物流商
        this.logisticsCompanyVOList = mdmAdapter.queryLogisticsCompanyList(null);
        //初始化去重
        this.onlySkuMap = Maps.newHashMap();
    }

    /**
     * Per-row entry point; problems are recorded through appendErrorMsg or the check helpers,
     * while matched IDs are written back onto obj.
     */
    @Override
    void verify (ImportPhyInOtherExcelOfModeDTO obj) {
        //判空
        if (isEmptyObject(obj)) {
            // A fully empty row gets only this marker and skips every other check.
            obj.setErrorMsg("IS_EMPTY");
            return;
        }
        //基础字段校验
        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        Set<ConstraintViolation<ImportPhyInOtherExcelOfModeDTO>> violations = validator.validate(obj);
        for (ConstraintViolation<ImportPhyInOtherExcelOfModeDTO> violation : violations) {
            // Each constraint violation is recorded under its property path, so one row can
            // collect several messages.
            appendErrorMsg(violation.getPropertyPath().toString(), violation.getMessage());
        }
        //进一步校验
        this.verifyAddress(obj);
        this.verifyLogisticsCompany(obj);
        // Must run before verifyStore and verifySku, which both return early without
        // cpCPhyWarehouseId; verifyStore also uses the warehouse name this step writes.
        this.verifyWarehouses(obj);
        this.verifyStore(obj);
        this.verifySku(obj);
    }

    /**
     * Returns early when provinceMap already has entries, so repeated calls on the same instance
     * skip reloading. Both adapter results are split by level code into the six maps.
     */
    void initAddress(MdmAdapter mdmAdapter) {
        if (CollUtil.isNotEmpty(provinceMap)) {
            return;
        }
        Map<String, Map<Long, String>> districtNameByLevel = mdmAdapter.getDistrictNameByLevel();
        provinceMap = districtNameByLevel.get(AddressLevelEnum.PROVINCE.getCode());
        cityMap = districtNameByLevel.get(AddressLevelEnum.CITY.getCode());
        areaMap = districtNameByLevel.get(AddressLevelEnum.AREA.getCode());

        Map<String, Map<Long, Long>> districtIdByLevel = mdmAdapter.getDistrictIdByLevel();
        provinceIdMap = districtIdByLevel.get(AddressLevelEnum.PROVINCE.getCode());
        cityIdMap = districtIdByLevel.get(AddressLevelEnum.CITY.getCode());
        areaIdMap = districtIdByLevel.get(AddressLevelEnum.AREA.getCode());
    }

    /**
     * Resolves province, then city, then area, and only when all three names are given. Each level
     * is searched only among children of the level above, so a city name that exists under two
     * provinces resolves to the one under the chosen province. The chain stops at the first level
     * that gets no ID.
     */
    private void verifyAddress(ImportPhyInOtherExcelOfModeDTO obj) {
        if (CharSequenceUtil.isBlank(obj.getCpCRegionProvinceEname())
                || CharSequenceUtil.isBlank(obj.getCpCRegionCityEname())
                || CharSequenceUtil.isBlank(obj.getCpCRegionAreaEname())
        ) {
            return;
        }
        // Province names are compared exactly after trimming, so case matters here, unlike the
        // warehouse and store codes.
        this.checkExist(provinceMap.entrySet(), o -> o.getValue().equals(CharSequenceUtil.trim(obj.getCpCRegionProvinceEname())),PROVINCE).ifPresent(m -> obj.setCpCRegionProvinceId(m.getKey()));
        if (null == obj.getCpCRegionProvinceId()) {
            return;
        }

        Map<Long, String> newCityMap = this.getMapByLevel(obj, cityIdMap,cityMap, AddressLevelEnum.CITY);
        if (null == newCityMap) {
            return;
        }

        this.checkExist(newCityMap.entrySet(), o -> o.getValue().equals(CharSequenceUtil.trim(obj.getCpCRegionCityEname())), CITY).ifPresent(m -> obj.setCpCRegionCityId(m.getKey()));
        if (null == obj.getCpCRegionCityId()) {
            return;
        }

        Map<Long, String> newAreaMap = this.getMapByLevel(obj, areaIdMap,areaMap, AddressLevelEnum.AREA);
        if (null == newAreaMap) {
            return;
        }
        this.checkExist(newAreaMap.entrySet(), o -> o.getValue().equals(CharSequenceUtil.trim(obj.getCpCRegionAreaEname())), AREA).ifPresent(m -> obj.setCpCRegionAreaId(m.getKey()));
    }

    /**
     * Builds the candidate name map for a child level. Example: with province ID 11, city 1101
     * (parent 11) and city 3201 (parent 32), only 1101 survives the filter. The first loop
     * collects child IDs whose parent matches, and the second keeps the names of those IDs.
     */
    private Map<Long, String> getMapByLevel(ImportPhyInOtherExcelOfModeDTO obj, Map<Long, Long> currentIdMap, Map<Long, String> currentMap, AddressLevelEnum levelEnum) {
        int parentId = -1;
        switch (levelEnum) {
            case CITY:
                parentId = obj.getCpCRegionProvinceId().intValue();
                break;
            case AREA:
                parentId = obj.getCpCRegionCityId().intValue();
                break;
            default:
                break;
        }

        // Levels other than CITY and AREA leave the -1 sentinel, and the caller treats the null
        // result as a reason to stop.
        if (-1 == parentId) {
            return null;
        }
        //筛选上级为 parentId 的下级地址
        Map<Long, Long> newCurrentIdMap = Maps.newHashMap();
        for (Map.Entry<Long, Long> listEntry : currentIdMap.entrySet()) {
            if (listEntry.getValue().intValue() == parentId) {
                newCurrentIdMap.put(listEntry.getKey(), listEntry.getValue());
            }
        }
        Map<Long, String> newCurentMap = Maps.newHashMap();
        for (Map.Entry<Long, String> listEntry : currentMap.entrySet()) {
            if (newCurrentIdMap.containsKey(listEntry.getKey())) {
                newCurentMap.put(listEntry.getKey(), listEntry.getValue());
            }
        }
        return newCurentMap;
    }

    /**
     * Matches the company name case-insensitively. On a match it writes the company's trimmed
     * third-party code and its ID onto the row.
     */
    private void verifyLogisticsCompany(ImportPhyInOtherExcelOfModeDTO obj) {
        if (CharSequenceUtil.isBlank(obj.getCpCLogisticsEname())) {
            return;
        }
        this.checkExist(logisticsCompanyVOList, o -> o.getLogisticsCompanyName().equalsIgnoreCase(CharSequenceUtil.trim(obj.getCpCLogisticsEname())),LOGISTICS_COMPANY_NAME).ifPresent(logisticsCompany -> {
            obj.setCpCLogisticsEcode(CharSequenceUtil.trim(logisticsCompany.getThirdCode()));
            obj.setCpCLogisticsId(logisticsCompany.getId());
        });
    }

    /**
     * Needs a resolved warehouse, because the warehouse's call type and owner code decide which
     * WMS third-party code a SKU exposes.
     */
    private void verifySku(ImportPhyInOtherExcelOfModeDTO obj) {
        if (obj.getCpCPhyWarehouseId() == null) {
            return;
        }
        // A row needs either a SKU code or a WMS code, plus a bill type. The bill type is also
        // needed because assembleUniqueKey reads its code below.
        if ((CharSequenceUtil.isBlank(obj.getPsCSkuEcode()) && CharSequenceUtil.isBlank(obj.getPsWmsThirdCode())) || obj.getBillTypeEnum() == null) {
            appendErrorMsg(PS_SKU_CODE, "不能为空");
            return;
        }
        // Only SKUs whose status equals the enabled value can be matched; disabled ones fall
        // through to checkExist's no-match path.
        List<QueryInteriorSkuVO> newSkuList = this.skuList.stream()
                .filter(s -> s.getStatus() != null && s.getStatus().equals(SgStatusEnum.STATUS_ENABLED.getValue()))
                .collect(Collectors.toList());

        // The warehouse is fetched again from StoreManager by the ID that verifyWarehouses set.
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(obj.getCpCPhyWarehouseId());

        String wmsCallType = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getCallType())).orElse(null);
        String ownerCode = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getOwnerCode())).orElse(null);

        // The SKU code takes priority; the WMS code is used only when the SKU code is blank. Both
        // branches copy the same product, brand, price and classification fields.
        if (StringUtils.isNotBlank(obj.getPsCSkuEcode())) {
            this.checkExist(newSkuList, o -> StringUtils.equalsIgnoreCase(o.getSkuCode(), CharSequenceUtil.trim(obj.getPsCSkuEcode())), PS_SKU_CODE)
                    .ifPresent(sku -> {
                        obj.setPsCSkuId(sku.getSkuId());
                        // Replaces the typed code with the catalog's spelling. For example, "a001"
                        // matched case-insensitively becomes "A001", so the duplicate check below
                        // compares the normalised code.
                        obj.setPsCSkuEcode(sku.getSkuCode());
                        obj.setPsCSpec1Ename(sku.getSkuName());
                        obj.setPsCSpec1Id(sku.getSkuId());
                        obj.setPsCSpec1Ecode(sku.getSkuCode());
                        //品牌信息
                        obj.setPsBrandId(sku.getPsBrandId());
                        obj.setPsBrandCode(sku.getBrandCode());
                        obj.setPsBrandName(sku.getPsBrandName());
                        obj.setPsBarCode(sku.getBarCode());
                        obj.setPsCProId(sku.getSpuId());
                        obj.setPsCProEcode(sku.getSpuCode());
                        obj.setPsCProEname(sku.getSpuName());
                        obj.setPriceList(sku.getCounterPrice());
                        obj.setClassifyCode(sku.getClassify());
                        obj.setWmsThirdCode(sku.getWmsThirdPlatformCode(wmsCallType, ownerCode));
                    });
        } else {
            // The WMS code is computed per SKU for this warehouse's call type and owner, then
            // compared case-insensitively with the typed code.
            this.checkExist(newSkuList, o -> StringUtils.equalsIgnoreCase(o.getWmsThirdPlatformCode(wmsCallType, ownerCode), CharSequenceUtil.trim(obj.getPsWmsThirdCode())), PS_WMS_THIRD_CODE)
                    .ifPresent(sku -> {
                        obj.setPsCSkuId(sku.getSkuId());
                        obj.setPsCSkuEcode(sku.getSkuCode());
                        obj.setPsCSpec1Ename(sku.getSkuName());
                        obj.setPsCSpec1Id(sku.getSkuId());
                        obj.setPsCSpec1Ecode(sku.getSkuCode());
                        //品牌信息
                        obj.setPsBrandId(sku.getPsBrandId());
                        obj.setPsBrandCode(sku.getBrandCode());
                        obj.setPsBrandName(sku.getPsBrandName());
                        obj.setPsBarCode(sku.getBarCode());
                        obj.setPsCProId(sku.getSpuId());
                        obj.setPsCProEcode(sku.getSpuCode());
                        obj.setPsCProEname(sku.getSpuName());
                        obj.setPriceList(sku.getCounterPrice());
                        obj.setClassifyCode(sku.getClassify());
                        obj.setWmsThirdCode(sku.getWmsThirdPlatformCode(wmsCallType, ownerCode));
                    });
        }

        //检查重复
        if (StringUtils.isNotBlank(obj.getPsCSkuEcode())) {
            // The list for this key is kept in onlySkuMap across rows. A second row with the same
            // date, bill type, warehouse, store and SKU code is therefore checked against the
            // codes from earlier rows.
            this.checkRepetition(this.getOnlySkuList(this.assembleUniqueKey(obj)), CharSequenceUtil.trim(obj.getPsCSkuEcode()), PS_SKU_CODE);
        } else {
            this.checkRepetition(this.getOnlySkuList(this.assembleUniqueKey(obj)), CharSequenceUtil.trim(obj.getPsWmsThirdCode()), PS_WMS_THIRD_CODE);
        }
    }



    /**
     * Skips silently when no warehouse was resolved or no store code is given.
     */
    private void verifyStore(ImportPhyInOtherExcelOfModeDTO obj) {
        if (!Optional.ofNullable(obj.getCpCPhyWarehouseId()).isPresent() || CharSequenceUtil.isBlank(obj.getCpCStoreEcode())) {
            return;
        }
        this.checkExist(storeList, o -> CharSequenceUtil.trim(o.getCode()).equalsIgnoreCase(CharSequenceUtil.trim(obj.getCpCStoreEcode())), STORE_CODE).ifPresent(store -> {
            // Records a mismatch when the matched store's warehouse ID differs from the row's
            // warehouse. The message names the store and the row's warehouse name.
            this.checkEquals(store.getSgWarehouseId(), obj.getCpCPhyWarehouseId(), CharSequenceUtil.format(
                    "{}不属于{}", "逻辑仓：[" + store.getName() + "]", "实体仓["+ CharSequenceUtil.trim(obj.getCpCPhyWarehouseEname()) + "]")
            );
            // The store's canonical name, code and ID are copied after the ownership check.
            obj.setCpCStoreEname(store.getName());
            obj.setCpCStoreEcode(store.getCode());
            obj.setCpCStoreId(store.getId());
        });
    }

    /**
     * Matches the warehouse code case-insensitively after trimming both sides. It writes back the
     * catalog name, code and ID, which later steps read.
     */
    private void verifyWarehouses(ImportPhyInOtherExcelOfModeDTO obj) {
        if (CharSequenceUtil.isBlank(CharSequenceUtil.trim(obj.getCpCPhyWarehouseEcode()))) {
            return;
        }
        this.checkExist(warehouseList, o -> CharSequenceUtil.trim(o.getCode()).equalsIgnoreCase(CharSequenceUtil.trim(obj.getCpCPhyWarehouseEcode())), PHY_WAREHOUSE_CODE).ifPresent(warehouse -> {
            obj.setCpCPhyWarehouseEname(warehouse.getName());
            obj.setCpCPhyWarehouseEcode(warehouse.getCode());
            obj.setCpCPhyWarehouseId(warehouse.getId());
        });
    }
    /**
     * Creates the list for a new key on first use, so each grouping key keeps one list that grows
     * as rows are checked.
     */
    private List<String> getOnlySkuList(String key) {
        return this.onlySkuMap.computeIfAbsent(key, k -> Lists.newArrayList());
    }

    /**
     * The parts are joined with no separator; the key follows the grouping stated on onlySkuMap,
     * namely business date, bill type, warehouse and store.
     */
    private String assembleUniqueKey(ImportPhyInOtherExcelOfModeDTO obj) {
        return CharSequenceUtil.trim(obj.getBillDate()) + obj.getBillTypeEnum().getCode() + CharSequenceUtil.trim(obj.getCpCPhyWarehouseEcode()) + CharSequenceUtil.trim(obj.getCpCStoreEcode());
    }
}

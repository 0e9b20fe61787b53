/*
 * Checks and enriches each imported other-outbound row. init loads warehouses, stores, SKUs,
 * logistics companies and district maps into instance fields. verify then runs Bean Validation and
 * resolves names and codes against those lists, writing ids and stored values back onto the row.
 * The order inside verify matters: the warehouse step sets the id and name that the store step,
 * the SKU step and the duplicate key read. Prototype scope gives each handler its own caches,
 * including the per-bill map of codes already seen.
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
import com.valsalin.sg.warehouse.model.dto.other.excel.mode.ImportPhyOutOtherExcelOfModeDTO;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.ValidatorFactory;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Lazy
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PhyOutOtherExcelVerifyHandlerImpl extends AbstractExcelVerifyHandler<ImportPhyOutOtherExcelOfModeDTO> {


	/**
	 * Property names of the row DTO, passed as the field key with lookup, missing-value and
	 * duplicate errors.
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

	@Autowired
	private SgWarehouseBiz warehouseBiz;

	@Autowired
	private SgStoreBiz storeBiz;

	@Autowired
	private PsAdapter psAdapter;

	@Autowired
	MdmAdapter mdmAdapter;

	private List<SgWarehouse> warehouseList;
	private List<SgStoreVO> storeList;
	private List<QueryInteriorSkuVO> skuList;
	/**
	 * Maps each bill key to the codes met for it; rows sharing a key share one list, and
	 * checkRepetition receives that list.
	 */
	private Map<String,List<String>> onlySkuMap;

	/**
	 * District id to name, one map per level, filled once by initAddress.
	 */
	Map<Long, String> provinceMap;

	Map<Long, String> cityMap;

	Map<Long, String> areaMap;

	/**
	 * District id to parent district id per level; getMapByLevel uses these to keep only the
	 * children of the resolved province or city.
	 */
	Map<Long, Long> provinceIdMap;

	Map<Long,Long> cityIdMap;

	Map<Long,Long> areaIdMap;
	private List<LogisticsCompanyVO> logisticsCompanyVOList;

	@Override
	void init() {
		// The verify helpers search these lists in memory, so init must run before the first row
		// is verified.
		this.warehouseList = this.warehouseBiz.selectAll();
		this.storeList = this.storeBiz.queryStoreAll();
		this.skuList = this.psAdapter.getBaseSkuListByScene(null);
		this.logisticsCompanyVOList = this.mdmAdapter.queryLogisticsCompanyList(null);
		// A fresh map means duplicate tracking starts empty after each init.
		this.onlySkuMap = Maps.newHashMap();
		initAddress(mdmAdapter);
	}

	@Override
	void verify(ImportPhyOutOtherExcelOfModeDTO obj) {
		// A blank row is marked and skips every other check.
		if(isEmptyObject(obj)){
			obj.setErrorMsg("IS_EMPTY");
			return;
		}
		// Each Bean Validation violation on the DTO is appended under its property path, and the
		// lookups below still run.
		ValidatorFactory validatorFactory = Validation.buildDefaultValidatorFactory();
		Validator validator = validatorFactory.getValidator();
		Set<ConstraintViolation<ImportPhyOutOtherExcelOfModeDTO>> validate = validator.validate(obj);
		for (ConstraintViolation<ImportPhyOutOtherExcelOfModeDTO> objectConstraintViolation : validate) {
			appendErrorMsg(objectConstraintViolation.getPropertyPath().toString(), objectConstraintViolation.getMessage());
		}
		// verifyWarehouses must come first, because verifyStore and verifySku return early without
		// the warehouse id it sets. The duplicate key also uses the warehouse and store names that
		// these steps overwrite.
		verifyAddress(obj);
		verifyLogisticsCompany(obj);
		verifyWarehouses(obj);
		verifyStore(obj);
		verifySku(obj);
	}

	void initAddress(MdmAdapter mdmAdapter){
		// Address maps load only while provinceMap is null or empty, so repeated init calls on one
		// instance reuse them.
		if(CollUtil.isNotEmpty(provinceMap)){
			return;
		}
		Map<String, Map<Long, String>> districtNameByLevel = mdmAdapter.getDistrictNameByLevel();
		this.provinceMap = districtNameByLevel.get(AddressLevelEnum.PROVINCE.getCode());
		this.cityMap = districtNameByLevel.get(AddressLevelEnum.CITY.getCode());
		this.areaMap = districtNameByLevel.get(AddressLevelEnum.AREA.getCode());

		Map<String, Map<Long, Long>> districtIdByLevel = mdmAdapter.getDistrictIdByLevel();
		this.provinceIdMap = districtIdByLevel.get(AddressLevelEnum.PROVINCE.getCode());
		this.cityIdMap = districtIdByLevel.get(AddressLevelEnum.CITY.getCode());
		this.areaIdMap = districtIdByLevel.get(AddressLevelEnum.AREA.getCode());
	}

	private void verifyAddress(ImportPhyOutOtherExcelOfModeDTO obj) {
		// Address resolution runs only when all three names are present; otherwise the region ids
		// are left untouched.
		if(CharSequenceUtil.isBlank(obj.getCpCRegionProvinceEname()) ||
				CharSequenceUtil.isBlank(obj.getCpCRegionCityEname()) ||
				CharSequenceUtil.isBlank(obj.getCpCRegionAreaEname())){
			return;
		}
		// Names match exactly after trimming, case included. Each level searches only the children
		// of the level above it, and a missing id stops the chain.
		checkExist(provinceMap.entrySet(),
				o -> o.getValue().equals(CharSequenceUtil.trim(obj.getCpCRegionProvinceEname())),
				PROVINCE).ifPresent(m -> {
			obj.setCpCRegionProvinceId(m.getKey());
		});
		if(null == obj.getCpCRegionProvinceId()){
			return;
		}
		Map<Long, String> newCityMap = getMapByLevel(cityIdMap, cityMap,AddressLevelEnum.CITY,obj);
		if(null == newCityMap){
			return;
		}

		checkExist(newCityMap.entrySet(),
				o -> o.getValue().equals(CharSequenceUtil.trim(obj.getCpCRegionCityEname())),
				CITY).ifPresent(m -> {
			obj.setCpCRegionCityId(m.getKey());
		});

		if(null == obj.getCpCRegionCityId()){
			return;
		}
		Map<Long, String> newAreaMap = getMapByLevel(areaIdMap, areaMap,AddressLevelEnum.AREA,obj);
		if(null == newAreaMap){
			return;
		}

		checkExist(newAreaMap.entrySet(),
				o -> o.getValue().equals(CharSequenceUtil.trim(obj.getCpCRegionAreaEname())),
				AREA).ifPresent(m -> {
			obj.setCpCRegionAreaId(m.getKey());
		});
	}

	/**
	 * Narrows the given level's districts to those whose parent is the already resolved
	 * province (for cities) or city (for areas); returns null for other levels.
	 */
	private Map<Long, String> getMapByLevel(Map<Long, Long> currentIdMap, Map<Long, String> currentMap, AddressLevelEnum levelEnum, ImportPhyOutOtherExcelOfModeDTO obj){
		// -1 marks a level with no parent here, such as PROVINCE, which yields null.
		int parentId = -1;
		switch (levelEnum){
			case CITY:
				parentId = obj.getCpCRegionProvinceId().intValue();
				break;
			case AREA:
				parentId = obj.getCpCRegionCityId().intValue();
				break;
		}
		if(-1 == parentId){
			return null;
		}
		// Example: with province id 10 resolved and cityIdMap {101=10, 102=10, 201=20}, ids 101
		// and 102 are kept and their names copied from cityMap. A city name that belongs only to
		// province 20 therefore finds no match.
		Map<Long, Long> newCurrentIdMap = Maps.newHashMap();
		for (Map.Entry<Long, Long> listEntry : currentIdMap.entrySet()) {
			if(listEntry.getValue().intValue() == parentId){
				newCurrentIdMap.put(listEntry.getKey(), listEntry.getValue());
			};
		}
		Map<Long, String> newCurentMap = Maps.newHashMap();
		for (Map.Entry<Long, String> listEntry : currentMap.entrySet()) {
			if(newCurrentIdMap.containsKey(listEntry.getKey())){
				newCurentMap.put(listEntry.getKey(), listEntry.getValue());
			}
		}
		return newCurentMap;
	}

	private void verifyLogisticsCompany(ImportPhyOutOtherExcelOfModeDTO obj) {

		// The name matches case-insensitively after trimming; on a match the row takes the
		// company's third code and id.
		if (CharSequenceUtil.isBlank(obj.getCpCLogisticsEname())) {
			return;
		}
		checkExist(logisticsCompanyVOList,
				o -> o.getLogisticsCompanyName().equalsIgnoreCase(CharSequenceUtil.trim(obj.getCpCLogisticsEname())),
				LOGISTICS_COMPANY_NAME).ifPresent(logisticsCompany -> {
			obj.setCpCLogisticsEcode(logisticsCompany.getThirdCode());
			obj.setCpCLogisticsId(logisticsCompany.getId());
		});

	}

	private void verifySku(ImportPhyOutOtherExcelOfModeDTO obj) {
		// Without a resolved warehouse the SKU is not looked up and no missing-value error is
		// added.
		if(obj.getCpCPhyWarehouseId()==null){
			return;
		}
		// A row needs a SKU code or a WMS code, plus a bill type, because the duplicate key reads
		// the bill type's code.
		if((CharSequenceUtil.isBlank(obj.getPsCSkuEcode()) && CharSequenceUtil.isBlank(obj.getPsWmsThirdCode())) || obj.getBillTypeEnum()==null){
			appendErrorMsg(PS_SKU_CODE, "不能为空");
			return;
		}

		// Only SKUs whose status equals the enabled value can match.
		List<QueryInteriorSkuVO> newSkuList = this.skuList.stream().filter(s -> s.getStatus() != null && s.getStatus().equals(SgStatusEnum.STATUS_ENABLED.getValue())).collect(Collectors.toList());

		//这里需要连仓获取
		SgWarehouse warehouse=StoreManager.getBean().getWarehouse(obj.getCpCPhyWarehouseId());
		// The warehouse's call type and owner code choose which WMS platform code a SKU reports,
		// both for matching and for the value written back.
		String wmsCallType=Optional.ofNullable(warehouse).map(t->String.valueOf(t.getCallType())).orElse(null);
		String ownerCode=Optional.ofNullable(warehouse).map(t->String.valueOf(t.getOwnerCode())).orElse(null);
		// The SKU code wins when both are filled. Either branch copies the same SKU, brand,
		// product and price fields onto the row.
		if(StringUtils.isNotBlank(obj.getPsCSkuEcode())){
			checkExist(newSkuList,
					o -> StringUtils.equalsIgnoreCase(o.getSkuCode(), CharSequenceUtil.trim(obj.getPsCSkuEcode())),
					PS_SKU_CODE).ifPresent(sku -> {
				obj.setPsCSkuId(sku.getSkuId());
				obj.setPsCSkuEcode(sku.getSkuCode());
				obj.setPsCSpec1Ename(sku.getSkuName());
				obj.setPsCSpec1Id(sku.getSkuId());
				obj.setPsCSpec1Ecode(sku.getSkuCode());
				obj.setPsBrandId(sku.getPsBrandId());
				obj.setPsBrandCode(sku.getBrandCode());
				obj.setPsBrandName(sku.getPsBrandName());
				obj.setPsBarCode(sku.getBarCode());
				obj.setPsCProId(sku.getSpuId());
				obj.setPsCProEcode(sku.getSpuCode());
				obj.setPsCProEname(sku.getSpuName());
				obj.setPriceList(sku.getCounterPrice());
				obj.setClassifyCode(sku.getClassify());
				obj.setWmsThirdCode(sku.getWmsThirdPlatformCode(wmsCallType,ownerCode));
			});
		}else{
			checkExist(newSkuList,
					o -> StringUtils.equalsIgnoreCase(o.getWmsThirdPlatformCode(wmsCallType,ownerCode),  CharSequenceUtil.trim(obj.getPsWmsThirdCode())),
					PS_WMS_THIRD_CODE).ifPresent(sku -> {
				obj.setPsCSkuId(sku.getSkuId());
				obj.setPsCSkuEcode(sku.getSkuCode());
				obj.setPsCSpec1Ename(sku.getSkuName());
				obj.setPsCSpec1Id(sku.getSkuId());
				obj.setPsCSpec1Ecode(sku.getSkuCode());
				obj.setPsBrandId(sku.getPsBrandId());
				obj.setPsBrandCode(sku.getBrandCode());
				obj.setPsBrandName(sku.getPsBrandName());
				obj.setPsBarCode(sku.getBarCode());
				obj.setPsCProId(sku.getSpuId());
				obj.setPsCProEcode(sku.getSpuCode());
				obj.setPsCProEname(sku.getSpuName());
				obj.setPriceList(sku.getCounterPrice());
				obj.setClassifyCode(sku.getClassify());
				obj.setWmsThirdCode(sku.getWmsThirdPlatformCode(wmsCallType,ownerCode));
			} );
		}
		// Example: two rows with the same bill date, bill type, warehouse name, store name and SKU
		// code A1 receive the same list here. That shared list is how a code repeated within one
		// bill is compared.
		if(StringUtils.isNotBlank(obj.getPsCSkuEcode())){
			checkRepetition(getOnlySkuList(assembleUniqueKey(obj)), CharSequenceUtil.trim(obj.getPsCSkuEcode()), PS_SKU_CODE);
		}else{
			checkRepetition(getOnlySkuList(assembleUniqueKey(obj)), CharSequenceUtil.trim(obj.getPsWmsThirdCode()), PS_WMS_THIRD_CODE);
		}
	}


	private void verifyStore(ImportPhyOutOtherExcelOfModeDTO obj) {
		// The store is looked up only once a warehouse id exists, since the store's own warehouse
		// id is compared with it.
		if (!Optional.ofNullable(obj.getCpCPhyWarehouseId()).isPresent() || CharSequenceUtil.isBlank(obj.getCpCStoreEcode())) {
			return;
		}
		checkExist(storeList, o -> o.getCode().equalsIgnoreCase(CharSequenceUtil.trim(obj.getCpCStoreEcode())),
				STORE_CODE).ifPresent(store -> {
			// checkEquals gets the store's warehouse id, the row's warehouse id and a message
			// naming both. The row takes the store's name, code and id whatever the result.
			checkEquals(store.getSgWarehouseId(),obj.getCpCPhyWarehouseId(),CharSequenceUtil.format("{}不属于{}","逻辑仓："+"[" + store.getName() + "]","实体仓" + "[" + CharSequenceUtil.trim(obj.getCpCPhyWarehouseEname()) + "]"));
			obj.setCpCStoreEname(store.getName());
			obj.setCpCStoreEcode(store.getCode());
			obj.setCpCStoreId(store.getId());
		});
	}

	private void verifyWarehouses(ImportPhyOutOtherExcelOfModeDTO obj) {
		if (CharSequenceUtil.isBlank(obj.getCpCPhyWarehouseEcode())) {
			return;
		}
		// Both codes are trimmed and compared case-insensitively; the row then takes the stored
		// code, name and id.
		checkExist(warehouseList, o -> CharSequenceUtil.trim(o.getCode()).equalsIgnoreCase(CharSequenceUtil.trim(obj.getCpCPhyWarehouseEcode())),
				PHY_WAREHOUSE_CODE).ifPresent(warehouse -> {
			obj.setCpCPhyWarehouseEname(warehouse.getName());
			obj.setCpCPhyWarehouseEcode(warehouse.getCode());
			obj.setCpCPhyWarehouseId(warehouse.getId());
		});
	}

	private List<String> getOnlySkuList(String key) {
		// The first call for a key creates an empty list; later calls return that same list.
		return this.onlySkuMap.computeIfAbsent(key, k -> Lists.newArrayList());
	}

	private String assembleUniqueKey(ImportPhyOutOtherExcelOfModeDTO obj) {
		// Concatenates the trimmed bill date, bill type code, warehouse name and store name with
		// no separator. A null bill type would throw here, but verifySku returns before reaching
		// this call.
		return CharSequenceUtil.trim(obj.getBillDate()) +
				obj.getBillTypeEnum().getCode() +
				CharSequenceUtil.trim(obj.getCpCPhyWarehouseEname())+
				CharSequenceUtil.trim(obj.getCpCStoreEname());
	}


}

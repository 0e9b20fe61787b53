/*
 * Manages logical stores (SgStore rows), each tied to a physical warehouse (SgWarehouse). It
 * validates and saves stores, switches their enabled status, flags them deleted, and serves
 * lookups by id, code, ECP code, name and warehouse. Each write method goes through SgStoreService
 * and then removes the store's Redis base-data entries under sg:store:id:<id> and
 * sg:store:code:<code>. saveStore runs checkParam before writing, and both batch methods gather
 * every validation message and throw once before any row changes. Query methods convert entities
 * to SgStoreVO, and several return null rather than an empty list when the input or the result is
 * empty.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.data.dao.repository.DataRedisRepository;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.WarehouseTypeEnum;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.dto.SgStoreNameQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreSaveDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.SgSupplyStrategyPriorityService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.CamelTransformUnderlineUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.systemcenter.web.sc.permssion.model.SelectMindDataResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Keeps no mutable state of its own: every dependency arrives through the constructor into a final
 * field.
 */
@Service
public class SgStoreBiz {

	private static final Logger log = LoggerFactory.getLogger(SgStoreBiz.class);

	private final IdSequenceGenerator idSequenceGenerator;
	private final BaseDaoInitialService baseDaoInitialService;
	private final SgStoreService sgStoreService;

	private final SgWarehouseService sgWarehouseService;
	private final GateWayWebAuthService gateWayWebAuthService;
	private final SgSupplyStrategyPriorityService sgSupplyStrategyPriorityService;
	/**
	 * Redis base-data cache; this class only deletes from it, under sg:store:id:<id> and
	 * sg:store:code:<code>, after store writes.
	 */
	private final DataRedisRepository dataRedisRepository;

	public SgStoreBiz(IdSequenceGenerator idSequenceGenerator,
					  BaseDaoInitialService baseDaoInitialService,
					  SgStoreService sgStoreService,
					  SgWarehouseService sgWarehouseService,
					  GateWayWebAuthService gateWayWebAuthService,
					  SgSupplyStrategyPriorityService sgSupplyStrategyPriorityService,
					  DataRedisRepository dataRedisRepository) {
		this.idSequenceGenerator = idSequenceGenerator;
		this.baseDaoInitialService = baseDaoInitialService;
		this.sgStoreService = sgStoreService;
		this.sgWarehouseService = sgWarehouseService;
		this.gateWayWebAuthService = gateWayWebAuthService;
		this.sgSupplyStrategyPriorityService = sgSupplyStrategyPriorityService;
		this.dataRedisRepository = dataRedisRepository;
	}

	/**
	 * Validates through checkParam, then updates when the DTO carries an id of 0 or more and
	 * inserts otherwise. Only an insert returns the new id; an update returns null. A negative id
	 * takes the insert path and is replaced by the generated one.
	 */
	public Long saveStore(SgStoreSaveDto saveDto) {
		if (log.isDebugEnabled()) {
			log.debug("sgSaveStoreParam:{}", JSON.toJSONString(saveDto));
		}
		// 参数校验
		checkParam(saveDto);
		SgStore store = new SgStore();
		BeanConvertUtil.copyProperties(saveDto,store);
		Long storeId = null;
		String oldCode = null;
		if(store.getId() != null && store.getId() >= 0){
			// The old code is read before updateById so that a changed code, e.g. S01 renamed to
			// S02, has its cache entry evicted under both S01 and S02.
			SgStore oldStore = sgStoreService.getById(store.getId());
			oldCode = oldStore != null ? oldStore.getCode() : null;
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(store);//初始化公共字段
			sgStoreService.updateById(store);
		}else {
			baseDaoInitialService.initialInsertBaseDaoSystemValue(store);//初始化公共字段
			// The id comes from the sg_store sequence and is set before save, so the cache
			// eviction below has it on both paths.
			storeId = idSequenceGenerator.generateId("sg_store");
			store.setId(storeId);
			// New stores start not enabled and not deleted whatever the DTO carried; in this class
			// only batchUpdateStatus changes that status.
			store.setStatus(SgStatusEnum.STATUS_NOT_ENABLE.getValue());
			store.setIsDelete(SgYesOrNoEnum.NO.getValue());
			sgStoreService.save(store);
		}
		// Cached entries are removed by id, by the request's code and by the previously stored code
		// after the write, so the next read reloads from the database.
		dataRedisRepository.deleteBaseData("sg:store:id:" + store.getId());
		dataRedisRepository.deleteBaseData("sg:store:code:" + store.getCode());
		// oldCode is null on insert or when the old row was missing, so only edits evict a second
		// code key; an unchanged code just deletes the same key twice.
		if (oldCode != null) {
			dataRedisRepository.deleteBaseData("sg:store:code:" + oldCode);
		}
		return storeId;
	}

	/**
	 * Returns null instead of throwing when the store is missing or flagged deleted; a missing
	 * warehouse only leaves isPermPickup and warehouseAlias unset.
	 */
	public SgStoreVO queryStoreDetail(SgStoreQueryDto queryDto) {
		Assert.isTrue(queryDto != null && queryDto.getStoreId() != null, "逻辑仓ID不能为空！");
		SgStore store = sgStoreService.getBaseMapper().selectById(queryDto.getStoreId());
		if (store == null || SgYesOrNoEnum.YES.getValue().equals(store.getIsDelete())) {
			return null;
		}
		SgStoreVO storeDetailVO = new SgStoreVO();
		BeanConvertUtil.copyProperties(store, storeDetailVO);
		if (store.getSgWarehouseId() != null) {
			SgWarehouse warehouse = sgWarehouseService.getById(store.getSgWarehouseId());
			if(warehouse != null){
				// 补充实体仓信息
				storeDetailVO.setIsPermPickup(warehouse.getIsPermPickup());
				// 获取仓库简称
				storeDetailVO.setWarehouseAlias(warehouse.getWarehouseAlias());
			}
		}
		return storeDetailVO;
	}

	/**
	 * Works in two phases: every id is checked and each problem is appended to one message, and
	 * rows are updated only when that message is empty, so one bad id blocks the whole batch.
	 * Disabling a main store is refused while its warehouse is enabled.
	 */
	public void batchUpdateStatus(List<Long> idList, boolean isEnable) {
		// 1.数据参数校验
		Assert.isTrue(CollectionUtils.isNotEmpty(idList), "请选择要操作的数据！");
		if (log.isDebugEnabled()) {
			log.debug("batchUpdateStatusParam:{},isEnable:{}", JSON.toJSONString(idList), isEnable);
		}
		// 2.获取数据
		Map<Long, SgStore> storeMap = getStoreMap(idList);
		//查询实体仓是否可用
		Map<Long, Integer> warehoseMap = Maps.newHashMap();
		// Only main stores need their warehouse status, so only their warehouses are loaded; a
		// batch with no main store leaves the map empty and the warehouse check below never
		// matches.
		List<SgStore> mainList = storeMap.values().stream().filter(o-> SgYesOrNoEnum.YES.getValue().equals(o.getIsMain())).toList();
		if (CollUtil.isNotEmpty(mainList)) {
			Set<Long> warehouseIds = mainList.stream().map(SgStore::getSgWarehouseId).collect(Collectors.toSet());
			List<SgWarehouse> warehouseList = sgWarehouseService.listByIds(warehouseIds);
			warehoseMap = warehouseList.stream().collect(Collectors.toMap(SgWarehouse::getId, SgWarehouse::getStatus));
		}
		// 3.数据校验
		StringBuilder errMsg = new StringBuilder();
		// Iterates the requested ids rather than the map so ids without a row are reported too,
		// e.g. ids [1, 2] with only 1 found gives the not-exist message for 2.
		for (Long storeId : idList) {
			SgStore store = storeMap.get(storeId);
			if (store == null) {
				errMsg.append("当前记录[").append(storeId).append("]已不存在，请刷新页面！");
				continue;
			}
			if (isEnable) {
				if (SgStatusEnum.STATUS_ENABLED.getValue().equals(store.getStatus())) {
					errMsg.append("当前记录[").append(store.getName()).append("]已启用，不允许重复启用！");
					continue;
				}
			}else {
				// This branch has no continue, so a store that is not enabled and is also the main
				// store of an enabled warehouse gets both messages.
				if (!SgStatusEnum.STATUS_ENABLED.getValue().equals(store.getStatus())) {
					errMsg.append("当前记录[").append(store.getName()).append("]未启用，不允许停用！");
				}
				if(SgYesOrNoEnum.YES.getValue().equals(store.getIsMain())
						&& SgStatusEnum.STATUS_ENABLED.getValue().equals(warehoseMap.get(store.getSgWarehouseId()))){
					errMsg.append("实体仓启用状态下不允许停用[").append(store.getName()).append("]逻辑仓，请先停用实体仓！");
				}
			}
		}
		// Spring's Assert throws IllegalArgumentException carrying all the concatenated messages,
		// so nothing below runs if any check failed.
		Assert.isTrue(errMsg.toString().length() <= 0, errMsg.toString());
		// 4. 更新状态
		LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
		Assert.isTrue(userInfo != null, "用户信息获取失败！");
		Integer status = isEnable ? SgStatusEnum.STATUS_ENABLED.getValue(): SgStatusEnum.STATUS_DISABLE.getValue();
		// Loops over found stores. Each update uses a fresh entity populated with only id, status
		// and audit fields rather than the loaded one. Cache entries are evicted only for rows
		// whose update reported success.
		for (Map.Entry<Long,SgStore> entry : storeMap.entrySet()) {
			SgStore updateStore = new SgStore();
			updateStore.setId(entry.getKey());
			updateStore.setStatus(status);
			updateStore.setUpdateUserId(userInfo.getUserId());
			updateStore.setUpdateUserName(userInfo.getFullName());
			updateStore.setUpdateTime(new Date());
			boolean isSuccess = sgStoreService.updateById(updateStore);
			if (isSuccess) {
				dataRedisRepository.deleteBaseData("sg:store:id:" + entry.getKey());
				dataRedisRepository.deleteBaseData("sg:store:code:" + entry.getValue().getCode());
			}
		}
		// 刷新数据缓存
		StoreManager.getBean().refreshCache(true);
	}

	/**
	 * Soft-deletes stores; only stores still in the not-enabled state pass, so enabled or disabled
	 * ones are rejected. As in batchUpdateStatus, messages for all ids are collected first, then
	 * the service flags the whole id list in one call with the current user.
	 */
	public void batchUpdateDelete(List<Long> idList) {
		// 1.数据参数校验
		Assert.isTrue(CollectionUtils.isNotEmpty(idList), "请选择要删除的数据！");
		if (log.isDebugEnabled()) {
			log.debug("batchUpdateDeleteParam:{}", JSON.toJSONString(idList));
		}
		// 2.获取数据
		Map<Long, SgStore> storeMap = getStoreMap(idList);
		// 3.数据校验
		StringBuilder errMsg = new StringBuilder();
		for (Long storeId : idList) {
			SgStore store = storeMap.get(storeId);
			if (store == null) {
				errMsg.append("当前记录[").append(storeId).append("]已不存在，请刷新页面！");
				continue;
			}
			if (!SgStatusEnum.STATUS_NOT_ENABLE.getValue().equals(store.getStatus())) {
				errMsg.append("当前记录[").append(store.getName()).append("]不是未启用状态，不允许删除！");
			}
		}
		Assert.isTrue(errMsg.toString().length() <= 0, errMsg.toString());
		// 4.更新删除标记
		LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
		// The returned row count is only logged; the eviction below runs for every found store
		// regardless of it.
		int count = sgStoreService.batchUpdateDelete(idList, userInfo.getUserId(), userInfo.getFullName());
		if (log.isDebugEnabled()) {
			log.debug("batchUpdateDeleteResult:{}", count);
		}
		for (Map.Entry<Long,SgStore> entry : storeMap.entrySet()) {
			dataRedisRepository.deleteBaseData("sg:store:id:" + entry.getValue().getId());
			dataRedisRepository.deleteBaseData("sg:store:code:" + entry.getValue().getCode());
		}
	}


	/**
	 * Returns the found stores keyed by id and throws when none is found at all. So callers'
	 * per-id missing messages appear only when part of the batch exists, e.g. ids [1, 9] with only
	 * 1 present gives {1: store}.
	 */
	public Map<Long, SgStore> getStoreMap(List<Long> idList) {
		List<SgStore> storeList = sgStoreService.selectStoreList(new SgStoreQueryDto(idList, null));
		Assert.isTrue(CollectionUtils.isNotEmpty(storeList), "您选择的数据已不存在，请刷新页面！");
		return storeList.stream().collect(Collectors.toMap(SgStore::getId, Function.identity()));
	}

	/**
	 * On edit (id 0 or more) the row must exist and not be enabled, and null DTO fields fall back
	 * to the stored isMain, isSecurity and warehouse for the later checks. On create, code, name,
	 * warehouse and isMain must be non-null. Both paths then apply the rules that need these
	 * merged values.
	 */
	private void checkParam(SgStoreSaveDto saveDto) {
		Assert.isTrue(saveDto != null, "保存入参不能为空！");
		Long id = saveDto.getId();
		Integer isMain;
		Integer isSecurity;
		Long mainWarehouseId;
		if (id != null && id >= 0) {
			SgStore store = sgStoreService.getById(id);
			Assert.notNull(store, "当前记录已不存在，请刷新页面！");
			Assert.isTrue(!SgStatusEnum.STATUS_ENABLED.getValue().equals(store.getStatus()), "当前记录已启用，不可编辑！");
			isMain = saveDto.getIsMain() != null ? saveDto.getIsMain() : store.getIsMain();
			isSecurity = saveDto.getIsSecurity() != null ? saveDto.getIsSecurity() : store.getIsSecurity();
			mainWarehouseId = saveDto.getSgWarehouseId() != null ? saveDto.getSgWarehouseId() : store.getSgWarehouseId();
			// 校验仓库是否已有供货策略
			if(SgYesOrNoEnum.YES.getValue().equals(saveDto.getIsEcp()) || SgYesOrNoEnum.YES.getValue().equals(saveDto.getIsSecurity())){
				int count = sgSupplyStrategyPriorityService.selectCountByStore(id);
				Assert.isTrue(count <= 0, "该仓已有供货策略，请先解除关联！");
			}
		} else {
			// notNull lets an empty string through; the code and name uniqueness checks below are
			// then skipped because they test isNotEmpty.
			Assert.notNull(saveDto.getCode(), "逻辑仓编码不能为空！");
			Assert.notNull(saveDto.getName(), "逻辑仓名称不能为空！");
			Assert.notNull(saveDto.getSgWarehouseId(), "所属实体仓不能为空！");
			Assert.notNull(saveDto.getIsMain(), "是否主仓不能为空！");
			isMain = saveDto.getIsMain();
			isSecurity = saveDto.getIsSecurity();
			mainWarehouseId = saveDto.getSgWarehouseId();
		}
		// A store cannot be both main and security: merged isMain YES with isSecurity YES fails,
		// while either one alone or neither passes.
		Assert.isTrue(!SgYesOrNoEnum.YES.getValue().equals(isMain) || !SgYesOrNoEnum.YES.getValue().equals(isSecurity), "不能同时设置主仓和安全仓，请检查！");

		String code = saveDto.getCode();
		if (StringUtils.isNotEmpty(code)) {
			// The id travels with the code into the existence query; any positive count is treated
			// as a conflict.
			int exist = sgStoreService.isExistByCodeOrName(new SgStoreQueryDto(id, code, null));
			Assert.isTrue(exist <= 0, "逻辑仓编码[" + code + "]已存在，请检查！");
		}
		String name = saveDto.getName();
		if (StringUtils.isNotEmpty(name)) {
			int exist = sgStoreService.isExistByCodeOrName(new SgStoreQueryDto(id, null, name));
			Assert.isTrue(exist <= 0, "逻辑仓名称[" + name + "]已存在，请检查！");
		}
		Long warehouseId = saveDto.getSgWarehouseId();
		if (warehouseId != null) {
			SgWarehouse sgWarehouse = sgWarehouseService.getById(warehouseId);
			Assert.isTrue(sgWarehouse != null, "所选实体仓已不存在，请刷新页面！");
			// The warehouse must exist whenever an id is given, but it must also be enabled and
			// not deleted only when isWarehouse is NO; any other value, including null, skips that
			// check.
			if (SgYesOrNoEnum.NO.getValue().equals(saveDto.getIsWarehouse())) {
				Assert.isTrue(SgYesOrNoEnum.NO.getValue().equals(sgWarehouse.getIsDelete()) && SgStatusEnum.STATUS_ENABLED.getValue().equals(sgWarehouse.getStatus()), "所选实体仓已删除或者未启用，请检查！");
			}
		}
		// Allows at most one main store per warehouse. On create id is null, so
		// store.getId().equals(id) is false and every existing main store counts; on edit the
		// record itself is excluded.
		if (mainWarehouseId != null && SgYesOrNoEnum.YES.getValue().equals(isMain)) {
			List<SgStore> storeList = sgStoreService.selectStoreList(new SgStoreQueryDto(null, mainWarehouseId));
			if (CollectionUtils.isNotEmpty(storeList)) {
				Assert.isTrue(storeList.stream().filter(store -> SgYesOrNoEnum.YES.getValue().equals(store.getIsMain()) && !store.getId().equals(id)).count() <= 0, "所选实体仓下已存在主仓逻辑仓，请检查！");
			}
		}
	}

	/**
	 * Returns null, not an empty list, both for empty input and when no store matches.
	 */
	public List<SgStoreVO> queryStoreByIds(List<Long> storeIds) {
		if (log.isDebugEnabled()) {
			log.debug("queryStoreByIdsParam:{}", storeIds);
		}
		if (CollectionUtils.isEmpty(storeIds)) {
			return null;
		}
		// 构造查询参数
		SgStoreQueryDto queryDto = new SgStoreQueryDto();
		queryDto.setIds(storeIds);
		// 查询逻辑仓基本信息
		List<SgStore> storeList = sgStoreService.selectStoreList(queryDto);
		if (CollectionUtils.isEmpty(storeList)) {
			return null;
		}
		return BeanConvertUtil.convertList(storeList, SgStoreVO.class);
	}

	/**
	 * Adds the warehouse type and purchase-side fields to each store: type "1" and the plain name
	 * by default, or type "2" and name + "-" + type description for SPECIAL warehouses, e.g. store
	 * A under a special warehouse described as D gets nameForPur A-D. Returns null when the ids
	 * are empty or match no warehouse or no store.
	 */
	public List<SgStoreVO> queryStoreByWarehouseIds(List<Long> warehouseIds) {
		if (log.isDebugEnabled()) {
			log.debug("queryStoreByWarehouseIdsParam:{}", warehouseIds);
		}
		if (CollectionUtils.isEmpty(warehouseIds)) {
			return null;
		}
		List<SgWarehouse> sgWarehouses = sgWarehouseService.listByIds(warehouseIds);
		if (CollUtil.isEmpty(sgWarehouses)) {
			return null;
		}
		// Keyed by warehouse id; stores whose warehouse is absent from this map keep their
		// warehouse type and purchase fields unset.
		Map<Long, String> warehouseMap = sgWarehouses.stream().collect(Collectors.toMap(SgWarehouse::getId, SgWarehouse::getWarehouseType));
		// 构造查询参数
		SgStoreQueryDto queryDto = new SgStoreQueryDto();
		queryDto.setSgWarehouseIds(warehouseIds);
		// 查询逻辑仓基本信息
		List<SgStore> storeList = sgStoreService.selectStoreListByWarehouseIdsNoPermission(queryDto);
		if (CollectionUtils.isEmpty(storeList)) {
			return null;
		}
		List<SgStoreVO> sgStoreVOS = BeanConvertUtil.convertList(storeList, SgStoreVO.class);
		sgStoreVOS.forEach(o -> {
			if(warehouseMap.containsKey(o.getSgWarehouseId())){
				// 设置实体仓的仓库类型
				String warehouseType = warehouseMap.get(o.getSgWarehouseId());
				o.setWarehouseType(warehouseType);
				o.setWarehouseTypeDesc(WarehouseTypeEnum.getDesc(warehouseType));

				o.setWarehouseTypeForPur("1");
				o.setNameForPur(o.getName());
				// 当前仓库类型为特殊仓库
                if (WarehouseTypeEnum.SPECIAL.getCode().equals(warehouseType)) {
                    // 采购那边的仓库类型：1:普通仓库 2：特殊仓库
                    o.setWarehouseTypeForPur("2");
					// 特殊仓库的名称后面拼接仓库类型名称
					o.setNameForPur(o.getName() + "-" + o.getWarehouseTypeDesc());
                }
			}
		});
		return sgStoreVOS;
	}

	/**
	 * Same shape as queryStoreByWarehouseIds without the warehouse enrichment, backed by
	 * selectStoreListByWarehouseIdsForOut; null for empty input or result.
	 */
	public List<SgStoreVO> queryStoreByWarehouseIdsForOut(List<Long> warehouseIds) {
		if (log.isDebugEnabled()) {
			log.debug("queryStoreByWarehouseIdsParam:{}", warehouseIds);
		}
		if (CollectionUtils.isEmpty(warehouseIds)) {
			return null;
		}
		// 构造查询参数
		SgStoreQueryDto queryDto = new SgStoreQueryDto();
		queryDto.setSgWarehouseIds(warehouseIds);
		// 查询逻辑仓基本信息
		List<SgStore> storeList = sgStoreService.selectStoreListByWarehouseIdsForOut(queryDto);
		if (CollectionUtils.isEmpty(storeList)) {
			return null;
		}
		return BeanConvertUtil.convertList(storeList, SgStoreVO.class);
	}

	/**
	 * Same shape again, backed by selectStoreListByWarehouseIdsForIn; null for empty input or
	 * result.
	 */
	public List<SgStoreVO> queryStoreByWarehouseIdsForIn(List<Long> warehouseIds) {
		if (log.isDebugEnabled()) {
			log.debug("queryStoreByWarehouseIdsParam:{}", warehouseIds);
		}
		if (CollectionUtils.isEmpty(warehouseIds)) {
			return null;
		}
		// 构造查询参数
		SgStoreQueryDto queryDto = new SgStoreQueryDto();
		queryDto.setSgWarehouseIds(warehouseIds);
		// 查询逻辑仓基本信息
		List<SgStore> storeList = sgStoreService.selectStoreListByWarehouseIdsForIn(queryDto);
		if (CollectionUtils.isEmpty(storeList)) {
			return null;
		}
		return BeanConvertUtil.convertList(storeList, SgStoreVO.class);
	}


	public List<SgStoreVO> queryStoreAll() {
		List<SgStore> storeList = sgStoreService.selectAll();
		return BeanConvertUtil.convertList(storeList, SgStoreVO.class);
	}

	/**
	 * The DTO's name field is passed as a code-or-name filter together with its status; a null DTO
	 * queries with both filters null.
	 */
	public List<SgStoreVO> queryStoreListByFuzzy(SgStoreQueryDto queryDto) {
		String codeOrName = null;
		Integer status = null;
		if(queryDto != null){
			codeOrName = queryDto.getName();
			status = queryDto.getStatus();
		}
		List<SgStore> storeList = sgStoreService.selectStoreListByFuzzy(codeOrName, status);
		return BeanConvertUtil.convertList(storeList, SgStoreVO.class);
	}

	public List<SgStoreVO> queryStoreByCodeName(String code, String name) {
		List<SgStore> storeList = sgStoreService.selectByCodeName(code, name);
		return BeanConvertUtil.convertList(storeList, SgStoreVO.class);
	}

    /**
     * A column name containing code sets a code list when the value holds several entries and a
     * single code otherwise, one containing value does the same for names, and a column equal to
     * id in any case supplies comma-separated ids. When ids are present the multi-argument
     * queryPage overload is used. Results are reduced to id, code and value (the store name).
     */
    public SelectMindDataResponse queryPage(CommonSearchRequest commonSearchRequest) {
		Page<SgStore> page = new Page<>(commonSearchRequest.getPageIndex(), commonSearchRequest.getPageSize());
		IdCodeNameDto idCodeNameDto = new IdCodeNameDto();
		List<SearchCondition> searchCondition = commonSearchRequest.getSearchCondition();
		List<String> idList = new ArrayList<>();
		// Later conditions overwrite earlier ones for the same code or name field, while ids from
		// several id conditions accumulate.
		searchCondition.forEach(x -> {
			String columnName = x.getColumnName();
			String searchValue = x.getSearchValue();
			if (columnName.contains("code")) {
				List<String> codeList = getValueList(searchValue);
				if (CollUtil.isNotEmpty(codeList)) {
					idCodeNameDto.setCodeList(codeList);
				}else {
					idCodeNameDto.setCode(searchValue);
				}
			}
			if (columnName.contains("value")) {
				List<String> nameList = getValueList(searchValue);
				if (CollUtil.isNotEmpty(nameList)) {
					idCodeNameDto.setNameList(nameList);
				}else {
					idCodeNameDto.setName(searchValue);
				}
			}
			if (StringUtils.equalsIgnoreCase(columnName, "id")) {
                // Ids are split only on commas and kept as strings, so surrounding spaces stay,
                // e.g. "1,2" gives ["1","2"].
                idList.addAll(Arrays.asList(x.getSearchValue().split(",")));
			}
		});
		IPage<SgStore> infoPage = null;
		if (CollUtil.isEmpty(idList)) {
			infoPage = sgStoreService.queryPage(page, idCodeNameDto);
		} else {
			infoPage = sgStoreService.queryPage(page, idCodeNameDto.getCode(), idCodeNameDto.getName(), idList,idCodeNameDto.getCodeList(),idCodeNameDto.getNameList());
		}
		List<SgStore> pageRecords = infoPage.getRecords();
		List<JSONObject> resultJsonObjList = new ArrayList<>();
		pageRecords.forEach(x -> {
			// 对结果集提取必要字段
			JSONObject resultObj = new JSONObject();
			resultObj.put("id", x.getId());
			resultObj.put("code", x.getCode());
			resultObj.put("value", x.getName());
			resultJsonObjList.add(resultObj);
		});
		SelectMindDataResponse response = new SelectMindDataResponse();
		response.setRecords(resultJsonObjList);
		response.setPageIndex(infoPage.getCurrent());
		response.setPageSize(infoPage.getSize());
		// getPages returns a long, narrowed here to int for the response.
		response.setTotalPage((int) infoPage.getPages());
		response.setTotalNum(infoPage.getTotal());

		return response;

    }

	/**
	 * A single value (no space, comma or newline), and also null, yields an empty list so the
	 * caller uses it as one exact code or name. Otherwise newlines and spaces become commas and
	 * StringUtils.split drops empty pieces, e.g. "A01 A02\nA03" gives [A01, A02, A03] and
	 * "A01,,A02" gives [A01, A02].
	 */
	private List<String> getValueList(String searchValue) {
		if (!StringUtils.contains(searchValue," ") && !StringUtils.contains(searchValue,",") && !StringUtils.contains(searchValue,"\n")) {
			return new ArrayList<>();
		}
		searchValue = searchValue.replace("\n",",").replace(" ",",");
		return Arrays.asList(StringUtils.split(searchValue, ",")).stream().collect(Collectors.toList());
    }

    /**
     * Passes each condition to the service keyed by its column name converted through
     * CamelTransformUnderlineUtils, except id, which goes under idString; a repeated column keeps
     * only its last value. The output shape matches queryPage.
     */
    public SelectMindDataResponse queryPageV2(CommonSearchRequest commonSearchRequest) {
		Page<SgStore> page = new Page<>(commonSearchRequest.getPageIndex(), commonSearchRequest.getPageSize());
		List<SearchCondition> searchCondition = commonSearchRequest.getSearchCondition();
		HashMap<String, String> map = Maps.newHashMap();
		searchCondition.forEach(x -> {
			String columnName = x.getColumnName();
			String searchValue = x.getSearchValue();
			if (StringUtils.equalsIgnoreCase(columnName, "id")) {
				map.put("idString", searchValue);
			}else {
				map.put(CamelTransformUnderlineUtils.changeColumn(columnName),searchValue);
			}
		});
		IPage<SgStore> infoPage = sgStoreService.queryPageV2(page, map);
		List<SgStore> pageRecords = infoPage.getRecords();
        List<JSONObject> resultJsonObjList = new ArrayList<>();
        pageRecords.forEach(x -> {
            JSONObject resultObj = new JSONObject();
            resultObj.put("id", x.getId());
            resultObj.put("code", x.getCode());
            resultObj.put("value", x.getName());
            resultJsonObjList.add(resultObj);
        });

		SelectMindDataResponse response = new SelectMindDataResponse();
		response.setRecords(resultJsonObjList);
		response.setPageIndex(infoPage.getCurrent());
		response.setPageSize(infoPage.getSize());
		response.setTotalPage((int) infoPage.getPages());
		response.setTotalNum(infoPage.getTotal());
		return response;
    }

	/**
	 * Queries with a one-element code list and returns the first match copied with Spring
	 * BeanUtils, or null when none; if several stores share the code, the list order decides which
	 * one.
	 */
	public SgStoreVO getStoreDetailByCode(String code) {
		SgStoreVO storeVO = null;
		SgStoreQueryDto dto = new SgStoreQueryDto();
		List<String> codeList = new ArrayList<>(1);
		codeList.add(code);
		dto.setCodeList(codeList);
		List<SgStore> storeList = sgStoreService.selectStoreList(dto);
		if(CollectionUtils.isNotEmpty(storeList)){
			SgStore store = storeList.get(0);
			storeVO = new SgStoreVO();
			BeanUtils.copyProperties(store, storeVO);
		}
		return storeVO;
	}

	/**
	 * Same as getStoreDetailByCode but filtered by ECP code: first match or null.
	 */
	public SgStoreVO getStoreDetailByEcpCode(String ecpCode) {
		SgStoreVO storeVO = null;
		SgStoreQueryDto dto = new SgStoreQueryDto();
		dto.setEcpCode(ecpCode);
		List<SgStore> storeList = sgStoreService.selectStoreList(dto);
		if(CollectionUtils.isNotEmpty(storeList)){
			SgStore store = storeList.get(0);
			storeVO = new SgStoreVO();
			BeanUtils.copyProperties(store, storeVO);
		}
		return storeVO;
	}

	/**
	 * 根据实体仓查询主仓
	 * @param warehouseId
	 * @return
	 */
	public SgStoreVO getMainStoreByWarehouse(Long warehouseId) {
		SgStoreVO storeVO = null;
		// Returns null when the service finds no main store for the warehouse.
		SgStore store = sgStoreService.selectMainStoreByWarehouse(warehouseId);
		if(null != store){
			storeVO = new SgStoreVO();
			BeanUtils.copyProperties(store, storeVO);
		}
		return storeVO;
	}

	/**
	 * Wraps the outcome instead of returning null: a null or empty list becomes a failed response
	 * with a message, any match a success with the converted list.
	 */
	public ApiResponse<List<SgStoreVO>> queryStoreByName(SgStoreNameQueryDto storeNameQueryDto) {
		List<SgStore> storeList = sgStoreService.queryStoreByName(storeNameQueryDto);
		if(CollectionUtils.isNotEmpty(storeList)){
			return ApiResponse.success(BeanConvertUtil.convertList(storeList, SgStoreVO.class));
		}
		return ApiResponse.failed("未查询到对应逻辑仓");
	}

	/**
	 * Backed by selectStoreListByWarehouseIds; like the other warehouse-id queries, null for empty
	 * input or result.
	 */
	public List<SgStoreVO> queryStoreByWarehouseIdsForStore(List<Long> warehouseIds) {
		if (log.isDebugEnabled()) {
			log.debug("queryStoreByWarehouseIdsParam:{}", warehouseIds);
		}
		if (CollectionUtils.isEmpty(warehouseIds)) {
			return null;
		}
		// 构造查询参数
		SgStoreQueryDto queryDto = new SgStoreQueryDto();
		queryDto.setSgWarehouseIds(warehouseIds);
		// 查询逻辑仓基本信息（配置过权限的仓库）
		List<SgStore> storeList = sgStoreService.selectStoreListByWarehouseIds(queryDto);
		if (CollectionUtils.isEmpty(storeList)) {
			return null;
		}
		return BeanConvertUtil.convertList(storeList, SgStoreVO.class);
	}

	/**
	 * 更新逻辑仓的实体仓名称
	 * @param warehouseId 实体仓id
	 * @param newWarehouseName 最新实体仓名称
	 */
	public void updateStoreWarehouseName(Long warehouseId, String newWarehouseName) {
		SgStoreQueryDto dto = new SgStoreQueryDto();
		dto.setSgWarehouseId(warehouseId);
		// Stores are read before the update so their ids and codes are known for eviction; when
		// the warehouse has no store, no update is issued.
		List<SgStore> sgStores = sgStoreService.selectStoreList(dto);
		if(CollUtil.isNotEmpty(sgStores)){
			// One statement sets the new name on every row of that warehouse.
			sgStoreService.update(new LambdaUpdateWrapper<SgStore>()
					.set(SgStore::getSgWarehouseName, newWarehouseName)
					.eq(SgStore::getSgWarehouseId,warehouseId));
			// Evicts the stores read before the update, so cached copies do not keep the old
			// warehouse name.
			sgStores.forEach(sgStore -> {
				dataRedisRepository.deleteBaseData("sg:store:id:" + sgStore.getId());
				dataRedisRepository.deleteBaseData("sg:store:code:" + sgStore.getCode());
			});
		}
	}
}

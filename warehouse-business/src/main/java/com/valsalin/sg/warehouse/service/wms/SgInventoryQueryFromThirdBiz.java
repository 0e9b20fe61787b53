/*
 * Pulls batch inventory from a third-party WMS for the warehouses configured under a given
 * thirdType and upserts it, page by page, into SgInventoryQueryFromThird rows. inventoryQueryTask
 * validates the JSON parameter through checkTaskParams and groups the warehouses by account key,
 * owner and WMS warehouse code. It then sends one paged query per group through SgWmsService. Each
 * returned inventory line is mapped by convertCnModel2Entity and matched against an existing row
 * by six fields. It then gets either a new sequence id or the existing one before the batch save.
 * An exception in one group is logged, and the next group still runs.
 */
package com.valsalin.sg.warehouse.service.wms;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.entity.SgInventoryQueryFromThird;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgInventoryQueryFromThirdService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.wms.model.dto.SgInventoryQueryDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.GicBatchInventoryQuery.BatchInventory;
import com.valsalin.sg.wms.model.dto.cainiao.model.GicBatchInventoryQuery.CnGicBatchInventoryResponse;
import com.valsalin.sg.wms.service.business.SgWmsService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SgInventoryQueryFromThirdBiz {

	private static final Logger log = LoggerFactory.getLogger(SgInventoryQueryFromThirdBiz.class);

	@Resource
	SgInventoryQueryFromThirdService sgInventoryQueryFromThirdService;

	@Resource
	SgWmsService sgWmsService;
	@Resource
	SgWarehouseService sgWarehouseService;

	@Resource
	IdSequenceGenerator idSequenceGenerator;
	@Resource
	BaseDaoInitialService baseDaoInitialService;

	/**
	 * Expects a JSON string carrying thirdType and pageSize. It returns success both when no
	 * warehouse matches and after every group has run, including groups whose errors were only
	 * logged, so callers see per-group failures only in the log.
	 */
	public ApiResponse inventoryQueryTask(String param) {

		checkTaskParams(param);

		JSONObject paramObj = JSONObject.parseObject(param);
		String thirdType = paramObj.getString("thirdType");
		// 查询实体仓库存
		List<SgWarehouse> sgWarehouseList = sgWarehouseService.queryByAppKeyAndCallType(thirdType);
		if (CollUtil.isEmpty(sgWarehouseList)) {
			String msg = "查无thirdType=[" + thirdType + "]的实体仓库存";
			log.info(msg);
			return ApiResponse.success(msg);
		}
		// 按调用wms账号的密钥、货主编码、仓库编码分组
		Map<String, List<SgWarehouse>> groupWarehouse = sgWarehouseList.stream().collect(Collectors.groupingBy(t -> t.getAppKey() + "_" + t.getOwnerCode() + "_" + t.getWmsWarehouseCode()));

		// Example of the grouping key: two warehouses with appKey "k", ownerCode "100" and code
		// "W1" both map to "k_100_W1". Only the first of them is used, so the same WMS stock is
		// queried once.
		for (Map.Entry<String, List<SgWarehouse>> groupWarehouseEntry : groupWarehouse.entrySet()) {
			List<SgWarehouse> value = groupWarehouseEntry.getValue();
			// 同组只取第一个仓库的信息
			SgWarehouse sgWarehouse = value.get(0);

			try {
				// 第一页
				int pageNo = 1;
				SgInventoryQueryDto sgInventoryQueryDto = new SgInventoryQueryDto();
				sgInventoryQueryDto.setCustomerId(sgWarehouse.getWmsAccount());
				sgInventoryQueryDto.setAppKey(sgWarehouse.getAppKey());
				sgInventoryQueryDto.setAppSecret(sgWarehouse.getAppSecret());
				sgInventoryQueryDto.setUrl(sgWarehouse.getCallUrl());
				sgInventoryQueryDto.setWmsCode(sgWarehouse.getCallType().toString());
				// The cast needs pageSize to be a JSON integer, and the same value is sent as the
				// page size of every request in this group.
				Integer maxPageSize = (Integer) paramObj.get("pageSize");
				Map<String, Object> extendProps = new HashMap<>();
				// ownerCode must be numeric text. Otherwise Long.valueOf throws, and the catch
				// below skips this whole group.
				extendProps.put("ownerUserId", Long.valueOf(sgWarehouse.getOwnerCode()));
				extendProps.put("storeCode", sgWarehouse.getWmsWarehouseCode());
				extendProps.put("pageSize", maxPageSize);
				extendProps.put("pageNo", pageNo);
				sgInventoryQueryDto.setExtendProps(extendProps);

				ApiResponse<String> response = null;
				do {
					response = sgWmsService.inventoryQuery(sgInventoryQueryDto);
					if (log.isInfoEnabled()) {
						log.info("{}, 调wms菜鸟库存查询接口出参: {}", this.getClass().getName(), JSON.toJSONString(response));
					}

					// The content is round-tripped through JSON text to turn whatever object it
					// holds into CnGicBatchInventoryResponse. A null response or an empty page
					// ends paging for this group.
					CnGicBatchInventoryResponse rsp = JSONObject.parseObject(JSON.toJSONString(response.getContent()), CnGicBatchInventoryResponse.class);
					if (rsp == null) {
						break;
					}
					List<BatchInventory> batchInventoryList = rsp.getBatchInventoryList();
					if (CollUtil.isEmpty(batchInventoryList)) {
						break;
					}
					// 当前页list大小
					int currentPageSize = batchInventoryList.size();

					// Collects one entity per returned line. Rows that already exist keep their
					// id, so saveOrUpdateBatch updates them, while new rows get a fresh sequence
					// id. Insert or update system values are filled to match.
					List<SgInventoryQueryFromThird> saveList = new ArrayList<>();
					for (BatchInventory cnDto : batchInventoryList) {
						// ownerUserId, storeCode, itemId, 批次, 渠道code, 库存类型 是否有记录
						SgInventoryQueryFromThird existEntity = sgInventoryQueryFromThirdService.queryByItemId(cnDto.getItemId(), cnDto.getOwnerUserId(), cnDto.getBatchCode(), cnDto.getStoreCode(),
								cnDto.getChannelCode(), cnDto.getInventoryType());
						if (existEntity == null) {
							// 新增
							SgInventoryQueryFromThird newEntity = convertCnModel2Entity(thirdType, cnDto);
							newEntity.setId(idSequenceGenerator.generateId(SgInventoryQueryFromThird.class));
							// 初始化BaseDO
							baseDaoInitialService.initialInsertBaseDaoSystemValue(newEntity);
							saveList.add(newEntity);
						} else {
							// 更新
							SgInventoryQueryFromThird updateEntity = convertCnModel2Entity(thirdType, cnDto);
							updateEntity.setId(existEntity.getId());
							// 初始化update信息
							baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateEntity);
							saveList.add(updateEntity);
						}
					}

					if (CollUtil.isNotEmpty(saveList)) {
						// save or update
						sgInventoryQueryFromThirdService.saveOrUpdateBatch(saveList);
					}
					// 没有下一页
					if (rsp.getTotalCount() == null || rsp.getTotalCount() <= 0 || currentPageSize < rsp.getPageSize()) {
						// Stops when the WMS reports no positive total or returns a page shorter
						// than its page size. With a page size of 100, a full page of 100 lines
						// requests page 2, while a page of 37 ends the loop.
						break;
					}
					// 下一页
					pageNo++;
					// The map was already set on the DTO, and no new setExtendProps call follows,
					// so only its pageNo entry changes before the next inventoryQuery. The loop
					// also ends once the latest response is not a success.
					extendProps.put("pageNo", pageNo);
				} while (response.isSuccess());
			} catch (Exception e) {
				// Because the catch is per group, an exception stops only this group's remaining
				// pages. Pages already passed to saveOrUpdateBatch are not revisited.
				log.error("调wms菜鸟库存查询接口，sgWarehouse={}，e={}", groupWarehouseEntry.getKey(), e);
			}
		}
		return ApiResponse.success("执行成功");
	}

	/**
	 * Maps one WMS inventory line to an entity without an id or system fields. ownerUserId and
	 * itemId are stored as text through String.valueOf, and thirdType comes from the task
	 * parameter, not from the WMS line.
	 */
	private SgInventoryQueryFromThird convertCnModel2Entity(String thirdType, BatchInventory cnDto) {
		SgInventoryQueryFromThird newEntity = new SgInventoryQueryFromThird();
		newEntity.setOwnerId(String.valueOf(cnDto.getOwnerUserId()));
		newEntity.setThirdType(thirdType);
		newEntity.setStoreCode(cnDto.getStoreCode());
		newEntity.setItemId(String.valueOf(cnDto.getItemId()));
		newEntity.setAvailableQuantity(cnDto.getAvailableQuantity());
		newEntity.setQuantity(cnDto.getQuantity());
		newEntity.setOccupyQuantity(cnDto.getOccupyQuantity());
		newEntity.setBatchCode(cnDto.getBatchCode());
		newEntity.setChannelCode(cnDto.getChannelCode());
		newEntity.setInventoryType(cnDto.getInventoryType());
		newEntity.setOriginCountry(cnDto.getOriginCountry());
		newEntity.setProductionDate(cnDto.getProductionDate());
		newEntity.setExpirationDate(cnDto.getExpirationDate());
		return newEntity;
	}

	/**
	 * Fails fast with hutool's IllegalArgumentException when the string is blank or thirdType or
	 * pageSize is missing. It checks only that the keys are present, not their type or range.
	 */
	private void checkTaskParams(String param) {
		Assert.isTrue(StringUtils.isNotBlank(param), "入参不能为空");
		JSONObject paramObj = JSONObject.parseObject(param);
		Object thirdType = paramObj.get("thirdType");
		Assert.notNull(thirdType, "第三方编码类型不能为空");
		Object pageSize = paramObj.get("pageSize");
		Assert.notNull(pageSize, "pageSize不能为空");

	}
}

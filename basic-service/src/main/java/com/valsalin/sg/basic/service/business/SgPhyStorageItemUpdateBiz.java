/*
 * Applies a batch of storage item changes inside one transaction that rolls back on any exception.
 * updateStorageItem first checks every request, derives an MD5 lock key for it, queues a lock log
 * row and gives it a control model if it lacks one. It then finds warehouse/SKU pairs with no
 * storage row and has SgPhyStorageLogic create them. Next it inserts the lock logs in pages, and
 * finally applies each change through updatePhyStorageChangeWithFtp, gathering the out-of-stock
 * items it reports. A bad request returns a failed response before any write, while a failed
 * change throws and so undoes the earlier writes.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageUpdateCommonVo;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBStorageLockLog;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgBStorageLockLogService;
import com.valsalin.sg.basic.service.SgStorageItemLockKey;
import com.valsalin.sg.basic.service.SgStorageUpdateControlModel;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.logic.SgPhyStorageLogic;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * @功能说明: 更新明细
 */
@Service
public class SgPhyStorageItemUpdateBiz {
	private static final Logger log = LoggerFactory.getLogger(SgPhyStorageItemUpdateBiz.class);
	@Autowired
	SgPhyStorageLogic sgPhyStorageLogic;
	@Autowired
	private IdSequenceGenerator idSequenceGenerator;
	@Autowired
	SgBPhyStorageService sgBPhyStorageService;
	@Autowired
	SgBStorageLockLogService storageLockLogService;
	
	/**
	 * 功能描述: 更新明细
	 *
	 * @param requestList
	 * @param controlModel
	 * @return ApiResponse
	 */
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse<SgPhyStorageUpdateCommonVo> updateStorageItem(List<SgPhyStorageItemUpdateCommonModelDto> requestList, SgStorageUpdateControlModel controlModel) {
		if (log.isDebugEnabled()) {
			log.info("Start SgStorageItemUpdateBiz.updateStorageItem.requestList={}.controlModel={};", JSONObject.toJSONString(requestList), JSONObject.toJSONString(controlModel));
		}
		// A null or empty list fails here before any sorting, lookup or write.
		if (CollectionUtils.isEmpty(requestList)) {
			return ApiResponse.failed("明细不能为空！");
		}
		// Sorts in place using the DTO's own compareTo, so the caller's list is reordered and the
		// final update loop runs in that order.
		Collections.sort(requestList);

		ApiResponse<SgPhyStorageUpdateCommonVo> response = new ApiResponse<SgPhyStorageUpdateCommonVo>("000", "");
		// These two maps act as sets, with key and value equal, so repeated warehouse or SKU ids
		// collapse into one entry for the lookup query.
		Map<Long, Long> storeMap = new HashMap<Long, Long>();
		Map<Long, Long> skuMap = new HashMap<Long, Long>();
		// Keyed as warehouseId_skuId, e.g. warehouse 12 and SKU 345 give "12_345". If a pair
		// repeats, the last DTO for it is kept.
		Map<String,SgPhyStorageItemUpdateCommonModelDto> storageNotExistMap = Maps.newHashMap();
		// One key object is reused across iterations. copyProperties overwrites each property it
		// shares with the DTO, and the two dates are then set as text, so billDate and changeDate
		// must be non-null.
		SgStorageItemLockKey lockKey = new SgStorageItemLockKey();
		List<SgBStorageLockLog> lockLogList = new ArrayList<>();
		for (SgPhyStorageItemUpdateCommonModelDto dto : requestList) {
			ApiResponse<SgPhyStorageUpdateCommonVo> checkResult = checkParam(dto);
			if (!checkResult.isSuccess()) {
				return checkResult;
			}
			storeMap.put(dto.getCpCPhyWarehouseId(), dto.getCpCPhyWarehouseId());
			skuMap.put(dto.getPsCSkuId(), dto.getPsCSkuId());
			storageNotExistMap.put(dto.getCpCPhyWarehouseId()+"_"+dto.getPsCSkuId(), dto);

			SgBStorageLockLog lockLog = new SgBStorageLockLog();
			BeanUtils.copyProperties(dto, lockKey);
			lockKey.setBillDate(dto.getBillDate().toString());
			lockKey.setChangeDate(dto.getChangeDate().toString());

			// The lock key is the MD5 hex of the key object's JSON, so requests whose copied
			// fields and dates match get the same key. It is set on the DTO before the copy below,
			// so the log row carries it too.
			dto.setLockKey(DigestUtils.md5Hex(JSONObject.toJSONString(lockKey)));
			BeanUtils.copyProperties(dto, lockLog);
			// Each log row gets a fresh generated id, even when two rows share a lock key.
			lockLog.setId(idSequenceGenerator.generateId(SgBStorageLockLog.class));
			lockLogList.add(lockLog);

			// A control model already on the request is kept, and only a missing one is filled
			// from a copy of the shared controlModel.
			SgStorageUpdateControlDto controlModelRequest = dto.getControlmodel();
			if (controlModelRequest == null) {
				controlModelRequest = new SgStorageUpdateControlDto();
				BeanUtils.copyProperties(controlModel, controlModelRequest);
				dto.setControlmodel(controlModelRequest);
			}
		}
		// Every pair this lookup returns is taken off the not-exist map, and removing a key that
		// was never added has no effect.
		List<SgBPhyStorage> resultList = sgBPhyStorageService.selectByStoreAndSkuMap(storeMap, skuMap, null);
		if (!CollectionUtils.isEmpty(resultList)) {
			for (SgBPhyStorage storageRecode : resultList) {
//				将原有的逐渐从map中移除
				storageNotExistMap.remove(storageRecode.getCpCPhyWarehouseId()+"_"+storageRecode.getPsCSkuId());
			}
		}
//		如果map中还存在原有的items 则需要新增物理库存，对应库存商品为0
		if(storageNotExistMap.size() >0 ) {
			// Only pairs still left in the map are created. A failure is returned as a response
			// rather than thrown.
			ApiResponse<SgPhyStorageUpdateCommonVo> initResult = sgPhyStorageLogic.initPhyStorageList(new ArrayList<>(storageNotExistMap.values()));
			if(!initResult.isSuccess()) {
				return initResult;
			}
		}
		// Lock logs are saved in pages of SG_COMMON_INSERT_PAGE_SIZE. A false result fails the
		// Assert, whose exception rolls back the transaction.
		List<List<SgBStorageLockLog>> insertPageList = StorageUtils.getBaseModelPageList(lockLogList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
		for (List<SgBStorageLockLog> pageList : insertPageList) {
			if (CollectionUtils.isEmpty(pageList)) {
				continue;
			}
			boolean result = storageLockLogService.saveBatch(pageList);
			Assert.isTrue(result, "店仓库存锁批量初始化插入失败");
		}

		List<SgPhyStorageItemUpdateCommonModelDto> storageChangeFtpList = Lists.newArrayList();
		List<SgPhyStorageItemUpdateCommonModelDto> outStockItemList = new ArrayList<>();
		for (SgPhyStorageItemUpdateCommonModelDto request : requestList) {
			// Each request goes in with the shared controlModel, and its own control model, set
			// above, rides on the request.
			ApiResponse<SgPhyStorageUpdateCommonVo> updateStorageResult = sgPhyStorageLogic.updatePhyStorageChangeWithFtp(request, controlModel);
			if (updateStorageResult.isSuccess()) {
				int countResult = updateStorageResult.getContent().getCountResult();
				// A successful call that changed no rows is treated like a failure. The thrown
				// exception undoes the lock logs and any storage rows created earlier in this
				// call.
				if (countResult > 0) {
					storageChangeFtpList.add(request);
					List<SgPhyStorageItemUpdateCommonModelDto> itemOutStockItemList = updateStorageResult.getContent().getOutStockItemList();
					if(itemOutStockItemList != null) {
						outStockItemList.addAll(itemOutStockItemList);
					}
				} else {
					throw new IllegalArgumentException(updateStorageResult.getDesc());
				}
			} else {
				throw new IllegalArgumentException(updateStorageResult.getDesc());
			}
		}
		// On success the content holds only the out-of-stock items gathered from all requests,
		// under the "000" code set when the response was built.
		SgPhyStorageUpdateCommonVo content = new SgPhyStorageUpdateCommonVo();
		content.setOutStockItemList(outStockItemList);
		response.setContent(content);

		if (log.isDebugEnabled()) {
			log.info("Finish SgStorageItemUpdateBiz.updateStorageItem.ReturnResult:preoutUpdateResult:{};", JSONObject.toJSONString(response.getContent()));
		}
		return response;
	}

	/**
	 * Only the warehouse id and the SKU id are required. Other fields, such as the dates used for
	 * the lock key, are not checked here.
	 */
	public static ApiResponse<SgPhyStorageUpdateCommonVo> checkParam(SgPhyStorageItemUpdateCommonModelDto dto) {
		if (dto.getCpCPhyWarehouseId() == null) {
			return ApiResponse.failed("店仓不能为空！");
		}
		if (dto.getPsCSkuId() == null) {
			return ApiResponse.failed("商品条码不能为空！");
		}
		return ApiResponse.success();
	}
}

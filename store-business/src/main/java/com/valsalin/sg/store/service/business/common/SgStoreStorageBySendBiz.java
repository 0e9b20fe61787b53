/*
 * Turns logical send bills and their item rows into single-bill storage update requests and
 * submits each one through sgStorageRedisBillUpdateBiz.updateStorageBill. Each public entry point
 * follows the same path: build a bill-level control model, build a bill DTO with item deltas (and,
 * where used, batch-level effective deltas), set a message key of the send tag plus the bill
 * number, log, submit and return the response. Four cases are covered: occupying pre-out from a
 * save request, giving pre-out back on clear or void, releasing pre-out and deducting storage on
 * submit, and the same submit for transfer bills. Per-item control models come from one helper
 * that decides whether negative stock is allowed for each store. Any failure while building or
 * submitting is logged and rethrown as BusinessException.
 */
package com.valsalin.sg.store.service.business.common;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SgConstantsIF;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.service.business.SgStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.store.model.dto.send.SgSendBillSaveDto;
import com.valsalin.sg.store.model.dto.send.SgSendItemSaveDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.business.send.SgPreOccupationReleaseSendBiz;
import com.valsalin.sg.store.service.business.utils.StoreUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stateless Spring component. Its fields are injected collaborators, so one instance can serve
 * concurrent calls as long as those collaborators allow it.
 */
@Slf4j
@Component
public class SgStoreStorageBySendBiz {

	/**
	 * The only place requests are sent: every public method ends by passing its built
	 * SgStorageSingleUpdateDto to updateStorageBill and returns that response unchanged.
	 */
	@Resource
	private SgStorageRedisBillUpdateBiz sgStorageRedisBillUpdateBiz;
	/**
	 * Used only to assign an item id to request rows that do not have one yet.
	 */
	@Resource
	private IdSequenceGenerator idSequenceGenerator;
	/**
	 * Copies bill header fields and item fields from send entities and request rows onto the
	 * storage DTOs.
	 */
	@Resource
	private PropertyCopyByStoreBiz propertyCopyByStoreBiz;
	/**
	 * Supplies MSG_TAG_SEND, the prefix of the message key built in each public method.
	 */
	@Autowired
	SgResultMqConfig sgResultMqConfig;
	/**
	 * Used only on the clear/void path, to hand quantities back to a pre-occupation order before
	 * the store storage is released.
	 */
	@Resource
	private SgPreOccupationReleaseSendBiz sgPreOccupationReleaseSendBiz;
	/**
	 * Its isOpenEffective flag decides whether clear/void also reverses batch-level effective item
	 * occupation; null counts as off.
	 */
	@Resource
	private SgStorageEffectiveConfig sgStorageEffectiveConfig;

	/**
	 * 发货占用预出库存
	 * 需要更新的库存
	 *
	 * @param request       请求数据
	 * @param sgSend  主表数据
	 * @param sendItemMapDB 库中明细数据
	 * @param negativeStock 是否负库存
	 */
	public ApiResponse<SgStorageBatchUpdateVo> updateSendStoragePreOut(SgSendBillSaveDto request, SgSend sgSend, Map<String, SgSendItem> sendItemMapDB, Map<Long, SgStore> negativeStock) {
		// Created outside the try so the whole request is built in one place; nothing reads it
		// after an exception.
		SgStorageSingleUpdateDto storageSingleUpdateDto = new SgStorageSingleUpdateDto();
		try {

			SgStorageUpdateControlDto controlModel = new SgStorageUpdateControlDto();
			// The request's warning type becomes the bill-level preout operate type. Individual
			// items may also get their own type through buildStorageUpdateControlInfo.
			controlModel.setPreoutOperateType(request != null ? request.getPreOutWarningType() : 2);

			// 1、单据 信息
			SgStorageUpdateBillDto sgStorageUpdateBillDto = buildBillInfo(sgSend, request, sendItemMapDB, null, negativeStock, request.getIsNegativePreOut(), null);

			// 2、业务唯一键
			String messageKey = sgResultMqConfig.MSG_TAG_SEND + ":" + sgSend.getBillNo();

			storageSingleUpdateDto.setControlModel(controlModel);
			storageSingleUpdateDto.setMessageKey(messageKey);
			storageSingleUpdateDto.setBill(sgStorageUpdateBillDto);

			log.info("来源单据id[" + sgSend.getSourceBillId() + "],开始占用库存占用入参" + JSONObject.toJSONString(storageSingleUpdateDto));
			ApiResponse<SgStorageBatchUpdateVo> response = sgStorageRedisBillUpdateBiz.updateStorageBill(storageSingleUpdateDto);
			log.info("来源单据id[" + sgSend.getSourceBillId() + "],占用库存占用出参" + JSON.toJSONString(response));
			return response;
		} catch (Exception e) {
			log.error("库存占用异常：", e);
			throw new BusinessException("同步库存占用接口服务异常:" + e);
		}
	}

	/**
	 * 清空或作废库存 释放回预占单
	 * @param sgSend
	 * @param sgSendItemList
	 * @param negativeStock
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse<SgStorageBatchUpdateVo> cleanOrVoidSendStoragePreOut(Long serviceNode, SgSend sgSend, List<SgSendItem> sgSendItemList, Map<Long, SgStore> negativeStock,
																			 List<SgSendEffectiveItem> sgSendEffectiveItemDBList) {
		// Stays null when the source bill is itself a pre-occupation order; the release step is
		// then skipped.
		ApiResponse<List<SgSendItem>> response = null;
		try {
			// Bills sourced from a pre-occupation order skip this step. All other bills first try
			// to return their occupied quantity to a pre-occupation order.
			if (!ObjectUtil.equal(sgSend.getSourceBillType(), SourceBillTypeEnum.PRE_OCCUPATION_ORDER.getCode())) {
				//执行自己清空时，实际占用的库存按照释放回预占单的逻辑 重新计算预占数量
				log.info("清空或作废逻辑发货单，来源类型非预占单，查询是否存在预占单占用");
				response = sgPreOccupationReleaseSendBiz.releaseByVoidSend(serviceNode, sgSend, sgSendItemList);
				if (log.isDebugEnabled()) {
					log.debug("逻辑发货单释放库存回预占单结果:{}", JSON.toJSONString(response));
				}
				// The returned rows replace the caller's list only when the call succeeded and
				// returned rows. Otherwise the original rows are released as they are.
				if (response.isSuccess() && CollUtil.isNotEmpty(response.getContent())) {
					sgSendItemList = response.getContent();
				}
			}
		}catch (Exception e){
			log.error("逻辑发货单清空，释放回预占单占用异常:",e);
		}

		//释放子仓库存
		return cleanOrVoidSendStorage(serviceNode, sgSend, sgSendItemList, negativeStock, sgSendEffectiveItemDBList);
	}

	/**
	 * 清空或作废库存
	 * @param serviceNode
	 * @param sgSend
	 * @param sgSendItemList
	 * @param negativeStock
	 * @return
	 */
	public ApiResponse<SgStorageBatchUpdateVo> cleanOrVoidSendStorage(Long serviceNode, SgSend sgSend, List<SgSendItem> sgSendItemList, Map<Long, SgStore> negativeStock,
																	   List<SgSendEffectiveItem> sgSendEffectiveItemDBList) {
		// A null config flag is treated as off; the value is also sent on the request so the
		// storage side knows whether effective items apply.
		Boolean isOpenEffective = sgStorageEffectiveConfig.isOpenEffective != null ? sgStorageEffectiveConfig.isOpenEffective : false;
		SgStorageSingleUpdateDto storageSingleUpdateDto = new SgStorageSingleUpdateDto();
		try {

			SgStorageUpdateControlDto controlModel = new SgStorageUpdateControlDto();
			// The clear/void path always uses operate type 2, whatever the bill's own warning type
			// is.
			controlModel.setPreoutOperateType(2);

			// 1、单据 信息
			SgStorageUpdateBillDto sgStorageUpdateBillDto = buildBillInfoByCleanOrVoid(sgSend, sgSendItemList, negativeStock, false, sgSendEffectiveItemDBList);
			// The service node is set after the bill is built because the build helpers do not set
			// it.
			sgStorageUpdateBillDto.setServiceNode(serviceNode);
			// 2、业务唯一键
			String messageKey = sgResultMqConfig.MSG_TAG_SEND + ":" + sgSend.getBillNo();

			storageSingleUpdateDto.setControlModel(controlModel);
			storageSingleUpdateDto.setMessageKey(messageKey);
			storageSingleUpdateDto.setBill(sgStorageUpdateBillDto);
			storageSingleUpdateDto.setIsOpenEffective(isOpenEffective);

			log.info("SgStoreStorageBySendBiz.cleanOrVoidSendStoragePreOut 清空或作废 来源单据编号：{} 入参：{}", sgSend.getSourceBillNo(), JSONObject.toJSONString(storageSingleUpdateDto));
			ApiResponse<SgStorageBatchUpdateVo> response = sgStorageRedisBillUpdateBiz.updateStorageBill(storageSingleUpdateDto);
			log.info("SgStoreStorageBySendBiz.cleanOrVoidSendStoragePreOut 清空或作废 来源单据编号：{} 返回值：{}", sgSend.getSourceBillNo(), JSON.toJSONString(response));
			return response;
		} catch (Exception e) {
			log.error("库存占用异常：", e);
			throw new BusinessException("同步库存占用接口服务异常:" + e);
		}
	}

	/**
	 * 构建单据信息(清空和作废)
	 * @param sgSend
	 * @param sgSendItemList
	 * @param negativeStock
	 * @param isNegative
	 * @param sgSendEffectiveItemDBList
	 * @return
	 */
	private SgStorageUpdateBillDto buildBillInfoByCleanOrVoid(SgSend sgSend, List<SgSendItem> sgSendItemList, Map<Long, SgStore> negativeStock, Boolean isNegative,
													   List<SgSendEffectiveItem> sgSendEffectiveItemDBList) {

		SgStorageUpdateBillDto billRequest = new SgStorageUpdateBillDto();
		// Header fields come from the send entity; the item lists are attached below.
		propertyCopyByStoreBiz.initBillInfo(sgSend, billRequest);

		// 回写侧 业务项的ID
		billRequest.setItemList(buildItemCleanSendStoragePreOut(sgSend, sgSendItemList, negativeStock, isNegative));

		// Effective items are reversed only when the effective feature is switched on. When it is
		// off, the DB effective rows are ignored.
		if (sgStorageEffectiveConfig.isOpenEffective != null && sgStorageEffectiveConfig.isOpenEffective) {
			billRequest.setEffectiveItemList(buildItemCleanSendStorageEffectivePreOut(sgSend, sgSendEffectiveItemDBList, negativeStock, isNegative));
		}
		return billRequest;
	}

	/**
	 * 构建单据信息(清空和作废) 保存的是负数 还原到子仓库存
	 * @param sgSend
	 * @param sendItemList
	 * @param negativeStock
	 * @param isNegative
	 * @return
	 */
	private List<SgStorageUpdateBillItemDto> buildItemCleanSendStoragePreOut(SgSend sgSend, List<SgSendItem> sendItemList, Map<Long, SgStore> negativeStock, Boolean isNegative) {

		// Produces one negative pre-out delta per store and SKU code, so duplicate rows for the
		// same pair collapse into a single storage line.
		List<SgStorageUpdateBillItemDto> itemList = new ArrayList<>();

		// 存一个仓库存一个sku 只会有一条数据 所以分组一下
		Map<String, List<SgSendItem>> sgSendItemMap = sendItemList.stream().collect(Collectors.groupingBy(o -> {
			return o.getSgStoreId() + ":" + o.getPsSkuCode();
		}));
		Iterator<String> it = sgSendItemMap.keySet().iterator();
		while (it.hasNext()) {
			List<SgSendItem> list = sgSendItemMap.get(it.next());
			// The first row of each group supplies the copied properties and the billItemId, so
			// the other rows' ids are not sent.
			SgSendItem item = list.get(0);
			// Groups whose total is zero are still added, with a change of zero.
			BigDecimal totalQtyPreOutDB = list.stream().map(SgSendItem::getQtyPreOut).reduce(BigDecimal.ZERO, BigDecimal::add);
			// 默认-预占 因为库存要回子仓
			BigDecimal preOutQtyChange = totalQtyPreOutDB.negate();

			SgStorageUpdateBillItemDto storage = new SgStorageUpdateBillItemDto();
			BeanUtils.copyProperties(item, storage);
			propertyCopyByStoreBiz.copyProperties(sgSend, item, storage);
			storage.setBillItemId(item.getId());
			storage.setQtyPreoutChange(preOutQtyChange);
			// The negativeStock lookup uses the store id copied onto the DTO, not the entity's
			// sgStoreId. No warning type is passed, so the bill-level type 2 applies.
			SgStorageUpdateControlDto controlDto = buildStorageUpdateControlInfo(isNegative, null, negativeStock, storage.getCpCStoreId());
			storage.setControlmodel(controlDto);
			itemList.add(storage);
		}

		return itemList;
	}

	/**
	 * 构建单据信息(清空和作废) 回退效期明细的占用
	 * @param sgSend
	 * @param sendItemList
	 * @param negativeStock
	 * @param isNegative
	 * @return
	 */
	private List<SgStorageUpdateBillItemDto> buildItemCleanSendStorageEffectivePreOut(SgSend sgSend, List<SgSendEffectiveItem> sendItemList, Map<Long, SgStore> negativeStock, Boolean isNegative) {

		// Same reversal as buildItemCleanSendStoragePreOut, but one line per store, SKU code and
		// pre-out batch code, so batch quantities stay separate.
		List<SgStorageUpdateBillItemDto> itemList = new ArrayList<>();

		// 按仓库、sku、批次分组
		Map<String, List<SgSendEffectiveItem>> sgSendItemMap = sendItemList.stream().collect(Collectors.groupingBy(o -> {
			return o.getSgStoreId() + ":" + o.getPsSkuCode() + ":" + o.getPreoutBatchCode();
		}));
		Iterator<String> it = sgSendItemMap.keySet().iterator();
		while (it.hasNext()) {
			List<SgSendEffectiveItem> list = sgSendItemMap.get(it.next());
			// The first row in each batch group gives the properties and billItemId; the group's
			// summed preOut is negated into the change.
			SgSendEffectiveItem item = list.get(0);
			BigDecimal totalQtyPreOutDB = list.stream().map(SgSendEffectiveItem::getQtyPreOut).reduce(BigDecimal.ZERO, BigDecimal::add);
			// 默认-预占 因为库存要回子仓
			BigDecimal preOutQtyChange = totalQtyPreOutDB.negate();

			SgStorageUpdateBillItemDto storage = new SgStorageUpdateBillItemDto();
			BeanUtils.copyProperties(item, storage);
			// Effective rows are copied with copyPropertiesEffective, which handles the
			// batch-level fields.
			propertyCopyByStoreBiz.copyPropertiesEffective(sgSend, item, storage);
			storage.setBillItemId(item.getId());
			storage.setQtyPreoutChange(preOutQtyChange);
			SgStorageUpdateControlDto controlDto = buildStorageUpdateControlInfo(isNegative, null, negativeStock, storage.getCpCStoreId());
			storage.setControlmodel(controlDto);
			itemList.add(storage);
		}

		return itemList;
	}

	/**
	 * 构建单据信息
	 */
	private SgStorageUpdateBillDto buildBillInfo(SgSend sgSend, SgSendBillSaveDto request, Map<String, SgSendItem> sendItemMapDB, List<SgSendItem> sgSendItemListDB, Map<Long, SgStore> negativeStock, Boolean isAllowNegativeStorage,
												 List<SgSendEffectiveItem> sgSendEffectiveItemList) {

		SgStorageUpdateBillDto billRequest = new SgStorageUpdateBillDto();
		propertyCopyByStoreBiz.initBillInfo(sgSend, billRequest);

		// The strategy priority list is copied only when the request carries one; otherwise the
		// bill keeps whatever initBillInfo set.
		if (request != null && request.getStrategyPriorityList() != null) {
			billRequest.setStrategyPriorityList(request.getStrategyPriorityList());
		}
		// Without a request (the submit path) the bill is never marked as a cancel.
		boolean isCancel = request != null ? request.getIsCancel() : false;
		billRequest.setIsCancel(isCancel);

		// With a request, items come from the save path (reverse old plus apply new). Without one,
		// they come from the DB rows as negative pre-out and storage deltas.
		List<SgStorageUpdateBillItemDto> itemList = request != null ? buildSendStorageItems(request, sgSend, sendItemMapDB, negativeStock)
				: buildSendStorageItemsForRelease(sgSend, sgSendItemListDB, negativeStock, isAllowNegativeStorage);

		// 回写侧 业务项的ID
		billRequest.setItemList(itemList);
		// The effective list is attached only when effective rows are given. On the request-less
		// path those rows are merged per store, SKU and batch.
		if (CollectionUtils.isNotEmpty(sgSendEffectiveItemList)) {
			List<SgStorageUpdateBillItemDto> itemEffectiveList = request != null ? buildSendStorageItems(request, sgSend, sendItemMapDB, negativeStock)
					: buildSendStorageItemsEffexctiveForRelease(sgSend, sgSendEffectiveItemList, negativeStock, isAllowNegativeStorage);
			billRequest.setEffectiveItemList(itemEffectiveList);
		}
		return billRequest;
	}

	/**
	 * 项信息
	 */
	private List<SgStorageUpdateBillItemDto> buildSendStorageItems(SgSendBillSaveDto request, SgSend sgSend, Map<String, SgSendItem> sendItemMapDB, Map<Long, SgStore> negativeStock) {

		// Reversal items, when present, are added before the new quantities, so the storage side
		// receives old pre-out removal ahead of new occupation.
		List<SgStorageUpdateBillItemDto> storageUpdateBillItemList = new ArrayList<>();
		List<SgSendItemSaveDto> sendItemSaveDtoList = request.getSendItemSaveDtoList();
		// 1.全量模式需要回补
		if (SgConstantsIF.ITEM_UPDATE_TYPE_ALL.equals(request.getUpdateMethod())) {
			List<SgStorageUpdateBillItemDto> itemDtoList = buildReverseStorageUpdateBillItem(request.getIsNegativePreOut(), sendItemSaveDtoList, sgSend, sendItemMapDB, negativeStock);
			storageUpdateBillItemList.addAll(itemDtoList);
		}
		List<SgStorageUpdateBillItemDto> billItemList = buildStorageUpdateBillItem(sgSend, request.getIsNegativePreOut(), sendItemSaveDtoList, negativeStock);
		storageUpdateBillItemList.addAll(billItemList);
		return storageUpdateBillItemList;
	}

	/**
	 * 项信息 for 释放，作废
	 *
	 * @param sgSend
	 * @param bSendItems
	 * @param isAllowNegativeStorage
	 * @return
	 */
	private List<SgStorageUpdateBillItemDto> buildSendStorageItemsForRelease(SgSend sgSend, List<SgSendItem> bSendItems, Map<Long, SgStore> negativeStock, Boolean isAllowNegativeStorage) {

		// Each DB row becomes one item holding the negated pre-out and negated sent quantities.
		// Rows are not merged here.
		List<SgStorageUpdateBillItemDto> itemList = new ArrayList<>();
		bSendItems.forEach(bSendItem -> {
			// Example: a row with preOut 4 and qtySend 4 gives a pre-out change of -4 and a
			// storage change of -4, releasing the occupation and deducting the stock.
			BigDecimal preOutQtyChange = bSendItem.getQtyPreOut().negate();
			BigDecimal storageQtyChange = bSendItem.getQtySend().negate();
			// A row is skipped only when both changes are zero. A row with pre-out 0 but sent 3
			// still produces a storage change of -3.
			if (0 != BigDecimal.ZERO.compareTo(preOutQtyChange) || 0 != BigDecimal.ZERO.compareTo(storageQtyChange)) {
				SgStorageUpdateBillItemDto item = new SgStorageUpdateBillItemDto();
				BeanUtils.copyProperties(bSendItem, item);
				propertyCopyByStoreBiz.copyProperties(sgSend, bSendItem, item);
				item.setBillItemId(bSendItem.getId());
				item.setSourceItemId(bSendItem.getSourceBillItemId());
				item.setQtyPreoutChange(preOutQtyChange);
				item.setQtyStorageChange(storageQtyChange);

				// isAllowNegativeStorage is passed as the negative flag, so true allows negative
				// for every item regardless of the store. False or null falls back to the store's
				// own setting.
				SgStorageUpdateControlDto controlRequest = buildStorageUpdateControlInfo(isAllowNegativeStorage, null, negativeStock, bSendItem.getSgStoreId());
				item.setControlmodel(controlRequest);
				itemList.add(item);
			}
		});

		return itemList;
	}

	/**
	 * 构建需回补库存
	 * <p>
	 * cp_c_store_id
	 * ps_c_sku_id
	 * qty_preout_change
	 */
	private List<SgStorageUpdateBillItemDto> buildReverseStorageUpdateBillItem(Boolean isNegativePreOut, List<SgSendItemSaveDto> sendItemSaveDtoList, SgSend sgSend, Map<String, SgSendItem> sendItemMapDB, Map<Long, SgStore> negativeStock) {

		// Builds the release half of a full update: for each request row marked as affecting
		// storage, the matching DB row's pre-out is reversed.
		List<SgStorageUpdateBillItemDto> storageUpdateBillItemList = new ArrayList<>();
		for (SgSendItemSaveDto itemSaveRequest : sendItemSaveDtoList) {
			if (itemSaveRequest.getIsSendStorage()) {
				// 1.构建map key
				String key = StoreUtils.getSendItemMapForMapKey(itemSaveRequest.getPsSkuId(), itemSaveRequest.getSgStoreId(), itemSaveRequest.getSourceBillItemId());
				SgSendItem sgBSendItemDB = sendItemMapDB != null ? sendItemMapDB.get(key) : null;
				// Request rows that are new, or when no DB map was given, have nothing to reverse
				// and are skipped.
				if (sgBSendItemDB == null) {
					continue;
				}
				//取相反数 为0则不需要释放
				if (0 == BigDecimal.ZERO.compareTo(sgBSendItemDB.getQtyPreOut().negate())) {
					continue;
				}
				BigDecimal qtyPreOutChange = sgBSendItemDB.getQtyPreOut().negate();

				SgStorageUpdateBillItemDto storageUpdateBillItem = new SgStorageUpdateBillItemDto();
				BeanUtils.copyProperties(sgBSendItemDB, storageUpdateBillItem);
				propertyCopyByStoreBiz.copyProperties(sgSend, sgBSendItemDB, storageUpdateBillItem);
				storageUpdateBillItem.setBillItemId(sgBSendItemDB.getId());
				storageUpdateBillItem.setSourceItemId(sgBSendItemDB.getSourceBillItemId());
				storageUpdateBillItem.setQtyPreoutChange(qtyPreOutChange);

				// Control uses the request row's warning type, while the store id for the negative
				// check comes from the DB row.
				SgStorageUpdateControlDto controlRequest = buildStorageUpdateControlInfo(isNegativePreOut, itemSaveRequest.getPreOutWarningType(), negativeStock, sgBSendItemDB.getSgStoreId());
				storageUpdateBillItem.setControlmodel(controlRequest);
				storageUpdateBillItemList.add(storageUpdateBillItem);
			}
		}
		return storageUpdateBillItemList;
	}

	/**
	 * 构建需修改库存
	 */
	private List<SgStorageUpdateBillItemDto> buildStorageUpdateBillItem(SgSend sgSend, Boolean isNegativePreOut, List<SgSendItemSaveDto> sendItemSaveDtoList, Map<Long, SgStore> negativeStock) {

		// Builds the occupy half: one item per request row that affects storage and has a non-zero
		// pre-out quantity.
		List<SgStorageUpdateBillItemDto> storageUpdateBillItemList = new ArrayList<>();
		for (SgSendItemSaveDto itemSaveRequest : sendItemSaveDtoList) {
			if (itemSaveRequest.getIsSendStorage() && 0 != BigDecimal.ZERO.compareTo(itemSaveRequest.getQtyPreOut())) {
				SgStorageUpdateBillItemDto storageUpdateBillItem = new SgStorageUpdateBillItemDto();
				BeanUtils.copyProperties(itemSaveRequest, storageUpdateBillItem);
				propertyCopyByStoreBiz.copyProperties(sgSend, itemSaveRequest, storageUpdateBillItem);
				// Rows without an id get a fresh id from the sequence for SgSendItem. Rows with an
				// id keep it as the storage-side item id.
				Long id = itemSaveRequest.getId() == null ? idSequenceGenerator.generateId(SgSendItem.class) : itemSaveRequest.getId();
				storageUpdateBillItem.setBillItemId(id);
				storageUpdateBillItem.setSourceItemId(itemSaveRequest.getSourceBillItemId());
				// 前端默认全正 负数就是负数
				storageUpdateBillItem.setQtyPreoutChange(itemSaveRequest.getQtyPreOut());

				SgStorageUpdateControlDto controlRequest = buildStorageUpdateControlInfo(isNegativePreOut, itemSaveRequest.getPreOutWarningType(), negativeStock, itemSaveRequest.getSgStoreId());
				storageUpdateBillItem.setControlmodel(controlRequest);
				storageUpdateBillItemList.add(storageUpdateBillItem);
			}
		}
		return storageUpdateBillItemList;
	}

	/**
	 * 构建占用/预占 配置
	 */
	private SgStorageUpdateControlDto buildStorageUpdateControlInfo(Boolean isNegativePreOut, Integer itemPreOutWarningType, Map<Long, SgStore> negativeStock, Long sgStoreId) {

		// Returns null when negativeStock is null or empty, so items then carry no item-level
		// control and only the bill-level model applies.
		SgStorageUpdateControlDto controlRequest = null;
		if (MapUtils.isNotEmpty(negativeStock)) {
			controlRequest = new SgStorageUpdateControlDto();
			boolean isNegative = false;
			// A null flag counts as false, so the store decides.
			isNegativePreOut = isNegativePreOut == null ? false : isNegativePreOut;
			if (isNegativePreOut) {
				isNegative = true;
			} else {
				// Example: with the flag false, a store whose isNegative is 1 allows negative;
				// isNegative 0, null or a store missing from the map does not.
				SgStore cpStore = negativeStock.get(sgStoreId);
				if (cpStore != null) {
					isNegative = cpStore.getIsNegative() != null && cpStore.getIsNegative() == 1;
				}
			}
			// The same decision is applied to both negative pre-out and negative available.
			controlRequest.setNegativePreout(isNegative);
			controlRequest.setNegativeAvailable(isNegative);

			// The warning type is set only when the item supplies one. The clear/void and release
			// paths pass null, so no item type is set there.
			if (itemPreOutWarningType != null) {
				controlRequest.setPreoutOperateType(itemPreOutWarningType);
			}
		}
		return controlRequest;
	}


	/**
	 * 提交发货单库存变更(释放占用/扣减库存)
	 */
	public ApiResponse<SgStorageBatchUpdateVo> submitSendStoragePreOut(Long serviceNode, SgSend send, List<SgSendItem> bSendItems, Map<Long, SgStore> negativeStock, Boolean isAllowNegativeStorage,
																	   Long noticesId, String noticesBillNo, Boolean isOpenEffective, List<SgSendEffectiveItem> sgSendEffectiveItemList, Boolean isHaveRowNo) {
		// Submit path: turns the bill's DB rows into release-and-deduct deltas and tags the bill
		// with the outbound notice it belongs to.
		SgStorageSingleUpdateDto storageSingleUpdateDto = new SgStorageSingleUpdateDto();
		try {

			SgStorageUpdateControlDto controlModel = new SgStorageUpdateControlDto();
			controlModel.setPreoutOperateType(2);
			// When the bill has row numbers, negative storage and negative available are allowed
			// at bill level, in addition to any per-item settings.
			if(isHaveRowNo){
				controlModel.setNegativeStorage(true);
				controlModel.setNegativeAvailable(true);
			}

			// 1、单据 信息
			SgStorageUpdateBillDto sgStorageUpdateBillDto = buildBillInfo(send, null, null, bSendItems, negativeStock, isAllowNegativeStorage, sgSendEffectiveItemList);
			// The notice id and number and the service node are set after building, since
			// buildBillInfo does not fill them.
			sgStorageUpdateBillDto.setPhyOutNoticesId(noticesId);
			sgStorageUpdateBillDto.setPhyOutNoticesNo(noticesBillNo);
			sgStorageUpdateBillDto.setServiceNode(serviceNode);

			// 2、业务唯一键
			String messageKey = sgResultMqConfig.MSG_TAG_SEND + ":" + send.getBillNo();

			storageSingleUpdateDto.setControlModel(controlModel);
			storageSingleUpdateDto.setMessageKey(messageKey);
			storageSingleUpdateDto.setBill(sgStorageUpdateBillDto);
			storageSingleUpdateDto.setIsOpenEffective(isOpenEffective);

			log.info("来源单据id[" + send.getSourceBillId() + "],开始占用库存占用入参" + JSONObject.toJSONString(storageSingleUpdateDto));
			ApiResponse<SgStorageBatchUpdateVo> response = sgStorageRedisBillUpdateBiz.updateStorageBill(storageSingleUpdateDto);
			log.info("来源单据id[" + send.getSourceBillId() + "],占用库存占用出参" + JSON.toJSONString(response));
			return response;
		} catch (Exception e) {
			log.error("库存占用异常：", e);
			throw new BusinessException("同步库存占用接口服务异常:" + e);
		}
	}

	/**
	 * 调拨单更新库存占用
	 * @param send
	 * @param sendItemList
	 * @param serviceNode
	 * @return
	 */
	public ApiResponse<SgStorageBatchUpdateVo> submitSendStoragePreOutByTransfer(SgSend send, List<SgSendItem> sendItemList, Long serviceNode){
		// Transfer variant of the submit path. It builds the items inline, with no effective list,
		// no isOpenEffective setting and no negative-stock controls.
		SgStorageSingleUpdateDto storageSingleUpdateDto = new SgStorageSingleUpdateDto();
		try {

			SgStorageUpdateControlDto controlModel = new SgStorageUpdateControlDto();
			controlModel.setPreoutOperateType(2);

			SgStorageUpdateBillDto sgStorageUpdateBillDto = new SgStorageUpdateBillDto();
			propertyCopyByStoreBiz.initBillInfo(send, sgStorageUpdateBillDto);
			sgStorageUpdateBillDto.setServiceNode(serviceNode);
			sgStorageUpdateBillDto.setIsCancel(false);
			List<SgStorageUpdateBillItemDto> itemList = new ArrayList<>();
			for (SgSendItem sgSendItem : sendItemList) {
				BigDecimal preOutQtyChange = sgSendItem.getQtyPreOut().negate();
				BigDecimal storageQtyChange = sgSendItem.getQtySend().negate();
				// Rows whose pre-out and sent quantities are both zero are skipped; any non-zero
				// quantity keeps the row.
				if (0 == BigDecimal.ZERO.compareTo(preOutQtyChange) && 0 == BigDecimal.ZERO.compareTo(storageQtyChange)) {
					continue;
				}
				SgStorageUpdateBillItemDto item = new SgStorageUpdateBillItemDto();
				BeanUtils.copyProperties(sgSendItem, item);
				propertyCopyByStoreBiz.copyProperties(send, sgSendItem, item);
				item.setBillItemId(sgSendItem.getId());
				item.setSourceItemId(sgSendItem.getSourceBillItemId());
				item.setQtyPreoutChange(preOutQtyChange);
				item.setQtyStorageChange(storageQtyChange);
				// Items carry no control model, so only the bill-level type 2 control applies to
				// transfer updates.
				item.setControlmodel(null);
				itemList.add(item);
			}
			sgStorageUpdateBillDto.setItemList(itemList);

			storageSingleUpdateDto.setControlModel(controlModel);
			storageSingleUpdateDto.setMessageKey(sgResultMqConfig.MSG_TAG_SEND + ":" + send.getBillNo());
			storageSingleUpdateDto.setBill(sgStorageUpdateBillDto);

			log.info("来源单据编号[" + send.getBillNo() + "],库存占用更新入参" + JSONObject.toJSONString(storageSingleUpdateDto));
			ApiResponse<SgStorageBatchUpdateVo> response = sgStorageRedisBillUpdateBiz.updateStorageBill(storageSingleUpdateDto);
			log.info("来源单据编号[" + send.getBillNo() + "],库存占用更新出参" + JSON.toJSONString(response));
			return response;
		} catch (Exception e) {
			log.error("库存占用更新异常：", e);
			throw new BusinessException("同步库存占用接口服务异常:" + e);
		}
	}

	/**
	 * 构建需修改库存(效期明细，按仓库、sku、批次合并)
	 * @param send
	 * @param sendItemList
	 * @param negativeStock
	 * @param isAllowNegativeStorage
	 * @return
	 */
	private List<SgStorageUpdateBillItemDto> buildSendStorageItemsEffexctiveForRelease(SgSend send, List<SgSendEffectiveItem> sendItemList, Map<Long, SgStore> negativeStock, Boolean isAllowNegativeStorage) {

		// Merges effective rows that share a store, SKU and batch into one item, so the storage
		// side gets a single delta per batch.
		Map<String, SgStorageUpdateBillItemDto> afterMergeSendEffectiveItemMap = new HashMap<>();

		sendItemList.forEach(bSendItem -> {
			BigDecimal preOutQtyChange = bSendItem.getQtyPreOut().negate();
			BigDecimal storageQtyChange = bSendItem.getQtySend().negate();
			// Rows with zero pre-out and zero sent quantity are dropped before merging.
			if (0 != BigDecimal.ZERO.compareTo(preOutQtyChange) || 0 != BigDecimal.ZERO.compareTo(storageQtyChange)) {
				SgStorageUpdateBillItemDto item = new SgStorageUpdateBillItemDto();
				BeanUtils.copyProperties(bSendItem, item);
				propertyCopyByStoreBiz.copyProperties(send, bSendItem, item);
				item.setBillItemId(bSendItem.getId());
				item.setSourceItemId(bSendItem.getSourceBillItemId());
				item.setQtyPreoutChange(preOutQtyChange);
				item.setQtyStorageChange(storageQtyChange);

				SgStorageUpdateControlDto controlRequest = buildStorageUpdateControlInfo(isAllowNegativeStorage, null, negativeStock, bSendItem.getSgStoreId());
				item.setControlmodel(controlRequest);

				// The merge key is read from the DTO after copying, using its store id, SKU id and
				// batch code joined with underscores.
				String skuIdAndCStoreId = item.getCpCStoreId() + "_" + item.getPsCSkuId() + "_" + item.getBatchCode();
				// The first item with a key is kept and later changes are added into it. Example:
				// two rows of the same batch with preOut 2 and 3 and qtySend 0 give one item with
				// a pre-out change of -5 and a storage change of 0. The kept item's billItemId is
				// the first row's.
				if (afterMergeSendEffectiveItemMap.containsKey(skuIdAndCStoreId)) {
					SgStorageUpdateBillItemDto oldItem = afterMergeSendEffectiveItemMap.get(skuIdAndCStoreId);
					BigDecimal oldQtyStorageChange = oldItem.getQtyStorageChange() == null ? BigDecimal.ZERO : oldItem.getQtyStorageChange();
					BigDecimal oldQtyPreoutChange = oldItem.getQtyPreoutChange() == null ? BigDecimal.ZERO : oldItem.getQtyPreoutChange();
					oldItem.setQtyStorageChange(oldQtyStorageChange.add(item.getQtyStorageChange()));
					oldItem.setQtyPreoutChange(oldQtyPreoutChange.add(item.getQtyPreoutChange()));
				} else {
					afterMergeSendEffectiveItemMap.put(skuIdAndCStoreId, item);
				}
			}
		});
		// The list follows HashMap iteration order, not the order of the input rows.
		return new ArrayList<>(afterMergeSendEffectiveItemMap.values());
	}
}

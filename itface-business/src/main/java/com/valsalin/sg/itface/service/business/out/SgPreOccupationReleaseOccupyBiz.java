/*
 * Releases the stock an order holds on its logical send order, splitting each SKU's release
 * between the order's own hold and the holds it took over from pre-occupation orders. releaseSend
 * merges the request lines and looks up the order's pre-order used rows; when there are none, or
 * none belong to a valid pre-order, the whole request goes to the plain order release. Otherwise
 * it locks the used rows, lets the common release service post the pre-order part, and sends any
 * leftover lines through the order release. The public helpers follow the same pattern:
 * buildReleaseList computes the split, then each pre-order's part is posted, then the order's
 * part.
 */
package com.valsalin.sg.itface.service.business.out;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderUsedItem;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderUsedItemService;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.basic.model.dto.out.SgOutMainDto;
import com.valsalin.sg.itface.service.business.SgSourcingOccupyBiz;
import com.valsalin.sg.itface.service.business.SgStorageSourcingBiz;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.common.SgPreOccupationOccupyCommonBiz;
import com.valsalin.sg.store.service.business.send.SgPreOccupationReleaseCommonBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendCommonBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationInfoDTO;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

@Service
public class SgPreOccupationReleaseOccupyBiz {

	private static final Logger log = LoggerFactory.getLogger(SgPreOccupationReleaseOccupyBiz.class);

	@Autowired
	private SgPreOccupationOrderService sgPreOccupationOrderService;
	@Autowired
	private SgPreOccupationOrderItemService sgPreOccupationOrderItemService;
	@Autowired
	private SgPreOccupationOrderUsedItemService sgPreOccupationOrderUsedItemService;

	/**
	 * Used here only to merge request lines that share a SKU before they are keyed by SKU code.
	 */
	@Resource
	private SgStorageSourcingBiz sgStorageSourcingBiz;

	/**
	 * Performs the ordinary release from the order's own hold, for whole requests without a
	 * pre-order part and for leftover lines.
	 */
	@Resource
	private SgSourcingOccupyBiz sgSourcingOccupyBiz;
	/**
	 * Merges send items per SKU and store and saves occupy changes on a send order.
	 */
	@Resource
	private SgSendOccupyBiz sgSendOccupyBiz;
	@Resource
	private SgSendService sgSendService;
	@Resource
	private SgSendItemService sgSendItemService;
	/**
	 * Supplies the used-row lookup, the valid pre-order filter, the locking and the split release
	 * that releaseSend calls.
	 */
	@Resource
	private SgPreOccupationReleaseCommonBiz sgPreOccupationReleaseCommonBiz;
	/**
	 * Builds the send-order DTOs for pre-order and order sides, writes the stock change flow and
	 * recalculates pre-orders.
	 */
	@Resource
	private SgPreOccupationOccupyCommonBiz sgPreOccupationOccupyCommonBiz;

	/**
	 * 释放逻辑
	 * 1.发货单占用数量-ocOrderNo
	 * 2.查询ocOrderNo 的预占单占用明细
	 *    1.若无 则走原有逻辑 根据订单号释放占用数量
	 *    2.若有 则先处理预占单占用明细
	 * 3.处理关联预占单
	 *
	 * @param dto
	 * @return
	 */
	@LogAnnotation
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse<Void> releaseSend(SgOutBillDto dto) {

		if (log.isDebugEnabled()) {
			log.debug("SgPreOccupationReleaseOccupyBiz.releaseSend 入参{};", JSONObject.toJSONString(dto));
		}

		// A null request, a missing main or an empty item list is answered with a failed response
		// before anything is read or locked.
		ApiResponse<Void> response = checkParam(dto);
		if (!response.isSuccess()) {
			return response;
		}
		SgOutMainDto paramMain = dto.getMain();
		Long ocOrderId = paramMain.getOrderId();
		String orderNo = paramMain.getOrderNo();
		Integer sourceBillType = paramMain.getSourceBillType();
		/**
		 * 合并相同规格明细
		 */
		List<SgOutItemSaveDto> sgOutItemSaveDtos = sgStorageSourcingBiz.mergeSameSkuIdQty(dto.getItemList());
		// Keyed by SKU code; Collectors.toMap throws IllegalStateException on a repeated key, so
		// this relies on the merge leaving one line per SKU code.
		Map<String, SgOutItemSaveDto> outItemMap = sgOutItemSaveDtos.stream().collect(Collectors.toMap(SgOutItemSaveDto::getPsSkuCode, Function.identity()));
		List<String> skuCodeList = new ArrayList<>(outItemMap.keySet());
		// Used rows are looked up by order id, source bill type and the requested SKU codes; with
		// none found, the request is an ordinary order release.
		List<SgPreOccupationOrderUsedItem> usedItemList = sgPreOccupationReleaseCommonBiz.getUsedItemList(ocOrderId, sourceBillType, skuCodeList);
		if(CollUtil.isEmpty(usedItemList)){
			log.info("未查询到预占单占用明细,ocOrderNo：{},itemCodes:{}",orderNo, skuCodeList);
			return releaseOrderSend(dto);
		}else {
			if(log.isDebugEnabled()){
				log.info("查询到预占单占用明细,ocOrderNo：{},itemCodes:{}",orderNo, JSON.toJSONString(usedItemList));
			}
		}

		Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemMapByPreOrderId = usedItemList.stream().collect(Collectors.groupingBy(SgPreOccupationOrderUsedItem::getSgPreOccupationOrderId));
		// Only pre-orders reported valid are kept, so used rows of any other pre-order never reach
		// validUsedItemList and are not locked here.
		List<SgPreOccupationOrder> preOccupationOrders = sgPreOccupationReleaseCommonBiz.getValidPreOccupationOrders(usedItemMapByPreOrderId);
		if(CollUtil.isEmpty(preOccupationOrders)){
			log.info("未查询到有效预占单占用,ocOrderNo：{},preOrderNo:{}",orderNo, JSON.toJSONString(usedItemMapByPreOrderId.keySet()));
			return releaseOrderSend(dto);
		}

		List<SgPreOccupationInfoDTO> infoList = Lists.newArrayList();
		Map<Long, SgPreOccupationInfoDTO> preOrderInfoMap = Maps.newHashMap();
		List<SgPreOccupationOrderUsedItem> validUsedItemList = Lists.newArrayList();
		// One info DTO per valid pre-order, indexed by its id so later steps can find the
		// pre-order of each released row.
		for (SgPreOccupationOrder preOccupationOrder : preOccupationOrders) {
			SgPreOccupationInfoDTO infoDTO = new SgPreOccupationInfoDTO();
			infoDTO.setMain(preOccupationOrder);
			List<SgPreOccupationOrderUsedItem> list = usedItemMapByPreOrderId.get(preOccupationOrder.getId());
			infoDTO.setUsedItemList(list);
			infoList.add(infoDTO);

			validUsedItemList.addAll(list);
			preOrderInfoMap.put(preOccupationOrder.getId(), infoDTO);
		}
		/**
		 * 对有效占用明细加锁，结束后统一解锁
		 */
		List<RedisReentrantLock> lockList = Lists.newArrayList();
		try {
			List<Long> usedItemIds = Lists.newArrayList();
			List<String> lockedKeys = Lists.newArrayList();
			// addLock fills lockList, usedItemIds and lockedKeys from the valid rows; the ids go
			// on to the release step and lockList is drained in the finally block.
			sgPreOccupationReleaseCommonBiz.addLock(validUsedItemList, lockList, usedItemIds, lockedKeys);

			//构建逻辑发货单入参数
			List<com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto> orderRelease = Lists.newArrayList();
			com.valsalin.sg.basic.model.dto.out.SgOutMainDto sgOutMainDto = new com.valsalin.sg.basic.model.dto.out.SgOutMainDto();
			BeanConvertUtil.copyProperties(paramMain, sgOutMainDto);

			// The release service takes the bill in the sg.basic DTO type, so the request is
			// copied into one, with its main and item list converted.
			com.valsalin.sg.basic.model.dto.out.SgOutBillDto outBillDto = new com.valsalin.sg.basic.model.dto.out.SgOutBillDto();
			BeanConvertUtil.copyProperties(dto, outBillDto);
			outBillDto.setMain(sgOutMainDto);
			outBillDto.setItemList(BeanConvertUtil.convertList(dto.getItemList(), com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto.class));
			Map<String, com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto> storeOutItemMap = Maps.newHashMap();

			// Each merged line is copied into a new object, so storeOutItemMap holds per-SKU lines
			// separate from the objects in outItemMap.
			for (Map.Entry<String, SgOutItemSaveDto> entry : outItemMap.entrySet()) {
				String key = entry.getKey();
				SgOutItemSaveDto value = entry.getValue();
				com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto sgOutItemSaveDto = new com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto();
				BeanConvertUtil.copyProperties(value, sgOutItemSaveDto);
				storeOutItemMap.put(key, sgOutItemSaveDto);
			}
			// Posts the pre-order part of the release and appends to orderRelease the lines that
			// must still come off the order's own hold.
			sgPreOccupationReleaseCommonBiz.preOccupyRelease(outBillDto, sgOutMainDto, storeOutItemMap, skuCodeList, usedItemMapByPreOrderId, preOrderInfoMap, usedItemIds, orderRelease);

			// Leftover lines go through the ordinary order release with the original main and user
			// data; a failed response there marks the transaction rollback-only and is returned as
			// is.
			if(CollUtil.isNotEmpty(orderRelease)){
				SgOutBillDto orderReleaseDto = new SgOutBillDto();
				orderReleaseDto.setMain(paramMain);
				BeanConvertUtil.copyProperties(dto, orderReleaseDto);
				orderReleaseDto.setItemList(BeanConvertUtil.convertList(orderRelease, SgOutItemSaveDto.class));
				return releaseOrderSend(orderReleaseDto);
			}
		} catch (Exception e) {
			// Logged and rethrown so the transaction, declared to roll back on any Exception, is
			// undone.
			log.error("预占单释放明细占用库存异常:",e);
			throw e;
		}finally {
			// Locks taken by addLock are released on every exit, including the early return
			// with orderRelease and any rethrown exception, once the transaction has completed.
			if(CollUtil.isNotEmpty(lockList)){
				SgRedisLockUtils.unlockAfterCompletion(lockList);
			}
		}

		// Reached when the release service left no order-side line.
		return ApiResponse.success();
	}

	/**
	 * The order's own release joins this transaction; when it fails, this transaction is rolled
	 * back as well, so its failure comes back as a failed response and nothing is committed.
	 */
	private ApiResponse<Void> releaseOrderSend(SgOutBillDto dto) {
		ApiResponse<Void> response = sgSourcingOccupyBiz.releaseSend(dto);
		if (!response.isSuccess()) {
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
		return response;
	}
	/**
	 * Reloads the used rows by id, splits each requested SKU between the order's own hold and
	 * those rows, posts each pre-order's part, then posts the order's part. orderRelease is an
	 * output: it receives the lines to release from the order itself and is left as passed when
	 * the order has no effective send order.
	 */
	public void preOccupyRelease(SgOutBillDto dto, SgOutMainDto paramMain, Map<String, SgOutItemSaveDto> outItemMap,
								 List<String> skuCodeList, Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemMapByPreOrderId,
								 Map<Long, SgPreOccupationInfoDTO> preOrderInfoMap, List<Long> usedItemIds,
								 List<SgOutItemSaveDto> orderRelease) {
		// Read again by id so the split works from the rows' stored quantities.
		List<SgPreOccupationOrderUsedItem> validUsedItemList = sgPreOccupationOrderUsedItemService.listByIds(usedItemIds);

		//需要释放具体明细
		List<SgPreOccupationOrderUsedItem> preOrderReleaseList = Lists.newArrayList();
		//子订单对应库存明细
		Map<String, List<SgSendItem>> orderSendItemMap = getOrderSendItemMap(dto, skuCodeList);
		// With no effective send order, nothing is released here and the caller sees orderRelease
		// unchanged.
		if(CollUtil.isEmpty(orderSendItemMap)){
			log.info("订单未查询到有效逻辑发货单,ocOrderNo:{}",paramMain.getOrderNo());
			return;
		}
		Map<String, List<SgPreOccupationOrderUsedItem>> usedItemMapBySku = validUsedItemList.stream().collect(Collectors.groupingBy(SgPreOccupationOrderUsedItem::getPsCSkuEcode));
		//计算释放具体数
		buildReleaseList(outItemMap, preOrderReleaseList, orderRelease, orderSendItemMap, usedItemMapBySku);
		if (log.isDebugEnabled()) {
			log.debug("SgPreOccupationReleaseOccupyBiz.preOccupyRelease 计算释放数 outItemMap:{} preOrderReleaseList:{} orderRelease:{} orderSendItemMap:{} usedItemMapBySku:{}", JSON.toJSONString(outItemMap), JSON.toJSONString(preOrderReleaseList), JSON.toJSONString(orderRelease), JSON.toJSONString(orderSendItemMap), JSON.toJSONString(usedItemMapBySku));
		}
		// Grouped so each pre-order's send order is saved once with all of its released rows.
		Map<Long, List<SgPreOccupationOrderUsedItem>> preOrderReleaseListMapByPreOrder = preOrderReleaseList.stream().collect(Collectors.groupingBy(SgPreOccupationOrderUsedItem::getSgPreOccupationOrderId));

		//预占单逻辑发货单占用更新保存
		for (Map.Entry<Long, List<SgPreOccupationOrderUsedItem>> entry : preOrderReleaseListMapByPreOrder.entrySet()) {
			Long key = entry.getKey();
			List<SgPreOccupationOrderUsedItem> value = entry.getValue();
			preOccupationSend(value, preOrderInfoMap.get(key),  dto.getUserInfo(), paramMain);
		}
		//订单发货占用更新保存
		orderOccupationReleaseSend(paramMain, preOrderInfoMap, usedItemMapByPreOrderId, preOrderReleaseList, dto.getUserInfo());
	}

	/**
	 * 构建释放列表:释放预占单明细占用数，仍可释放数，需要释放子订单占用数，
	 *
	 * @param outItemMap      出库明细
	 * @param preOrderRelease 需要释放具体明细
	 * @param orderRelease    需要从订单释放子订单数
	 * @param orderSendItemMap   子订单占用map
	 * @param usedItemMapBySku 预占单占用明细MAP
	 */
	private void buildReleaseList(Map<String, SgOutItemSaveDto> outItemMap,
								  List<SgPreOccupationOrderUsedItem> preOrderRelease,
								  List<SgOutItemSaveDto> orderRelease,
								  Map<String, List<SgSendItem>> orderSendItemMap,
								  Map<String, List<SgPreOccupationOrderUsedItem>> usedItemMapBySku) {
		// Each SKU is handled on its own: the order's own hold (send items' pre-out total minus
		// the quantity on used rows) is used first, and only the excess comes off used rows, in
		// list order.
		for (Map.Entry<String, SgOutItemSaveDto> entry : outItemMap.entrySet()) {
			String key = entry.getKey();
			SgOutItemSaveDto value = entry.getValue();
			//待释放总数
			BigDecimal totalReleaseQty = value.getQty();

			List<SgSendItem> sgSendItems = orderSendItemMap.get(key);

			//订单发货单总占用
			BigDecimal totalQtyPreOutDB = sgSendItems.stream().map(SgSendItem::getQtyPreOut).reduce(BigDecimal.ZERO, BigDecimal::add);
			//1.判断释放数是否合理
			ApiResponse<Void> checkReleaseRational = checkReleaseRational(key, totalReleaseQty, totalQtyPreOutDB);
			// Hutool's Assert throws IllegalArgumentException with the message, failing the whole
			// release; a request equal to the held total passes.
			Assert.isTrue(checkReleaseRational.isSuccess(), checkReleaseRational.getDesc());

			List<SgPreOccupationOrderUsedItem> usedItems = usedItemMapBySku.get(key);
			//若无预占单占用明细，直接从订单释放
			if (CollUtil.isEmpty(usedItems)) {
				// No used rows for this SKU, so the whole line is an order release.
				orderRelease.add(value);
				continue;
			}
			//预占单占用总数
			BigDecimal totalUsedQty = usedItems.stream().map(SgPreOccupationOrderUsedItem::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
			//订单自身占用数（不含预占单占用）
			BigDecimal orderPreOutQty = totalQtyPreOutDB.subtract(totalUsedQty);

			//待释放数不超过订单自身占用数时，直接从订单上释放，不用管预占单
			if (totalReleaseQty.compareTo(orderPreOutQty) <= 0) {
				// Example: own hold 3 and a request of 2 sends the line to the order unchanged and
				// touches no used row.
				orderRelease.add(value);
				continue;
			}
			//先释放订单自身占用数
			if (BigDecimal.ZERO.compareTo(orderPreOutQty) != 0) {
				SgOutItemSaveDto outItemSaveDto = new SgOutItemSaveDto();
				BeanConvertUtil.copyProperties(value, outItemSaveDto);
				outItemSaveDto.setQty(orderPreOutQty);
				orderRelease.add(outItemSaveDto);
			}
			//再释放预占数
			BigDecimal usedReleaseQty = totalReleaseQty.subtract(orderPreOutQty);
			// Since the request was checked against own hold plus used total, the remainder is at
			// most the used total, so by the last row it reaches zero or below and the loop always
			// leaves through the break.
			for (SgPreOccupationOrderUsedItem usedItem : usedItems) {
				//剩余待释放数 - 该明细占用数
				BigDecimal subtractResult = usedReleaseQty.subtract(usedItem.getQty());
				//如果 <= 0 说明剩余待释放数在本明细内即可释放完
				if (subtractResult.compareTo(BigDecimal.ZERO) <= 0) {
					// Last row touched: qty becomes what stays on the row and releaseQty what
					// comes off it. Continuing the example, row 3 took 3, leaving 3; row 4 gives 3
					// - 4 = -1, so releaseQty is 3 and qty 1.
					SgPreOccupationOrderUsedItem releaseItem = new SgPreOccupationOrderUsedItem();
					BeanConvertUtil.copyProperties(usedItem, releaseItem);
					releaseItem.setId(usedItem.getId());
					// A row emptied exactly is flagged deleted with qty 0.
					if (subtractResult.compareTo(BigDecimal.ZERO) == 0) {
						releaseItem.setIsDelete(SgYesOrNoEnum.YES.getValue());
					}
					releaseItem.setQty(subtractResult.negate());
					//总共需要释放的数量
					releaseItem.setReleaseQty(usedReleaseQty);
					preOrderRelease.add(releaseItem);
					break;
				}

				// Row used up before the remainder is: flagged deleted, with qty and releaseQty
				// both set to its whole quantity, so here qty is the released amount rather than
				// what remains.
				SgPreOccupationOrderUsedItem releaseItem = new SgPreOccupationOrderUsedItem();
				BeanConvertUtil.copyProperties(usedItem, releaseItem);
				releaseItem.setId(usedItem.getId());
				releaseItem.setIsDelete(SgYesOrNoEnum.YES.getValue());
				//本次需要释放数量
				releaseItem.setQty(usedItem.getQty());
				//总共需要释放的数量
				releaseItem.setReleaseQty(usedItem.getQty());
				preOrderRelease.add(releaseItem);
				//继续释放后面明细
				usedReleaseQty = subtractResult;
			}
		}
	}

	/**
	 * Fails only when the request exceeds the send items' pre-out total; an equal request is
	 * accepted.
	 */
	private ApiResponse<Void> checkReleaseRational(String key, BigDecimal totalReleaseQty, BigDecimal totalQtyPreOutDB) {

		if (totalReleaseQty.compareTo(totalQtyPreOutDB) > 0) {
			String msg = "规格编码：" + key + " 待释放的数量：" + totalReleaseQty + " 总占用数：" + totalQtyPreOutDB;
			return ApiResponse.failed("释放的占用数不能大于逻辑发货单已占用数。" + msg);
		}
		return ApiResponse.success();
	}

	private ApiResponse<Void> checkParam(SgOutBillDto dto) {
		if (dto == null || dto.getMain() == null || CollectionUtils.isEmpty(dto.getItemList())) {
			return ApiResponse.failed("参数不能为空");
		}
		return ApiResponse.success();
	}


	/**
	 * Finds the effective send order by source bill number, order number and source bill type, and
	 * groups its items for the given SKU codes by SKU code. Returns null when no such send order
	 * exists, which preOccupyRelease treats like an empty map through CollUtil.isEmpty.
	 */
	public Map<String, List<SgSendItem>> getOrderSendItemMap(SgOutBillDto dto, List<String> skuCodeParamsList) {
		if (log.isDebugEnabled()) {
			log.debug("SgPreOccupationReleaseOccupyBiz.getOrderSend 入参{};", JSONObject.toJSONString(dto));
		}

		SgSend sgSend = sgSendService.selectEffectiveSend(dto.getMain().getSourceBillNo(), dto.getMain().getOrderNo(), dto.getMain().getSourceBillType());
		if (sgSend == null) {
			return null;
		}
		//查询指定规格的发货单明细
		List<SgSendItem> sgSendItemListDb = sgSendItemService.getSendItemList(sgSend.getId(), skuCodeParamsList);
		return sgSendItemListDb.stream().collect(Collectors.groupingBy(SgSendItem::getPsSkuCode));
	}

	/**
	 * 释放预占单占用数
	 * 1.更新具体占用明细释放数
	 * 2.更新预占单明细
	 * 3.更新预占单
	 *
	 * @param usedItemList
	 */
	public void preOccupationSend(List<SgPreOccupationOrderUsedItem> usedItemList, SgPreOccupationInfoDTO preOccupationInfoDTO,  LoginUserInfo userInfo, SgOutMainDto paramMain) {

		SgPreOccupationOrder main = preOccupationInfoDTO.getMain();
		//登记子订单释放占用及
		SgSendOccupyDto sendOccupyDto = new SgSendOccupyDto();

		//1. 1对1对应逻辑发货单登记占用数=占用数 构建req入参
		sendOccupyDto.setMain(sgPreOccupationOccupyCommonBiz.buildPreOccupationMain(main));
		// Send items are built from the released rows and merged per SKU and store before being
		// posted as an INCREMENT occupy on the pre-order's send order.
		List<SgSendOccupyDto.SgSendItemDto> itemList = sgPreOccupationOccupyCommonBiz.buildPreOccupationItem(usedItemList, false);
		List<SgSendOccupyDto.SgSendItemDto> mergeSendItemList = sgSendOccupyBiz.mergeSameSkuIdAndSgStoreId(itemList);
		sendOccupyDto.setItemList(mergeSendItemList);
		sendOccupyDto.setOccupyType(SgBizEnum.SendItemOccupyType.INCREMENT.getValue());
		sendOccupyDto.setUserInfo(userInfo);
		sendOccupyDto.setIsPreOrderOccupy(true);

		//2. 更新逻辑发货单
		ApiResponse<SgSendCommonBiz.SendSaveVO> sendApiRes = updateOrSaveSend(sendOccupyDto);
		if (log.isDebugEnabled()) {
			log.debug("原预占单逻辑发货单占用返回值:{}", JSON.toJSONString(sendApiRes));
		}
		// A failed save throws IllegalArgumentException here, before the stock flow or any
		// pre-order row is written.
		Assert.isTrue(sendApiRes.isSuccess(), "原预占单更新发货单失败：" + sendApiRes.getDesc());

		//3. 添加占用流水
		sgPreOccupationOccupyCommonBiz.insertStorageChangeFtpList(usedItemList, mergeSendItemList, sendApiRes);

		//4. 更新预占单明细
		for (SgPreOccupationOrderUsedItem item : usedItemList) {
			// Moves each row's releaseQty from used to unused on its pre-order item in SQL against
			// the stored values; e.g. releaseQty 3 turns used 10 and unused 5 into 7 and 8.
			sgPreOccupationOrderItemService.update(Wrappers.<SgPreOccupationOrderItem>lambdaUpdate()
					.eq(SgPreOccupationOrderItem::getId, item.getSgPreOccupationOrderItemId())
					.set(SgPreOccupationOrderItem::getUpdateTime, new Date())
					.setSql("used_qty = used_qty - " + item.getReleaseQty())
					.setSql("unused_qty = unused_qty + " + item.getReleaseQty()));
		}
		// 5. 更新占用明细，重新计算预占单
		sgPreOccupationOrderUsedItemService.updateBatchById(usedItemList);
		// Recalculated only after the used rows, with their new qty and delete flags, and the
		// pre-order items above are written.
		sgPreOccupationOccupyCommonBiz.recalculationUpdatePreOrder(main);

		String orderNo = paramMain.getOrderNo();
		List<String> logItemList = usedItemList.stream().map(o -> "商品规格编码：" + o.getPsCSkuEcode() + "释放数量：" + o.getReleaseQty()).collect(Collectors.toList());
		// Records a business log entry on the pre-order listing each SKU code with its released
		// quantity.
		InnerLog.addLog(main.getId(), "订单取消占用：" + CharSequenceUtil.format("订单:{},释放明细：{}", paramMain.getSourceBillNo(), logItemList), "sg_pre_occupation_order", null, "取消占用");
	}

	/**
	 * 1.对应订单登记占用数=占用数 构建req入参
	 * 2. 更新逻辑发货单
	 */
	public void orderOccupationReleaseSend(SgOutMainDto paramMain, Map<Long, SgPreOccupationInfoDTO> preOccupationInfoMap,
										   Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemListMap,
										   List<SgPreOccupationOrderUsedItem> usedItemList, LoginUserInfo userInfo) {

		// Nothing came off used rows, so the order's send order is left as it is.
		if (CollUtil.isEmpty(usedItemList)) {
			log.info("orderOccupationReleaseSend 订单无可释放预占单明细");
			return;
		}

		// The order-side send main is built from the pre-order of the first released row.
		Long key = usedItemList.get(0).getSgPreOccupationOrderId();
		//登记子订单释放占用及
		SgPreOccupationInfoDTO preOccupationInfoDTO = preOccupationInfoMap.get(key);
		SgSendOccupyDto sendOccupyDto = new SgSendOccupyDto();
		com.valsalin.sg.basic.model.dto.out.SgOutMainDto sgOutMainDto = new com.valsalin.sg.basic.model.dto.out.SgOutMainDto();
		BeanConvertUtil.copyProperties(paramMain, sgOutMainDto);
		SgSendOccupyDto.SgSendDto saveDto = sgPreOccupationOccupyCommonBiz.buildOrderOccupyMain(sgOutMainDto, preOccupationInfoDTO);
		//1. 1对1对应逻辑发货单登记占用数=占用数 构建req入参
		List<SgSendOccupyDto.SgSendItemDto> itemList = sgPreOccupationOccupyCommonBiz.buildOrderOccupyItem(usedItemList, true);
		// Built from the same released rows as the pre-order side, merged per SKU and store before
		// saving.
		List<SgSendOccupyDto.SgSendItemDto> mergeSendItemList = sgSendOccupyBiz.mergeSameSkuIdAndSgStoreId(itemList);

		sendOccupyDto.setMain(saveDto);
		sendOccupyDto.setItemList(mergeSendItemList);
		sendOccupyDto.setOccupyType(SgBizEnum.SendItemOccupyType.INCREMENT.getValue());
		sendOccupyDto.setUserInfo(userInfo);
		sendOccupyDto.setIsPreOrderOccupy(true);

		//2. 更新逻辑发货单
		ApiResponse<SgSendCommonBiz.SendSaveVO> sendApiRes = updateOrSaveSend(sendOccupyDto);
		if (log.isDebugEnabled()) {
			log.debug("订单更新逻辑发货单占用返回值:{}", JSON.toJSONString(sendApiRes));
		}
		// A failed save throws IllegalArgumentException, unwinding through the caller before any
		// stock flow is written.
		Assert.isTrue(sendApiRes.isSuccess(), "订单更新逻辑发货单失败：" + sendApiRes.getDesc());
		//3. 添加占用流水
		sgPreOccupationOccupyCommonBiz.insertStorageChangeFtpList(usedItemList, mergeSendItemList, sendApiRes);
	}

	/**
	 * 设置预占单占用标志后保存逻辑发货单
	 *
	 * @param sendOccupyDto
	 * @return
	 */
	private ApiResponse<SgSendCommonBiz.SendSaveVO> updateOrSaveSend(SgSendOccupyDto sendOccupyDto) {
		// Always true, so any flag the caller set is overwritten before saving.
		//标志为预占单占用
		sendOccupyDto.setIsPreOrderOccupy(true);
		return sgSendOccupyBiz.sendSave(sendOccupyDto);
	}
}

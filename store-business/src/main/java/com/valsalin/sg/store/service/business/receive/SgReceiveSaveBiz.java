/*
 * Creates or updates a logical receive bill and books its expected inbound quantities in storage,
 * holding a Redis lock on the source bill number and type while it does so. saveReceive runs
 * checkParams before and after taking the lock. It snapshots the stored item and batch-item rows
 * into maps, then calls saveOrUpdateRecord to write the header and items. Those snapshots and the
 * request go to updateReceiveStoragePrein. saveOrUpdateRecord merges request rows by SKU and
 * store, and when the effective switch is on it hands the unmerged rows to saveOrUpdateEffective,
 * which merges them by SKU, store and batch code. A thrown exception rolls back the Redis ledger
 * keys gathered so far and marks the transaction rollback-only.
 */
package com.valsalin.sg.store.service.business.receive;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.ReceiveEnum;
import com.valsalin.sg.basic.model.common.SgConstantsIF;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.TableIdBatchGet;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.business.SgStorageEffectiveRollBackBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSaveVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSaveDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSaveDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveSaveDto;
import com.valsalin.sg.store.model.entity.SgBReceive;
import com.valsalin.sg.store.model.entity.SgBReceiveEffectiveItem;
import com.valsalin.sg.store.model.entity.SgBReceiveItem;
import com.valsalin.sg.store.service.SgBReceiveEffectiveItemService;
import com.valsalin.sg.store.service.SgBReceiveItemService;
import com.valsalin.sg.store.service.SgBReceiveService;
import com.valsalin.sg.store.service.business.SgStoreStorageBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 逻辑收货单：保存
 */
@Service
public class SgReceiveSaveBiz extends SgBasicCheckBiz {

	private static final Logger log = LoggerFactory.getLogger(SgReceiveSaveBiz.class);
	@Resource

	SgStorageRollBackBiz sgStorageRollBackBiz;
	@Resource
	SgBReceiveService receiveService;
	@Resource
	SgBReceiveItemService receiveItemService;
	@Resource
	IdSequenceGenerator idSequenceGenerator;
	@Resource
	SgStoreStorageBiz sgStoreStorageBiz;
	@Resource
	SgOrderNoBiz orderNoBiz;
	@Resource
	BaseDaoInitialService initialService;
	@Resource
	TableIdBatchGet tableIdBatchGet;
	@Resource
	private PsAdapter psAdapter;
	@Resource
	private SgWarehouseAdapter sgWarehouseAdapter;
	/**
	 * Only its isOpenEffective flag is read here, at the start of saveReceive; a null flag counts
	 * as off.
	 */
	@Resource
	public SgStorageEffectiveConfig sgStorageEffectiveConfig;

	@Resource
	SgBReceiveEffectiveItemService sgBReceiveEffectiveItemService;

	@Resource
	SgStorageEffectiveRollBackBiz sgStorageEffectiveRollBackBiz;

	/**
	 * 保存逻辑收货单
	 *
	 * @param saveReq 收货单保存类
	 * @return 请参照ApiResponse
	 */
	@Transactional(rollbackFor = Exception.class)
	@LogAnnotation
	public ApiResponse<SgReceiveBillSaveVo> saveReceive(SgReceiveBillSaveDto saveReq) {
		//保存有效期库存的开关(true：开启)
		Boolean isOpenEffective = sgStorageEffectiveConfig.isOpenEffective != null && sgStorageEffectiveConfig.isOpenEffective;
		// The switch is stored on the request because saveOrUpdateRecord reads it from there
		// through getIsOpenEffective.
		saveReq.setIsOpenEffective(isOpenEffective);

		if (log.isDebugEnabled()) {
			log.debug("Start SgReceiveSaveBiz.saveSgBStoIn.saveSgBReceive.request={};", JSONObject.toJSONString(saveReq));
		}

		//reids库存预占账本(非有效期)
		List<String> redisBillFtpKeyList = saveReq.getRedisBillFtpKeyList();

		//reids库存预占账本key(有效期)
		List<String> redisBillFtpKeyListByBatchCode = saveReq.getRedisBillFtpKeyListByBatchCode();

		// Stays null until a result is chosen, and the finally block logs whatever it holds at
		// exit.
		ApiResponse<SgReceiveBillSaveVo> response = null;

		//参数前置校验
		ApiResponse<SgBReceive> checkResponse = this.checkParams(saveReq);
		// This first check runs without the lock so malformed requests fail before locking; the
		// check is repeated at 135 because another save for the same source bill may create the
		// bill while this one waits for the lock.
		if (!checkResponse.isSuccess()) {
			return ApiResponse.failed(checkResponse.getDesc());
		}

		//加锁：同一个单据记录
		String lockKey = "sg_b_receive:" + saveReq.getMain().getSourceBillNo() + ":" + saveReq.getMain().getSourceBillType();
		// For source bill number PO1 and type 2 the key is "sg_b_receive:PO1:2". For a request
		// carrying an id, the first checkParams has already replaced the source type with the
		// stored one, so the key uses the stored type.
		RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
		try {
			//加锁后重新查询已存在单据
			checkResponse = this.checkParams(saveReq);
			if (!checkResponse.isSuccess()) {
				response = ApiResponse.failed(checkResponse.getDesc());
				return response;
			}
			// A null content means no bill exists yet and this call creates one; otherwise the
			// content is the bill found by id or by source, warehouse and remark.
			SgBReceive receive = checkResponse.getContent();

			//有原始单据记录（修改）,查出原始单据明细
			Map<String, SgBReceiveItem> map = Maps.newHashMap();
			//查询有效期明细数据
			Map<String, SgBReceiveEffectiveItem> effectivemap = Maps.newHashMap();
			// The stored rows are keyed "skuId_storeId_sourceBillItemId", so SKU 1001, store 20
			// and source item 555 give "1001_20_555". Collectors.toMap throws on a repeated key,
			// and that exception goes to the catch below. These snapshots are taken before
			// saveOrUpdateRecord overwrites the quantities.
			if (receive != null) {
				map = receiveItemService.selectListByParentId(receive.getId()).stream().collect(Collectors.toMap(o -> o.getPsCSkuId() + "_"
						+ o.getCpCStoreId() + "_" + o.getSourceBillItemId(), Function.identity()));
				// Batch rows use the same key with the batch code appended, for example
				// "1001_20_555_B01".
				effectivemap = sgBReceiveEffectiveItemService.selectListByParentId(receive.getId()).stream().collect(Collectors.toMap(o -> o.getPsCSkuId() + "_"
						+ o.getCpCStoreId() + "_" + o.getSourceBillItemId() + "_"
						+ o.getBatchCode(), Function.identity()));
			}


			// On create this is the saved entity; on update it is the entity loaded before the
			// save, so its totals are the old values.
			receive = saveOrUpdateRecord(saveReq, receive);

			// By this point the request's item list holds the rows merged by SKU and store, not
			// the caller's original rows.
			ApiResponse<SgStorageBatchUpdateVo> storageResponse = sgStoreStorageBiz.updateReceiveStoragePrein(receive, saveReq, map, null,effectivemap);

			if(storageResponse.isSuccess()) {
				// The keys are appended to the request's own list, so the catch block's rollback
				// sees every key booked up to the failure.
				redisBillFtpKeyList.addAll(storageResponse.getContent().getRedisBillFtpKeyList());

				//是否开启有效期批次管理的逻辑单据有效期库存key
				if(isOpenEffective){
					// The effective result is read only when the switch is on.
					redisBillFtpKeyListByBatchCode.addAll(storageResponse.getContent().getSgStorageEffectiveBatchUpdateVo().getRedisBillFtpKeyList());
				}
			} else {
				// A failed storage update is turned into an exception so it takes the same
				// rollback path as any other failure.
				throw new IllegalArgumentException(storageResponse.getDesc());
			}



			// The two key lists returned are the request's lists, with the storage keys appended.
			SgReceiveBillSaveVo vo = new SgReceiveBillSaveVo();
			vo.setRedisBillFtpKeyList(redisBillFtpKeyList);
			vo.setId(receive.getId());
			vo.setRedisBillFtpKeyListByBatchCode(redisBillFtpKeyListByBatchCode);
			response = ApiResponse.success(vo);

		} catch (Exception e) {
			e.printStackTrace();

			// Rolls back the ledger entries named by the keys collected so far, with the DB flag
			// set; keys booked by a call that failed before returning are not in the list.
			SgStorageRollBackDto rollBackDto=new SgStorageRollBackDto();
			rollBackDto.setRollbackDBflag(true);
			rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
			sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);

			//是否开启有效期批次管理的逻辑单据
			if(isOpenEffective){
				SgStorageRollBackDto rollBackEffectiveDto=new SgStorageRollBackDto();
				rollBackEffectiveDto.setRollbackDBflag(true);
				rollBackEffectiveDto.setRedisBillFtpKeyList(redisBillFtpKeyListByBatchCode);
				sgStorageEffectiveRollBackBiz.rollbackStorageBill(rollBackEffectiveDto);
			}

			// The exception is swallowed, so without this call Spring would commit the header and
			// item writes made by saveOrUpdateRecord.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			response = ApiResponse.failed(e.getMessage());
		} finally {
			// The unlock below also runs on the early return at 138, so the lock is released on
			// every exit after it is taken.
			if (log.isDebugEnabled()) {
				log.debug("Finish SgReceiveSaveBiz.saveSgBReceive.ReturnResult={};", JSONObject.toJSONString(response));
			}
			//解锁
			SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
		}

		return response;
	}


	/**
	 * 保存或修改逻辑收货单
	 *
	 * @param saveReq        请参照保存类SgReceiveBillSaveDto
	 * @param originalReceive 已存在实体
	 * @return 请参照SgBReceive
	 */
	@LogAnnotation
    private SgBReceive saveOrUpdateRecord(SgReceiveBillSaveDto saveReq, SgBReceive originalReceive) {
		// Built before the try block so the catch can log its id; that id is still null if the
		// failure comes before setId.
		SgBReceive receive = new SgBReceive();
		try {

			// In ALL mode a stored item's qtyPrein is replaced by the request value, and its qty
			// and qtyReceive keep their stored values. In any other mode all three are added to
			// the stored values.
			boolean isAll = saveReq.getUpdateMethod() != null
					&& saveReq.getUpdateMethod().intValue() == SgConstantsIF.ITEM_UPDATE_TYPE_ALL.intValue();

			// 数据拷贝
			BeanUtils.copyProperties(saveReq.getMain(), receive);

			//汇总单据数量
			BigDecimal totalQtyPrein = BigDecimal.ZERO;
			BigDecimal totalQtyReceive = BigDecimal.ZERO;

			//待收货 主表数量累加
			if (originalReceive != null) {

				// Totals start from the stored header. Each stored item touched below has its old
				// amounts subtracted and its new amounts added, so items not in this request keep
				// their share. Example: header prein 10 from A=6 and B=4, incremental request A=3
				// gives 10-6+9=13.
				totalQtyPrein = Optional.ofNullable(originalReceive.getTotQtyPrein()).orElse(BigDecimal.ZERO);

				totalQtyReceive = Optional.ofNullable(originalReceive.getTotQtyReceive()).orElse(BigDecimal.ZERO);

				// A bill that has received anything goes back to PART_RECEIVE, and any other
				// existing bill becomes UPDATE; a new bill gets CREATE and a fresh bill number.
				if (originalReceive.getBillStatus().equals(ReceiveEnum.Status.PART_RECEIVE.getCode())
						|| originalReceive.getBillStatus().equals(ReceiveEnum.Status.ALL_RECEIVE.getCode())) {
					receive.setBillStatus(ReceiveEnum.Status.PART_RECEIVE.getCode());
				} else {
					receive.setBillStatus(ReceiveEnum.Status.UPDATE.getCode());
				}

			} else {
				receive.setBillStatus(ReceiveEnum.Status.CREATE.getCode());
				//生成并设置收货单单号
				receive.setBillNo(orderNoBiz.getReceiveOrderNo());
			}

			//更新
			receive.setId(originalReceive==null ? idSequenceGenerator.generateId(SgBReceive.class) : originalReceive.getId());
			List<SgBReceiveItem> updateList = Lists.newArrayList();
			List<SgBReceiveItem> insertList =  Lists.newArrayList();

			//merge
			Map<String, List<SgReceiveItemSaveDto>> itemMap =
					saveReq.getItemList().stream().collect(Collectors.groupingBy(o -> o.getPsCSkuId() + ":" + o.getCpCStoreId()));

			// Rows are grouped by "skuId:storeId". A group of several rows becomes a copy of its
			// first row with qty and qtyPrein summed, for example prein 3 and 5 become 8. Every
			// other field, qtyReceive included, comes from the first row, and both summed fields
			// must be non-null. A single row stays the caller's own object, so the later setters
			// change it. The merged list follows HashMap order.
			List<SgReceiveItemSaveDto> itemSaveDtoList = Lists.newArrayList();
			for (String key : itemMap.keySet()) {
				List<SgReceiveItemSaveDto> itemList = itemMap.get(key);
				SgReceiveItemSaveDto itemSaveDto = itemList.get(0);

				if (itemList.size() > 1) {
					itemSaveDto = new SgReceiveItemSaveDto();
					BeanUtils.copyProperties(itemList.get(0), itemSaveDto);
					BigDecimal qty = BigDecimal.ZERO;
					BigDecimal qtyPreIn = BigDecimal.ZERO;
					for (SgReceiveItemSaveDto item : itemList) {
						qty = qty.add(item.getQty());
						qtyPreIn = qtyPreIn.add(item.getQtyPrein());
					}
					itemSaveDto.setQty(qty);
					itemSaveDto.setQtyPrein(qtyPreIn);
				}

				itemSaveDtoList.add(itemSaveDto);
			}

			// Later steps, including the storage update, read this merged list instead of the
			// original rows. The effective save reads the original rows.
			List<SgReceiveItemSaveDto> originalItemList = saveReq.getItemList();
			saveReq.setItemList(itemSaveDtoList);

			int itemSize = itemSaveDtoList.size();
			// One id is drawn for each merged row up front, and a row that already exists keeps
			// its stored id instead.
			Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBReceiveItem.class, itemSize);

			List<Long> skuIdList = itemSaveDtoList.stream().map(SgStoreBillItemBaseDto::getPsCSkuId).distinct().collect(Collectors.toList());
			Map<Long, QueryInteriorSkuVO> skuInfoMap = psAdapter.getSkuInfoMap(skuIdList);
			// A failed Assert throws IllegalArgumentException, which the catch at the end rethrows
			// with the save-error prefix.
			Assert.notNull(skuInfoMap, "未查询到SKU信息。skuIdList:" + JSON.toJSONString(skuIdList));

			// The warehouse's call type overrides this default when present, and together with the
			// owner code it selects each SKU's WMS third-party code.
			String thirdPartyType = "2";
			SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(receive.getCpCPhyWarehouseId());
			Assert.notNull(sgWarehouse, "未查询到实体仓信息 实体仓ID" + receive.getCpCPhyWarehouseId());
			if (sgWarehouse.getCallType() != null) {
				thirdPartyType = sgWarehouse.getCallType().toString();
			}
			//货主编码
			String ownerCode = sgWarehouse.getOwnerCode();

			//数据明细处理
			for (int i = 0; i < itemSize; i++) {
				SgReceiveItemSaveDto item = itemSaveDtoList.get(i);
				//同一个业务单据、SKU、仓库只能有一条明细
				SgBReceiveItem receiveItemEntity = receiveItemService.selectOne(receive.getId(), item);
				SgBReceiveItem receiveItem = new SgBReceiveItem();

				// Index i pairs the row with the id drawn for its position in the merged list.
				item.setId(null == receiveItemEntity ? itemIdArr[i] : receiveItemEntity.getId());
				item.setSgBReceiveId(receive.getId());

				QueryInteriorSkuVO skuVO = skuInfoMap.get(item.getPsCSkuId());
				// A SKU missing from the map leaves the row's WMS code as the request sent it.
				if (skuVO != null) {
					item.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, ownerCode));
				}

				// The copy comes after the id, bill id and WMS code are set, so the entity carries
				// them.
				BeanUtils.copyProperties(item, receiveItem);

				if (null == receiveItemEntity) {
					// 保存插入初始化系统参数
					initialService.initialInsertBaseDaoSystemValue(receiveItem,saveReq.getLoginUser());
					// 新增的信息
					insertList.add(receiveItem);

				} else {

					//总预计收货数量
					totalQtyPrein = totalQtyPrein.subtract(receiveItemEntity.getQtyPrein());
					// These subtractions remove the stored item's old contribution, and the
					// additions at 351 put in the new one, so an item counts once in the totals.
					totalQtyReceive = totalQtyReceive.subtract(receiveItemEntity.getQtyReceive());

					//预计收货数量
					BigDecimal originalPrein = Optional.ofNullable(receiveItemEntity.getQtyPrein() ).orElse(BigDecimal.ZERO);
					BigDecimal reqQtyPrein = Optional.ofNullable(item.getQtyPrein() ).orElse(BigDecimal.ZERO);
					// For stored prein 6 and request prein 3, incremental mode writes 9 and ALL
					// mode writes 3.
					receiveItem.setQtyPrein(isAll ? reqQtyPrein : originalPrein.add(reqQtyPrein));

					//收货数量
					BigDecimal originalQtyReceive = Optional.ofNullable(receiveItemEntity.getQtyReceive() ).orElse(BigDecimal.ZERO);
					BigDecimal reqQtyReceive = Optional.ofNullable(item.getQtyReceive() ).orElse(BigDecimal.ZERO);
					receiveItem.setQtyReceive(isAll ? originalQtyReceive : originalQtyReceive.add(reqQtyReceive));

					//账面数量
					BigDecimal originalQty = Optional.ofNullable(receiveItemEntity.getQty() ).orElse(BigDecimal.ZERO);
					BigDecimal reqQty = Optional.ofNullable(item.getQty() ).orElse(BigDecimal.ZERO);
					receiveItem.setQty(isAll ? originalQty : originalQty.add(reqQty));

					// 保存修改初始化系统参数
					initialService.initialUpdateBaseDaoSystemValue(receiveItem, saveReq.getLoginUser());
					// 修改的信息
					updateList.add(receiveItem);
				}

				// A new item adds the quantities copied from the request; a stored item adds the
				// values just computed.
				totalQtyPrein = totalQtyPrein.add(receiveItem.getQtyPrein());
				totalQtyReceive = totalQtyReceive.add(receiveItem.getQtyReceive());
			}
			//批量插入和更新
			if (!CollectionUtils.isEmpty(insertList)) {
				receiveItemService.saveBatch(insertList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
			}
			if (!CollectionUtils.isEmpty(updateList)) {
				// Updates are sent in batches of 500, while inserts use the shared page-size
				// constant.
				receiveItemService.updateBatchById(updateList,500);
			}

			//开启有效期加入有效期数据
			if(saveReq.getIsOpenEffective()) {
				// Both inserted and updated item entities are passed so each batch row can find
				// its parent item. The unmerged rows are put back for the batch merge, and the
				// merged list is restored afterwards because the storage update reads it.
				List<SgBReceiveItem> sgBReceiveItemList = Lists.newArrayList();
				sgBReceiveItemList.addAll(insertList);
				sgBReceiveItemList.addAll(updateList);
				saveReq.setItemList(originalItemList);
				saveOrUpdateEffective(saveReq, receive, isAll, sgBReceiveItemList);
				saveReq.setItemList(itemSaveDtoList);
			}

			receive.setTotQtyPrein(totalQtyPrein);
			receive.setTotQtyReceive(totalQtyReceive);
			// The header total is expected plus received, for example 13 + 2 = 15.
			receive.setTotQty( totalQtyPrein.add(totalQtyReceive));
			// 初始化系统参数
			if (null == originalReceive) {
				// 保存插入初始化系统参数
				initialService.initialInsertBaseDaoSystemValue(receive,saveReq.getLoginUser());
			} else {
				// 保存修改初始化系统参数
				initialService.initialUpdateBaseDaoSystemValue(receive,saveReq.getLoginUser());
			}
			// Inserts or updates by the id chosen above.
			receiveService.saveOrUpdate(receive);

			if (originalReceive == null) {
				InnerLog.addLog(receive.getId(), "新增成功", "sg_b_receive", null,"新增");
				return receive ;
			} else {
				InnerLog.addLog(receive.getId(), "修改成功", "sg_b_receive", null,"修改");
				// The caller receives the entity loaded before this save rather than the one just
				// written.
				return originalReceive;

			}
		} catch (Exception e) {
			// Every failure, on create or update, is logged with the update-failure text and
			// rethrown as IllegalArgumentException, which saveReceive's catch handles.
			log.error("SgBReceive.saveOrUpdateRecord.Error", e);
			InnerLog.addLog(receive.getId(), "修改失败："+e.getMessage(), "sg_b_receive", null,"修改");
			throw new IllegalArgumentException("保存逻辑收货单异常:" + e.getMessage());
		}
	}


	/**
	 * 参数前置校验
	 * @param saveReq 收货单保存类
	 * @return 请参照ApiResponse
	 **/
	public ApiResponse<SgBReceive> checkParams(SgReceiveBillSaveDto saveReq) {

		//主对象判断
		SgReceiveSaveDto main = saveReq.getMain();
		// Returns failed responses instead of throwing, so saveReceive can turn them into its own
		// result.
		if (main == null) {
			return ApiResponse.failed("主表为空");
		}

		SgBReceive receive =null;
		// Without an id the bill is looked up by source bill, warehouse and remark; with an id it
		// is loaded directly.
		if (main.getId() == null) {
			//获取来源单据ID
			Integer sourceBillType = main.getSourceBillType();
			String sourceBillNo = main.getSourceBillNo();
			// Only the source type is checked here; the source bill number is not.
			if (sourceBillType == null) {
				return ApiResponse.failed("来源单据类型和来源单据id不能为空！");
			}

			//实体仓判断
			if (main.getCpCPhyWarehouseId() == null || StringUtils.isEmpty(main.getCpCPhyWarehouseEcode())
					|| StringUtils.isEmpty(main.getCpCPhyWarehouseEname())) {
				return ApiResponse.failed("实体仓信息不能为空！");
			}

			if(main.getServiceNode() ==null)
			{
				return ApiResponse.failed("业务节点不能为空！");
			}


			//判断是否重复
			receive = receiveService.selectBySourceAndWareHouseAndRemark(sourceBillNo,sourceBillType,main.getCpCPhyWarehouseId(),main.getReserveVarchar08());
			//type区分新增和修改付值
			if(receive != null && !StringUtils.isEmpty(saveReq.getType())){
				// A found bill is rejected only when the request's type is non-empty; with an
				// empty type it is returned and the save updates it.
				return ApiResponse.failed("逻辑收货单已存在！！");
			}

		} else if(main.getId() != null) {
			//修改操作
			//判断数据是否合法
			receive = receiveService.getById(main.getId());
			if(receive == null){
				return ApiResponse.failed("逻辑收货单不存在！");
			}

			//来源单据只用于更新时使用
			main.setSourceBillId(receive.getSourceBillId());
			// The source id and type are taken from the stored bill, so the lock key and later
			// steps use the stored values.
			main.setSourceBillType(receive.getSourceBillType());

		}




		// Every row needs SKU id, SKU code, source item id, store id and warehouse id; a single
		// incomplete row fails the whole request.
		boolean anyMatch = saveReq.getItemList().stream().anyMatch(itemSaveRequest ->
				itemSaveRequest.getPsCSkuId() == null || StringUtils.isEmpty(itemSaveRequest.getPsCSkuEcode()) ||
						itemSaveRequest.getSourceBillItemId() == null || itemSaveRequest.getCpCStoreId() == null || itemSaveRequest.getCpCPhyWarehouseId() == null);
		if (anyMatch) {
			return ApiResponse.failed("明细skuid、来源明细ID、逻辑仓信息不能为空(0)!");
		}

		//公共基础校验
		baiscCheck(saveReq);

		// The content is null when a new bill is to be created.
		return ApiResponse.success(receive);

	}

	/**
	 * Writes the per-batch item rows for the bill. It is called from saveOrUpdateRecord after the
	 * item rows are saved, while the request holds its unmerged rows. Unlike the item rows, these
	 * rows do not change the header totals.
	 */
	public void saveOrUpdateEffective(SgReceiveBillSaveDto dto, SgBReceive receive,boolean isAll, List<SgBReceiveItem> sgBReceiveItemList) {

		List<SgBReceiveEffectiveItem> updateList = Lists.newArrayList();
		List<SgBReceiveEffectiveItem> insertList = Lists.newArrayList();

		//merge
		Map<String, List<SgReceiveItemSaveDto>> itemMap =
				dto.getItemList().stream().collect(Collectors.groupingBy(o -> o.getPsCSkuId() + ":" + o.getCpCStoreId() + ":" + o.getBatchCode()));

		// Rows are grouped by "skuId:storeId:batchCode". For a group of several rows, the sums are
		// written into the first row itself rather than into a copy, so that request row now
		// carries the group totals.
		List<SgReceiveItemSaveDto> itemSaveDtoList = Lists.newArrayList();
		for (String key : itemMap.keySet()) {
			List<SgReceiveItemSaveDto> itemList = itemMap.get(key);
			SgReceiveItemSaveDto itemSaveDto = itemList.get(0);

			if (itemList.size() > 1) {
				BigDecimal qty = BigDecimal.ZERO;
				BigDecimal qtyPreIn = BigDecimal.ZERO;
				for (SgReceiveItemSaveDto item : itemList) {
					qty = qty.add(item.getQty());
					qtyPreIn = qtyPreIn.add(item.getQtyPrein());
				}
				itemSaveDto.setQty(qty);
				itemSaveDto.setQtyPrein(qtyPreIn);
			}

			itemSaveDtoList.add(itemSaveDto);
		}

		// The merged batch rows are kept on the request under their own list.
		dto.setItemEffectiveList(itemSaveDtoList);

		int itemSize = itemSaveDtoList.size();
		// As with the item rows, drawn ids are used only by rows with no stored batch row.
		Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBReceiveEffectiveItem.class, itemSize);

		List<Long> skuIdList = itemSaveDtoList.stream().map(SgStoreBillItemBaseDto::getPsCSkuId).distinct().collect(Collectors.toList());
		Map<Long, QueryInteriorSkuVO> skuInfoMap = psAdapter.getSkuInfoMap(skuIdList);
		Assert.notNull(skuInfoMap, "未查询到SKU信息。skuIdList:" + JSON.toJSONString(skuIdList));

		String thirdPartyType = "2";
		SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(receive.getCpCPhyWarehouseId());
		Assert.notNull(sgWarehouse, "未查询到实体仓信息 实体仓ID" + receive.getCpCPhyWarehouseId());
		if (sgWarehouse.getCallType() != null) {
			thirdPartyType = sgWarehouse.getCallType().toString();
		}
		//货主编码
		String ownerCode = sgWarehouse.getOwnerCode();

		//数据明细处理
		for (int i = 0; i < itemSize; i++) {
			SgReceiveItemSaveDto item = itemSaveDtoList.get(i);
			//同一个业务单据、SKU、仓库只能有一条明细
			SgBReceiveEffectiveItem receiveItemEntity = sgBReceiveEffectiveItemService.selectOne(receive.getId(), item);
			SgBReceiveEffectiveItem receiveItem = new SgBReceiveEffectiveItem();

			item.setId(null == receiveItemEntity ? itemIdArr[i] : receiveItemEntity.getId());
			item.setSgBReceiveId(receive.getId());

			// Links the batch row to the item entity with the same store and SKU. Both lists come
			// from the same request rows, so a match is present.
			List<SgBReceiveItem> itemList = sgBReceiveItemList.stream().filter(o -> o.getCpCStoreId().equals(item.getCpCStoreId()) &&
					o.getPsCSkuId().equals(item.getPsCSkuId())).collect(Collectors.toList());
			receiveItem.setSgBReceiveItemId(itemList.get(0).getId());

			QueryInteriorSkuVO skuVO = skuInfoMap.get(item.getPsCSkuId());
			if (skuVO != null) {
				item.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, ownerCode));
			}

			BeanUtils.copyProperties(item, receiveItem);

			if (null == receiveItemEntity) {
				// 保存插入初始化系统参数
				initialService.initialInsertBaseDaoSystemValue(receiveItem,dto.getLoginUser());
				// 新增的信息
				insertList.add(receiveItem);

			} else {

				//预计收货数量
				BigDecimal originalPrein = Optional.ofNullable(receiveItemEntity.getQtyPrein() ).orElse(BigDecimal.ZERO);
				BigDecimal reqQtyPrein = Optional.ofNullable(item.getQtyPrein() ).orElse(BigDecimal.ZERO);
				// The same ALL and incremental rules as the item rows apply, for example stored 6
				// and request 3 give 3 in ALL mode and 9 otherwise.
				receiveItem.setQtyPrein(isAll ? reqQtyPrein : originalPrein.add(reqQtyPrein));

				//收货数量
				BigDecimal originalQtyReceive = Optional.ofNullable(receiveItemEntity.getQtyReceive() ).orElse(BigDecimal.ZERO);
				BigDecimal reqQtyReceive = Optional.ofNullable(item.getQtyReceive() ).orElse(BigDecimal.ZERO);
				receiveItem.setQtyReceive(isAll ? originalQtyReceive : originalQtyReceive.add(reqQtyReceive));

				//账面数量
				BigDecimal originalQty = Optional.ofNullable(receiveItemEntity.getQty() ).orElse(BigDecimal.ZERO);
				BigDecimal reqQty = Optional.ofNullable(item.getQty() ).orElse(BigDecimal.ZERO);
				receiveItem.setQty(isAll ? originalQty : originalQty.add(reqQty));

				// 保存修改初始化系统参数
				initialService.initialUpdateBaseDaoSystemValue(receiveItem, dto.getLoginUser());
				// 修改的信息
				updateList.add(receiveItem);
			}
		}
		//批量插入和更新
		if (!CollectionUtils.isEmpty(insertList)) {
			// Inserts use the shared page size and updates use batches of 500, as for the item
			// rows.
			sgBReceiveEffectiveItemService.saveBatch(insertList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
		}
		if (!CollectionUtils.isEmpty(updateList)) {
			sgBReceiveEffectiveItemService.updateBatchById(updateList,500);
		}

	}
}

/*
 * Applies one stock-change bill to per-warehouse, per-SKU stock counters in Redis through a Lua
 * script and reports which items succeeded or ran short. The request is checked first, then
 * control settings are merged from configuration and the request, and each item becomes a common
 * model plus a Redis key and an argument string. These keys and arguments are sent in pages. Any
 * failing page stops the run and rolls back everything posted under the bill's posting-record key,
 * and so does an exception. On success, the updated items are returned for MQ synchronisation.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageUpdateBillItemDto;
import com.valsalin.sg.basic.service.SgStorageUpdateControlModel;
import com.valsalin.sg.basic.service.config.SgStorageControlConfig;
import com.valsalin.sg.basic.service.config.SgStorageMqConfig;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.thymeleaf.util.StringUtils;

@Service
public class SgPhyStorageRedisUpdateBiz {

	private static final Logger log = LoggerFactory.getLogger(SgPhyStorageRedisUpdateBiz.class);

	@Autowired
	SgStorageControlConfig storageControlConfig;
	@Autowired
	SgStorageMqConfig sgStorageMqConfig;

	/**
	 * Returns code "000" with the items to sync to MQ, or "999" with the out-of-stock item and a
	 * description.
	 */
	public ApiResponse<SgPhyStorageBatchUpdateVo> updatePhyStorageBill(SgPhyStorageSingleUpdateDto dto) {
		long startTime = System.currentTimeMillis();
		if (log.isInfoEnabled()) {
			log.info("Start SgPhyStorageRedisUpdateBiz.updatePhyStorageBill.request:{};", JSONObject.toJSONString(dto == null ? null : dto.getBill()));
		}
		// 参数校验
		ApiResponse<SgPhyStorageBatchUpdateVo> checkResult = checkParam(dto);
		// checkParam fails on a null request, a missing bill or bill number, or an empty item
		// list; only its description is carried over into a new failed response.
		if (!checkResult.isSuccess()) {
			return ApiResponse.failed(checkResult.getDesc());
		}

		//返回参数信息
		ApiResponse<SgPhyStorageBatchUpdateVo> response = new ApiResponse<SgPhyStorageBatchUpdateVo>("000", "");
		//当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

		// The posting-record key joins the current time to the second, the bill number and the
		// bill date in milliseconds. It is later passed to the script, used for rollback and
		// returned in the result.
		SgPhyStorageUpdateBillDto billInfo = dto.getBill();
		//redis过账流水实体库key
		String redisBillFtpKey = "sg:phystorage_ftp:" + sdf.format(new Date()) + "_" + billInfo.getBillNo() + "_" + billInfo.getBillDate().getTime();

		// Configuration values are copied first and the request's control model second. Spring's
		// copyProperties copies every matching property, so request values, nulls included,
		// replace configuration values.
		SgStorageUpdateControlModel controlModel = new SgStorageUpdateControlModel();
		if (this.storageControlConfig != null) {
			BeanUtils.copyProperties(this.storageControlConfig, controlModel);
		}
		if (dto.getControlModel() != null) {
			BeanUtils.copyProperties(dto.getControlModel(), controlModel);
		}

		// The two lists stay index-aligned: entry n of the keys matches entry n of the arguments,
		// as the script's KEYS and ARGV must.
		List<String> batchUpdateRedisKeyList = new ArrayList<>();
		List<String> batchUpdateRedisQtyList = new ArrayList<>();
		Map<String, SgPhyStorageItemUpdateCommonModelDto> redisSynchMqItemMap = new HashMap<>();
		Map<String, SgPhyStorageItemUpdateCommonModelDto> outStockItemMap = new HashMap<>();
		//过账明细
		for (SgPhyStorageUpdateBillItemDto itemInfo : billInfo.getItemList()) {

			SgStorageUpdateControlModel detailControlModel = new SgStorageUpdateControlModel();

			SgPhyStorageItemUpdateCommonModelDto updateCommonModel = new SgPhyStorageItemUpdateCommonModelDto();

			if (log.isInfoEnabled()) {
				log.info("SgPhyStorageRedisUpdateBiz.updatePhyStorageBill. SgPhyStorageUpdateBillItemRequest:{};", JSONObject.toJSONString(itemInfo));
			}
			// The posting-record key is set on the bill before copying, so every item model
			// carries it.
			billInfo.setRedisBillFtpKey(redisBillFtpKey);
			BeanUtils.copyProperties(billInfo, updateCommonModel);
			// Item properties are copied after bill properties, so same-named item values win.
			BeanUtils.copyProperties(itemInfo, updateCommonModel);
			//单据取消，同步流水也取消
			if (billInfo.getIsCancel()) {
				// On a cancelled bill the change is reversed, e.g. a quantity of 5 is sent as -5.
				updateCommonModel.setQtyChange(updateCommonModel.getQtyChange().negate());
			}
			// The chosen model supplies the negative-stock flag of the argument
			// "qtyChange,billKey,flag,partition". Partition is the warehouse id modulo the
			// configured sharding, e.g. warehouse 1037 with sharding 8 gives 5, so qty 5 without
			// negative stock becomes "5,<billKey>,0,5". Without an item model the bill-level
			// instance itself is shared.
			if (updateCommonModel.getControlmodel() == null) {
				detailControlModel = controlModel;
			} else {
				BeanUtils.copyProperties(updateCommonModel.getControlmodel(), detailControlModel);
			}
			//设置流水分区
			int partition = (int) (updateCommonModel.getCpCPhyWarehouseId() % sgStorageMqConfig.getSharding());

			//redisKey
			batchUpdateRedisKeyList.add("sg:phystorage:" + updateCommonModel.getCpCPhyWarehouseId() + ":" + updateCommonModel.getPsCSkuId());

			//redis参数记录过账流水key
			String billKey = updateCommonModel.getBillId().toString() + "_" + updateCommonModel.getBillItemId() + "_" + updateCommonModel.getSourceBillNo() + "_" + updateCommonModel.getBillType();
			//redis参数： 变更数量,记录过账流水key,是否允许负库存,流水分区
			batchUpdateRedisQtyList.add(updateCommonModel.getQtyChange() + "," + billKey + "," + (detailControlModel.isNegativeStorage() ? "1" : "0") + "," + partition);
			//记录更新成功后同步MQ
			redisSynchMqItemMap.put(billKey, updateCommonModel);
			// Both maps use billKey. A repeated billKey overwrites the map entry, but both lists
			// keep both entries. This map keeps every item for lookup when the script names a
			// failure, while the sync map drops failing items.
			outStockItemMap.put(billKey, updateCommonModel);
		}

		RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
		DefaultRedisScript<List> redisScript = new DefaultRedisScript<>();
		redisScript.setResultType(List.class);
		redisScript.setLocation(new ClassPathResource("lua/UpdateRedisPhyStorage.lua"));
		List<SgPhyStorageItemUpdateCommonModelDto> outStockItemList = new ArrayList<>(); //存储出错单据
		SgPhyStorageBatchUpdateVo updateResult = new SgPhyStorageBatchUpdateVo();
		// Set once a script call has returned, so a "999" result only triggers rollback after
		// Redis was actually touched.
		boolean setDataFlg = false;
		//错误总记录信息
		long errorItemQty = 0;
		//每次批量提交执行数量
		int pageSize = controlModel.getBatchUpdateItems();
		// Page count is the ceiling of listSize / pageSize, e.g. 25 items with pageSize 10 give 3
		// pages covering 0-10, 10-20 and 20-25.
		int listSize = batchUpdateRedisKeyList.size();
		int page = listSize / pageSize; //总页数
		if (listSize % pageSize != 0) {
			page++;
		}

		try {
			for (int i = 0; i < page; i++) {
				int toIndex = Math.min((i + 1) * pageSize, listSize);
				List<String> keyList = batchUpdateRedisKeyList.subList(i * pageSize, toIndex);
				List<String> qtyList = batchUpdateRedisQtyList.subList(i * pageSize, toIndex);
				// subList is a view, so appending directly would insert into the shared argument
				// list; the copy keeps it intact.
				List<String> qtyListItem = new ArrayList<>(qtyList);
				// ARGV holds one entry per key, followed by the posting-record key and then the
				// cancel flag.
				qtyListItem.add(redisBillFtpKey);//redis传入参数： 记录过账流水key抬头
				qtyListItem.add(billInfo.getIsCancel() ? "1" : "0");

				if (log.isInfoEnabled()) {
					log.info("SgPhyStorageRedisUpdateBiz.updatePhyStorageBill. redisTemplate.execute.start. ReceiveParams:keyList:{}, qtyList:{};", JSONObject.toJSONString(keyList), JSONObject.toJSONString(qtyListItem));
				}
				List result = redisMasterTemplate.execute(redisScript, keyList, qtyListItem.toArray(new String[0]));
				if (log.isInfoEnabled()) {
					log.info("SgPhyStorageRedisUpdateBiz.updatePhyStorageBill. redisTemplate.execute.end. ReturnResult:result:{};", JSONObject.toJSONString(result));
				}
				setDataFlg = true;
				// The first result element is a numeric status string, where non-zero means
				// failure; the second holds the billKey of the item that failed.
				if (!CollectionUtils.isEmpty(result) && Integer.parseInt((String) result.get(0)) != 0) {
					String negativeStockItem = (String) result.get(1);
					// A known billKey moves that item from the sync map to the out-of-stock list
					// and sets the message. Code "999" is set either way, and the break leaves
					// later pages unsent.
					if (!StringUtils.isEmpty(negativeStockItem) && outStockItemMap.containsKey(negativeStockItem)) {
						outStockItemList.add(outStockItemMap.get(negativeStockItem));
						redisSynchMqItemMap.remove(negativeStockItem);
						SgPhyStorageItemUpdateCommonModelDto negativeModel = outStockItemMap.get(negativeStockItem);
						if (log.isInfoEnabled()) {
							log.info("SgPhyStorageRedisUpdateBiz.updatePhyStorageBill. Current inventory change detail inventory is insufficient！！billNo:{},phyWareHouseId:{},PsSkuId:{}qtyChange:{}", negativeModel.getBillNo(),
									negativeModel.getCpCPhyWarehouseId(), negativeModel.getPsCSkuId(), negativeModel.getQtyChange());
						}
						response.setDesc("实体仓库存不足！" + negativeModel.getCpCPhyWarehouseEcode() + negativeModel.getPsCSkuEcode());
					}
					response.setCode("999");
					errorItemQty++;
					break;
				}
			}

		} catch (Exception e) {
			// On any exception the posting under the record key is rolled back, and "999" is
			// returned with an empty result and a message built from the exception and the
			// request's message key.
			List<String> keyList = new ArrayList<>();
			keyList.add(redisBillFtpKey);
			this.rollbackPhyStorageBill(keyList);
			response.setCode("999");
			response.setContent(updateResult);
			response.setDesc("实体仓库存批量更新失败" + StorageUtils.getErrMessage(e, dto.getMessageKey()));
			if (log.isInfoEnabled()) {
				log.info("Finish SgStorageRedisUpdateService.updateStorageBill. error ReturnResult:errorBillItemQty:{} spend time:{}ms;", JSONObject.toJSONString(response.getContent() == null ? 0L : response.getContent().getErrorBillItemQty()),
						(System.currentTimeMillis() - startTime));
			}
			return response;
		}
		// Items are handed over for MQ sync only on "000". On "999" with data written, the bill's
		// posting is rolled back instead.
		if ("000".equals(response.getCode()) && redisSynchMqItemMap.size() > 0) {
			updateResult.setRedisSyncMqItemList(new ArrayList<>(redisSynchMqItemMap.values()));
		} else if ("999".equals(response.getCode()) && setDataFlg) {
			List<String> keyList = new ArrayList<>();
			keyList.add(redisBillFtpKey);
			this.rollbackPhyStorageBill(keyList);
		}
		updateResult.setOutStockItemList(outStockItemList);
		updateResult.setRedisBillFtpKeyList(Arrays.asList(redisBillFtpKey));
		updateResult.setErrorBillItemQty(errorItemQty);
		response.setContent(updateResult);
		// With no counted error the code is reset to "000" and a completion message naming the
		// bill replaces the description.
		if (errorItemQty < 1) {
			response.setCode("000");
			response.setDesc(MessageFormat.format("当前单据{0}的实体仓库存变动消息处理完！", billInfo.getBillNo()));
		}

		if (log.isInfoEnabled()) {
			log.info("Finish SgPhyStorageRedisUpdateService.updateStorageBill. ReturnResult:errorBillItemQty:{} spend time:{}ms;", JSONObject.toJSONString(response.getContent() == null ? 0L : response.getContent().getErrorBillItemQty()),
					(System.currentTimeMillis() - startTime));
		}
		return response;
	}

	/**
	 * Runs the rollback script with the given posting-record keys as KEYS and one empty argument,
	 * ignoring its result. A null or empty list returns without calling Redis.
	 */
	public void rollbackPhyStorageBill(List<String> redisBillFtpKeyList) {
		if (log.isInfoEnabled()) {
			log.info("Start SgStorageRedisUpdateBiz.rollbackStorageBill.redisBillFtpKeyList:{};", JSONObject.toJSONString(redisBillFtpKeyList));
		}
		if (CollectionUtils.isEmpty(redisBillFtpKeyList)) {
			return;
		}
		//回滚数据
		RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
		DefaultRedisScript<List> redisScript = new DefaultRedisScript<>();
		redisScript.setLocation(new ClassPathResource("lua/RollbackRedisPhyStorage.lua"));
		redisScript.setResultType(List.class);
		redisMasterTemplate.execute(redisScript, redisBillFtpKeyList, "");
	}

	/**
	 * Builds a failed response for a null request, a null bill or empty bill number, or an empty
	 * item list; otherwise returns a "000" holder.
	 */
	private ApiResponse<SgPhyStorageBatchUpdateVo> checkParam(SgPhyStorageSingleUpdateDto request) {

		ApiResponse<SgPhyStorageBatchUpdateVo> holder = new ApiResponse<>("000", "");
		if (request == null) {
			return ApiResponse.failed("请求体为空！");
		}
		SgPhyStorageUpdateBillDto billInfo = request.getBill();
		if (billInfo == null || StringUtils.isEmpty(billInfo.getBillNo())) {
			return ApiResponse.failed("实体仓库存更新单据不能为空！");
		}
		if (CollectionUtils.isEmpty(billInfo.getItemList())) {
			return ApiResponse.failed("明细不能为空！");
		}
		return holder;
	}

}

/*
 * Reverses stock changes recorded in Redis hashes, keyed per bill, for both logical stores and
 * physical warehouses. rollbackStorageBill sorts the given hash keys. When the DTO's
 * rollbackDBflag is set, it reads every field of each hash and turns each field into a negated
 * change message. Keys with the "sg:storage_ftp:" prefix go through rollbackStorage and sendMq,
 * which queues a task row via SgStorageSendmqTaskBiz. All other keys go through rollbackPhyStorage
 * and sendPhydMq, which hand the message to SgPhyStorageRedisSyncMqBiz. The collected keys are
 * then passed to the two Redis update services. onlyRollBackRedis skips the message step and only
 * splits the keys between those two services.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBStorageChangeFtpService;
import com.valsalin.sg.basic.service.SgBStoragePreinFtpService;
import com.valsalin.sg.basic.service.SgBStoragePreoutFtpService;
import com.valsalin.sg.basic.service.utils.CommonCacheValUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class SgStorageRollBackBiz {
	private static final Logger log = LoggerFactory.getLogger(SgStorageRollBackBiz.class);

	/**
	 * Reverses the Redis-side counts for logical store keys in both rollbackStorageBill and
	 * onlyRollBackRedis.
	 */
	@Autowired
	SgStorageRedisUpdateBiz storageRedisUpdateBiz;
	@Autowired
	SgBStorageChangeFtpService changeFtpService;
	@Autowired
	SgBStoragePreoutFtpService preoutFtpService;
	@Autowired
	SgBStoragePreinFtpService preinFtpService;

	@Autowired
	SgStorageRedisSyncMqBiz storageRedisSyncMqBiz;
	@Autowired
	SgPhyStorageRedisSyncMqBiz sgPhyStorageRedisSyncMqBiz;
	/**
	 * Reverses the Redis-side counts for physical warehouse keys in both public rollback entry
	 * points.
	 */
	@Autowired
	SgPhyStorageRedisUpdateBiz phyStorageRedisUpdateBiz;

	@Autowired
	BaseDaoInitialService initialService;
	@Autowired
	GateWayWebAuthService gateWayWebAuthService;
	@Autowired
	SkuApi skuApi;

	/**
	 * Persists logical rollback messages as pending send tasks; its insert joins this class's
	 * surrounding transaction.
	 */
	@Autowired
	private SgStorageSendmqTaskBiz sgStorageSendmqTaskBiz;

	/**
	 * Any exception from parsing, lookups or the task insert rolls back the database work,
	 * including queued task rows. An empty or null key list returns success without touching
	 * Redis.
	 */
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse rollbackStorageBill(SgStorageRollBackDto dto) {
		List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
		if (CollectionUtils.isEmpty(redisBillFtpKeyList)) {
			return ApiResponse.success();
		}
		//根据key排序
		Collections.sort(redisBillFtpKeyList, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();

		List<String> redisStorageBillFtpKeyList = new ArrayList<>();
		List<String> redisPhyStorageBillFtpKeyList = new ArrayList<>();
		// When the flag is false, both key lists stay empty, so this method sends no messages and
		// also skips the Redis rollback below.
		if (dto.isRollbackDBflag()) {
			for (String redisBillFtpKey : redisBillFtpKeyList) {
				// A key that no longer exists yields an empty map, so it produces no message and
				// is not added to either list.
				Map<Object, Object> redisMap = redisMasterTemplate.opsForHash().entries(redisBillFtpKey);

				for (Object key : redisMap.keySet()) {
					String value = redisMap.get(key).toString();
					String keyString = key.toString();

					// The key prefix alone chooses the path. Any key without this prefix is
					// treated as a physical warehouse key.
					if (redisBillFtpKey.startsWith("sg:storage_ftp:")) {
						rollbackStorage(keyString, value, redisBillFtpKey);
						redisStorageBillFtpKeyList.add(redisBillFtpKey);
					} else {
						rollbackPhyStorage(keyString, value, redisBillFtpKey);
						redisPhyStorageBillFtpKeyList.add(redisBillFtpKey);
					}
				}
			}
		}
		// These lists are non-empty only when the DB flag was set and at least one hash had
		// fields.
		if (redisStorageBillFtpKeyList.size() > 0) {
			storageRedisUpdateBiz.rollbackStorageBill(redisStorageBillFtpKeyList);
		}
		if (redisPhyStorageBillFtpKeyList.size() > 0) {
			phyStorageRedisUpdateBiz.rollbackPhyStorageBill(redisPhyStorageBillFtpKeyList);
		}
		return ApiResponse.success();
	}


	/**
	 * 回滚实物
	 *
	 * @param key
	 * @param value
	 */
	public void rollbackPhyStorage(String key, String value, String redisBillFtpKey) {
		//封装mq对象，发送mq消息回滚库存
		SgPhyStorageItemUpdateCommonModelDto mqDto = new SgPhyStorageItemUpdateCommonModelDto();
		// The value has the form "a:b:warehouseId:skuId,qty". For example, "p:q:101:2002,5" gives
		// warehouse 101, sku 2002 and a qtyChange of -5. Segments a and b are not read here.
		String[] splitItems = value.split(",");
		mqDto.setQtyChange(new BigDecimal(splitItems[1]).negate());
		mqDto.setRedisBillFtpKey(redisBillFtpKey);

		//保存的key
		// 1.billId_billItemId
		// 2.billId_billItemId_sourceBillNo_billType
		String[] splitKeys = key.split("_");
		// For example, the field "88_9_SRC1_3" gives bill 88, item 9, source bill "SRC1" and type
		// 3. A two-part field leaves the source bill and type unset.
		mqDto.setBillId(Long.parseLong(splitKeys[0]));
		mqDto.setBillItemId(Long.parseLong(splitKeys[1]));
		if (splitKeys.length >= 4) {
			mqDto.setSourceBillNo(splitKeys[2]);
			mqDto.setBillType(Integer.valueOf(splitKeys[3]));
		}

		//获取仓店以及SkuId
		String[] storeAndSkuItems = splitItems[0].split(":");
		mqDto.setCpCPhyWarehouseId(Long.parseLong(storeAndSkuItems[2]));
		//赋值实体仓信息)
		SgWarehouse warehouse = StoreManager.getBean().getWarehouse(mqDto.getCpCPhyWarehouseId());
		if (warehouse != null) {
			mqDto.setCpCPhyWarehouseEcode(warehouse.getCode());
			mqDto.setCpCPhyWarehouseEname(warehouse.getName());
			mqDto.setMdmBelongCompany(warehouse.getMdmBelongCompany());
			mqDto.setMdmBelongCompanyId(warehouse.getMdmBelongCompanyId());
		}
		mqDto.setPsCSkuId(Long.parseLong(storeAndSkuItems[3]));
		//赋值sku信息
		InteriorSkuDTO skuDTO = new InteriorSkuDTO();
		List<Long> skuIds = Lists.newArrayList();
		skuIds.add(mqDto.getPsCSkuId());
		skuDTO.setSkuIdList(skuIds);
		// Any failure of the SKU call is swallowed, so the message goes out without SKU details
		// instead of aborting the rollback.
		try {
			ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
			if (skuResult.isSuccess() && !CollectionUtils.isEmpty(skuResult.getContent())) {
				CommonCacheValUtils.setSkuInfo(skuResult.getContent().get(0), mqDto);
			}
		} catch (Exception e) {

		}

		// Only the last ":" segment of the hash key is used. Split on "_", index 1 is the bill
		// number and index 2 is the bill date in epoch milliseconds. Index 0 is not read.
		String[] keyItems = redisBillFtpKey.split(":");
		//得到最后单据号
		String[] billItems = keyItems[keyItems.length - 1].split("_");
		mqDto.setBillNo(billItems[1]);
		mqDto.setBillDate(new Date(Long.parseLong(billItems[2])));
		mqDto.setChangeDate(new Date());

		//赋值实体动态表基础信息
		final LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
		if (userInfo != null) {
			if (mqDto.getSysCompanyId() == null || mqDto.getSysCompanyId() <= 0L) {
				mqDto.setSysCompanyId(userInfo.getCompanyId());
			}
			if (mqDto.getSysDepartId() == null || mqDto.getSysDepartId() <= 0L) {
				mqDto.setSysDepartId(userInfo.getDepartId());
			}

			if (mqDto.getCreateTime() == null) {
				mqDto.setCreateTime(new Date());
			}
			if (mqDto.getCreateUserId() == null || mqDto.getCreateUserId() <= 0L) {
				mqDto.setCreateUserId(userInfo.getUserId());
				mqDto.setCreateUserName(userInfo.getName());
				mqDto.setOwnerUserId(userInfo.getUserId());
				mqDto.setOwnerUserName(userInfo.getName());
			}
			if (mqDto.getUpdateTime() == null) {
				mqDto.setUpdateTime(new Date());
			}
			if (mqDto.getUpdateUserId() == null || mqDto.getUpdateUserId() <= 0L) {
				mqDto.setUpdateUserId(userInfo.getUserId());
				mqDto.setUpdateUserName(userInfo.getName());
			}
		}

		//发送mq消息
		sendPhydMq(mqDto);
	}

	/**
	 * 回滚逻辑仓库存
	 *
	 * @param key
	 * @param value
	 */
	public void rollbackStorage(String key, String value, String redisBillFtpKey) {
		// The value has the form "a:b:storeId:skuId,preout,prein,storage". All three quantities
		// are negated. For example, "p:q:7:12,2,0,-1" gives a preout change of -2, a prein change
		// of 0 and a storage change of 1.
		String[] splitItems = value.split(",");
		//封装mq对象，发送mq消息回滚库存
		SgStorageItemUpdateCommonModelDto mqDto = new SgStorageItemUpdateCommonModelDto();
		mqDto.setQtyPreoutChange(new BigDecimal(splitItems[1]).negate());
		mqDto.setQtyPreinChange(new BigDecimal(splitItems[2]).negate());
		mqDto.setQtyStorageChange(new BigDecimal(splitItems[3]).negate());
		mqDto.setServiceNode(ServiceNodeEnum.ROLL_BACK.getCode());
		mqDto.setRedisBillFtpKey(redisBillFtpKey);

		//保存的key
		// 1.billId_billItemId
		// 2.billId_billItemId_sourceBillNo_billType
		String[] splitKeys = key.split("_");
		mqDto.setBillId(Long.parseLong(splitKeys[0]));
		mqDto.setBillItemId(Long.parseLong(splitKeys[1]));
		if (splitKeys.length >= 4) {
			// In the logical key, commas inside the source bill number are stored as "^" so they
			// do not clash with the "," value separator. This restores them, for example turning
			// "A1^A2" into "A1,A2". The physical path does no such replacement.
			String sourceBillNo = splitKeys[2].replaceAll("\\^", ",");
			mqDto.setSourceBillNo(sourceBillNo);
			mqDto.setBillType(Integer.valueOf(splitKeys[3]));
		}
		//获取仓店以及SkuId
		String[] storeAndSkuItems = splitItems[0].split(":");
		mqDto.setCpCStoreId(Long.parseLong(storeAndSkuItems[2]));

		String[] keyItems = redisBillFtpKey.split(":");
		//得到最后单据号
		String[] billItems = keyItems[keyItems.length - 1].split("_");
		mqDto.setBillNo(billItems[1]);
		mqDto.setBillDate(new Date(Long.parseLong(billItems[2])));
		mqDto.setChangeDate(new Date());

		//key上没有仓店编码名称，取缓存查询赋值
		SgStore store = StoreManager.getBean().getStore(mqDto.getCpCStoreId());
		if (store != null) {
			mqDto.setCpCStoreEcode(store.getCode());
			mqDto.setCpCStoreEname(store.getName());
			SgWarehouse warehouse = StoreManager.getBean().getWarehouse(store.getSgWarehouseId());
			if (warehouse != null) {
				mqDto.setCpCPhyWarehouseEcode(warehouse.getCode());
				mqDto.setCpCPhyWarehouseEname(warehouse.getName());
				mqDto.setCpCPhyWarehouseId(store.getSgWarehouseId());
			}
		}

		mqDto.setPsCSkuId(Long.parseLong(storeAndSkuItems[3]));
		//赋值sku信息
		InteriorSkuDTO skuDTO = new InteriorSkuDTO();
		List<Long> skuIds = Lists.newArrayList();
		skuIds.add(mqDto.getPsCSkuId());
		skuDTO.setSkuIdList(skuIds);
		try {
			ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
			if (skuResult.isSuccess() && !CollectionUtils.isEmpty(skuResult.getContent())) {
				CommonCacheValUtils.setSkuInfo(skuResult.getContent().get(0), mqDto);
			}
		} catch (Exception e) {

		}

		//赋值动态表基础信息
		final LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
		if (userInfo != null) {
			if (mqDto.getSysCompanyId() == null || mqDto.getSysCompanyId() <= 0L) {
				mqDto.setSysCompanyId(userInfo.getCompanyId());
			}
			if (mqDto.getSysDepartId() == null || mqDto.getSysDepartId() <= 0L) {
				mqDto.setSysDepartId(userInfo.getDepartId());
			}

			if (mqDto.getCreateTime() == null) {
				mqDto.setCreateTime(new Date());
			}
			if (mqDto.getCreateUserId() == null || mqDto.getCreateUserId() <= 0L) {
				mqDto.setCreateUserId(userInfo.getUserId());
				mqDto.setCreateUserName(userInfo.getName());
				mqDto.setOwnerUserId(userInfo.getUserId());
				mqDto.setOwnerUserName(userInfo.getName());
			}
			if (mqDto.getUpdateTime() == null) {
				mqDto.setUpdateTime(new Date());
			}
			if (mqDto.getUpdateUserId() == null || mqDto.getUpdateUserId() <= 0L) {
				mqDto.setUpdateUserId(userInfo.getUserId());
				mqDto.setUpdateUserName(userInfo.getName());
			}
		}

		//发送mq消息
		sendMq(mqDto);
	}

	/**
	 * 发送mq消息
	 *
	 * @param dto
	 */
	private void sendMq(SgStorageItemUpdateCommonModelDto dto) {
		// Appends "_1" to the Redis key carried in the message, so the rollback message's key
		// differs from the hash key it came from.
		dto.setRedisBillFtpKey(dto.getRedisBillFtpKey() + "_1");
		String billNo = dto.getBillNo();
		String msgTag = storageRedisSyncMqBiz.getMessageTag(billNo);
		// For example, tag T and bill B001 give "storage_T:B001:" followed by the current millis.
		// The timestamp keeps repeated rollbacks of one bill from sharing a key.
		String messageKey = "storage_" + msgTag + ":" + billNo + ":" + System.currentTimeMillis();

		log.info("SgStorageRollBackBiz.sendMq.body={}", JSONObject.toJSONString(dto));

		// The message is not sent here. It is written as a NOT_SEND task row that commits or rolls
		// back with the caller's transaction.
		sgStorageSendmqTaskBiz.insertSendMq(dto, messageKey, msgTag);
	}

	/**
	 * 发送mq消息
	 *
	 * @param dto
	 */
	private void sendPhydMq(SgPhyStorageItemUpdateCommonModelDto dto) {
		dto.setRedisBillFtpKey(dto.getRedisBillFtpKey() + "_1");
		String billNo = dto.getBillNo();
		String msgTag = sgPhyStorageRedisSyncMqBiz.getMessageTag(billNo);
		String messageKey = "phy_storage_" + msgTag + ":" + billNo + ":" + System.currentTimeMillis();

		log.info("SgStorageRollBackBiz.sendPhydMq.body={}", JSONObject.toJSONString(dto));

		// Unlike the logical path, the physical message bypasses the task table and goes straight
		// to the sync service's sendMq.
		sgPhyStorageRedisSyncMqBiz.sendMq(dto, messageKey, msgTag);
	}

	/**
	 * This method is not transactional and reads no hash contents. Unlike rollbackStorageBill, an
	 * empty key list returns a failure response rather than success.
	 */
	public ApiResponse<String> onlyRollBackRedis(SgStorageRollBackDto dto) {
		List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
		if (CollectionUtils.isEmpty(redisBillFtpKeyList)) {
			return ApiResponse.failed("redisBillFtpKeyList参数为空");
		}
		//根据key排序
		Collections.sort(redisBillFtpKeyList, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		List<String> redisStorageBillFtpKeyList = new ArrayList<>();
		List<String> redisPhyStorageBillFtpKeyList = new ArrayList<>();
		for (String redisBillFtpKey : redisBillFtpKeyList) {
			if (redisBillFtpKey.startsWith("sg:storage_ftp:")) {
				redisStorageBillFtpKeyList.add(redisBillFtpKey);
			} else {
				redisPhyStorageBillFtpKeyList.add(redisBillFtpKey);
			}
		}
		if (redisStorageBillFtpKeyList.size() > 0) {
			storageRedisUpdateBiz.rollbackStorageBill(redisStorageBillFtpKeyList);
		}
		if (redisPhyStorageBillFtpKeyList.size() > 0) {
			phyStorageRedisUpdateBiz.rollbackPhyStorageBill(redisPhyStorageBillFtpKeyList);
		}
		return ApiResponse.success();
	}
}

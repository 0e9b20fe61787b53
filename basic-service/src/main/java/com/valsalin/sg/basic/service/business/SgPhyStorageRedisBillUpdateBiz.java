/*
 * Updates a bill's storage in Redis and, on success, passes the affected items on for syncing to
 * physical storage. updateStorageBill calls SgPhyStorageRedisUpdateBiz first, then gives the
 * request and the returned sync item list to SgPhyStorageRedisSyncMqBiz. A failed sync is turned
 * into an IllegalStateException. A failed Redis update is returned as is and no sync is tried.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageSingleUpdateDto;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgPhyStorageRedisBillUpdateBiz {
	private static final Logger log = LoggerFactory.getLogger(SgPhyStorageRedisBillUpdateBiz.class);
	@Autowired
	SgPhyStorageRedisUpdateBiz sgPhyStorageRedisUpdateBiz;
	@Autowired
	SgPhyStorageRedisSyncMqBiz sgPhyStorageRedisSyncMqBiz;

	public ApiResponse<SgPhyStorageBatchUpdateVo> updateStorageBill(SgPhyStorageSingleUpdateDto dto) {
		if (log.isInfoEnabled()) {
			log.info("Start SgPhyStorageRedisBillUpdateBiz.updateStorageBill.request:{};", JSONObject.toJSONString(dto));
		}
		// On success the content must be non-null, since the sync item list is read from it next.
		ApiResponse<SgPhyStorageBatchUpdateVo> storeRedisResult = sgPhyStorageRedisUpdateBiz.updatePhyStorageBill(dto);
		// 消息发送
		if (storeRedisResult.isSuccess()) {
			log.info("Start SgPhyStorageRedisBillUpdateBiz.updateStorageBill.mq.start");
			List<SgPhyStorageItemUpdateCommonModelDto> redisSyncMqItemLis = storeRedisResult.getContent().getRedisSyncMqItemList();
			// Runs after the Redis update has succeeded. If this throws or returns a failed result,
			// an exception reaches the caller and nothing here reverts the Redis change.
			ApiResponse<?> syncResult = sgPhyStorageRedisSyncMqBiz.synchRedisToPhyStorage(dto, redisSyncMqItemLis);
			if (!syncResult.isSuccess()) {
				throw new IllegalStateException("Sync of Redis storage to physical storage failed");
			}
			log.info("Start SgPhyStorageRedisBillUpdateBiz.updateStorageBill.mq.end");
		}
		// The caller gets the Redis update result unchanged, and the sync result is used only to
		// decide whether to throw.
		return storeRedisResult;
	}
}

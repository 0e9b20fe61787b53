/*
 * Brings Redis and the database back into line for a list of storage check rows, and the benchmark
 * decides which side is copied to the other. With the DB benchmark, each row's database quantity
 * is written to its Redis key. With the REDIS benchmark, each row's Redis quantity is written back
 * to the database through the storage service. Any other benchmark code leaves both sides
 * unchanged.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.sg.basic.api.model.vo.storage.check.SgBPhyStorageCheckVo;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class SgPhyStorageRedisAndDBDataAlignmentBiz {
	private static final Logger log = LoggerFactory.getLogger(SgPhyStorageRedisAndDBDataAlignmentBiz.class);

	@Autowired
	SgBPhyStorageService sgBPhyStorageService;
	@Autowired
	SgStorageRollBackBiz sgStorageRollBackBiz;

	public void storageRedisAndDBDataAlignment(StoragenumUtils.DataBenchmarkEnum benchmark, List<SgBPhyStorageCheckVo> list) {
		RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
		if (benchmark.getCode() == StoragenumUtils.DataBenchmarkEnum.DB.getCode()) {
			for (SgBPhyStorageCheckVo vo : list) {
				// The key joins warehouse and SKU ids, e.g. warehouse 12 and SKU 345 give
				// "sg:phystorage:12:345". The quantity is stored as its toString text, so it must
				// be non-null.
				String rediskey = "sg:phystorage:" + vo.getCpCPhyWarehouseId() + ":" + vo.getPsCSkuId();
				//		设置redis库存数量
				redisMasterTemplate.opsForValue().set(rediskey, vo.getQtyStorage().toString());
			}
		} else if (benchmark.getCode() == StoragenumUtils.DataBenchmarkEnum.REDIS.getCode()) {
			for (SgBPhyStorageCheckVo vo : list) {
				// Rows are written one at a time, in list order, each taking the Redis quantity.
				sgBPhyStorageService.updatePhySgStorageQty(vo.getRedisQtyStorage(), vo.getPsCSkuId(), vo.getCpCPhyWarehouseId());
			}
		}
	}
}

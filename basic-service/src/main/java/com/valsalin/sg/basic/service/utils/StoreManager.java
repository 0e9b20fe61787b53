/*
 * Holds all stores, warehouses and goods owners in static lists shared by every instance, and
 * answers lookups by id, code, warehouse or type by scanning those lists. Each lookup first calls
 * refreshCache(false). That call reloads all three lists from their services once five minutes
 * have passed, or while a Redis key written by a forced refresh still exists. Because of that key,
 * other processes that read the same Redis also reload after a forced refresh.
 */
package com.valsalin.sg.basic.service.utils;

import cn.hutool.core.date.DateUtil;

import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.SgWarehouseService;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 仓库、店铺管理类
 *
 */
@Component
public class StoreManager {

	/**
	 * Starts at zero, so the first refreshCache call always reloads, even when it is not forced.
	 */
	static volatile long nextRefreshMillis = 0;
	static volatile List<SgStore> storesList;
	static volatile List<SgWarehouse> warehouseList;
	static volatile List<SgGoodsOwner> sgGoodsOwnersLlist;

	/**
	 * While this key exists, every lookup on any instance reloads the lists; only a forced refresh
	 * writes it.
	 */
	private static final String key = "storeManager:refreshCache";

	@Autowired
	SgStoreService storeService;
	@Autowired
	SgWarehouseService warehouseService;

	@Autowired
	SgGoodsOwnerService sgGoodsOwnerService;

	/**
	 * Gives code outside Spring injection access to the managed instance.
	 */
	public static StoreManager getBean() {
		return ApplicationContextHelper.getBean(StoreManager.class);
	}

	public void refreshCache(boolean force) {
		String refreshCacheKey = RedisHelper.getRedisTemplate().opsForValue().get(key);
		// 强制刷新后写入的key存在期间，其他实例也重新加载缓存
		if (!force && nextRefreshMillis > System.currentTimeMillis() && refreshCacheKey == null) {
			// Skips the reload only when all three hold: not forced, the five-minute window is
			// still open, and the Redis key is absent.
			return;
		}
		// The lists are replaced one after another, so a lookup running at the same time may see a
		// new store list alongside the old warehouse list.
		storesList = this.storeService.selectAllByStoreMangeer();
		warehouseList = this.warehouseService.selectAllByStoreManger();
		sgGoodsOwnersLlist = this.sgGoodsOwnerService.selectAllByStoreManger();

		// 300000 ms is five minutes; the Redis key gets 301000 ms, so it outlives this instance's
		// window.
		int nextTime = 300000;
		nextRefreshMillis = System.currentTimeMillis() + nextTime;

		if (force) {
			RedisHelper.getRedisTemplate().opsForValue().set(key, DateUtil.now(), nextTime + 1000, TimeUnit.MILLISECONDS);
		}
	}

	public SgStore getStore(long id) {
		if (id <= 0) {
			return null;
		}
		this.refreshCache(false);
		return storesList.stream().filter(x -> x.getId() == id).findFirst().orElse(null);
	}

	public SgStore getStore(String code) {
		if (StringUtils.isBlank(code)) {
			return null;
		}
		this.refreshCache(false);
		return storesList.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
	}

	public SgWarehouse getWarehouse(long id) {
		if (id <= 0) {
			return null;
		}
		this.refreshCache(false);
		return warehouseList.stream().filter(x -> x.getId() == id).findFirst().orElse(null);
	}

	public SgWarehouse getWarehouse(String code) {
		if (StringUtils.isBlank(code)) {
			return null;
		}
		this.refreshCache(false);
		return warehouseList.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
	}

	public SgGoodsOwner getGoodsOwner(Long id) {
		if (Objects.isNull(id) || id <= 0) {
			return null;
		}
		this.refreshCache(false);
		// Objects.equals compares the boxed Long values; == would compare references.
		return sgGoodsOwnersLlist.stream().filter(x -> Objects.equals(x.getId(), id)).findFirst().orElse(null);
	}

	public SgGoodsOwner getGoodsOwner(String code) {
		if (StringUtils.isBlank(code)) {
			return null;
		}
		this.refreshCache(false);
		return sgGoodsOwnersLlist.stream().filter(x -> x.getCode().equals(code)).findFirst().orElse(null);
	}


	public SgStore getMainStrore(String warehouseCode) {
		if (StringUtils.isBlank(warehouseCode)) {
			return null;
		}
		this.refreshCache(false);
		// Returns the first store in the given warehouse whose isMain equals the YES value, or
		// null if none matches.
		return storesList.stream()
			.filter(x -> x.getSgWarehouseCode().equals(warehouseCode) && SgYesOrNoEnum.YES.getValue()
				.equals(x.getIsMain())).findFirst().orElse(null);
	}

	public List<SgWarehouse> getWarehousesByType(String warehouseType) {
		if (StringUtils.isBlank(warehouseType)) {
			return Collections.emptyList();
		}
		this.refreshCache(false);
		// Keeps only warehouses of the given type with status 2.
		return warehouseList.stream()
			.filter(x -> x.getWarehouseType().equals(warehouseType) && x.getStatus() == 2)
			.collect(Collectors.toList());
	}

}

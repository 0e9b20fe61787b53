/*
 * Reads physical storage rows for quantity and cost queries. selectCountByCompanyAndSku passes
 * straight through to the service. selectCostByWarehoseAndSku settles on a warehouse code and
 * loads rows for the given SKU codes. When isMost is true and some codes have no row there, it
 * adds rows built from company-wide sums, with zero quantity, before converting everything to
 * SgBStorageCostVo.
 */
package com.valsalin.sg.basic.service.business;

import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.config.SgStoreConfig;
import com.valsalin.sg.basic.service.utils.StoreManager;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgPhyStorageQueryBiz {
	private static final Logger log = LoggerFactory.getLogger(SgPhyStorageQueryBiz.class);
	@Autowired
	SgBPhyStorageService phyStorageService;
	@Autowired
	SgStoreConfig sgStoreConfig;

	/**
	 * 查询数量
	 */
	public List<SgBPhyStorage> selectCountByCompanyAndSku(Long companyId, List<String> psCSkuEcodes) {
		return phyStorageService.selectCountByCompanyAndSku(companyId, psCSkuEcodes);
	}

	/**
	 * 查询库存成本价
	 */
	public ApiResponse<List<SgBStorageCostVo>> selectCostByWarehoseAndSku(String warehouseCode, List<String> psCSkuEcodes, Boolean isMost) {
		if (log.isDebugEnabled()) {
			log.debug("Start SgPhyStorageQueryBiz.selectCostByWarehoseAndSku:param.warehouseCode={}.psCSkuEcodes={}", warehouseCode, psCSkuEcodes);
		}
		// A null or empty code falls back to the warehouse of the configured general store. If
		// that store is not found, the code stays empty and the query runs with it.
		if (StringUtils.isEmpty(warehouseCode)) {
//     若不指定仓库就用常规仓库
			SgStore store = StoreManager.getBean().getStore(sgStoreConfig.getGeneraStore());
			if (store != null) {
				warehouseCode = store.getSgWarehouseCode();
			}
		}

		List<SgBPhyStorage> phyStorages = phyStorageService.selectByWarehouseAndSku(warehouseCode, psCSkuEcodes);
		// A null isMost counts as false. The check compares counts only, e.g. 3 codes against 2
		// rows triggers the fill, and psCSkuEcodes must be non-null here.
		if (isMost != null && isMost && psCSkuEcodes.size() != phyStorages.size()) {
			List<String> skuCodeList = phyStorages.stream().map(SgBPhyStorage::getPsCSkuEcode).collect(Collectors.toList());
			List<String> skuList = Lists.newArrayList();
			// Collects the requested codes that have no row in this warehouse. With codes A, B, C
			// and rows for A and C, only B is kept.
			for (String psCSkuEcode : psCSkuEcodes) {
				if (!skuCodeList.contains(psCSkuEcode)) {
					skuList.add(psCSkuEcode);
				}
			}
			// The warehouse code must resolve here, since its company id is read at once to sum
			// quantities across that company.
			SgWarehouse warehouse = StoreManager.getBean().getWarehouse(warehouseCode);
			List<SgBStorageCostVo> sumSgStorageQtyList = phyStorageService.findSumSgStorageQtyList(warehouse.getMdmBelongCompanyId(), skuList);
			for (SgBStorageCostVo sgBStorageCostVo : sumSgStorageQtyList) {
				SgBPhyStorage sgBPhyStorage = new SgBPhyStorage();
				BeanConvertUtil.copyProperties(sgBStorageCostVo, sgBPhyStorage);
				// Added rows keep the values copied from the company sums, but their quantity is
				// forced to zero because this warehouse holds none.
				sgBPhyStorage.setQtyStorage(BigDecimal.ZERO);
				phyStorages.add(sgBPhyStorage);
			}
		}
		ApiResponse result = ApiResponse.success(BeanConvertUtil.convertList(phyStorages, SgBStorageCostVo.class));
		if (log.isDebugEnabled()) {
			log.debug("Start SgPhyStorageQueryBiz.selectCostByWarehoseAndSku.result={}", result);
		}
		return result;
	}
}

/*
 * Rewrites the product-derived columns of stored stock rows from current product data: physical
 * rows in batchUpdatePhySku and logical rows in batchUpdateSku. Both methods follow the same path.
 * They load the rows named by the dto ids, group them by sku id, and fetch product info for the
 * distinct sku ids in one adapter call. They then build one update entity per row and write the
 * entities in batches. Each row's warehouse is looked up for the call type and owner code that the
 * third-party code depends on, and the two methods share nothing but the injected services.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBStorage;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.utils.StoreManager;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.springframework.stereotype.Service;

/**
 * 批量更新商品信息
 */
@Service
public class SgStorageBatchUpdateSkuBiz {

    @Resource
    SgBPhyStorageService phyStorageService;

    @Resource
    SgBStorageService storageService;

    @Resource
    PsAdapter psAdapter;

    public ApiResponse<Void> batchUpdatePhySku(SgBasicDeleteDto dto) {
        //1.批量查询实时库存
        List<SgBPhyStorage> list = phyStorageService.listByIds(dto.getIds());
        // Grouping lets one product record fill every row that shares its sku; each loaded row
        // must carry a sku id, since groupingBy rejects a null key.
        Map<Long, List<SgBPhyStorage>> map = list.stream().collect(Collectors.groupingBy(SgBPhyStorage::getPsCSkuId));

        //2.批量查询和更新
        List<QueryInteriorSkuVO> skuVOList = psAdapter.getSkuInfoList(new ArrayList<>(map.keySet()));
        List<SgBPhyStorage> updateList = Lists.newArrayList();
        // Only skus returned by the adapter are visited, so rows whose sku is absent from the
        // answer keep their old product columns.
        for (QueryInteriorSkuVO skuVO : skuVOList) {
            List<SgBPhyStorage> itemList = map.get(skuVO.getSkuId());
            for (SgBPhyStorage item : itemList) {
                // 获取th能力参数
                SgWarehouse warehouse = StoreManager.getBean().getWarehouse(item.getCpCPhyWarehouseId());
                // When no warehouse is found, both parameters are null and are still passed to
                // getWmsThirdPlatformCode.
                String wmsCallType = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getCallType())).orElse(null);
                String ownerCode = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getOwnerCode())).orElse(null);

                // A fresh entity carries only the row id and the product fields, rather than the
                // loaded row with its other values.
                SgBPhyStorage update = new SgBPhyStorage();
                update.setId(item.getId());
                update.setPsCProEcode(skuVO.getSpuCode());
                update.setPsCProEname(skuVO.getSpuName());
                update.setPsCProId(skuVO.getSpuId());
                update.setPsCSpec1Ecode(skuVO.getSkuCode());
                update.setPsCSpec1Ename(skuVO.getSkuName());
                update.setPsCSpec1Id(skuVO.getSkuId());
                // A missing counter price is stored as zero, not null.
                update.setPriceList(skuVO.getCounterPrice() == null ? BigDecimal.ZERO : skuVO.getCounterPrice());
                update.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));
                update.setClassifyCode(skuVO.getClassify());
                update.setPsCBrandId(skuVO.getPsBrandId());
                update.setPsCBrandName(skuVO.getPsBrandName());
                update.setBarCode(skuVO.getBarCode());
                // The sku code goes into both the spec1 code and the sku code column.
                update.setPsCSkuEcode(skuVO.getSkuCode());
                updateList.add(update);
            }
        }
        // Writes in groups of 500, so 1,200 updates go out as 500, 500 and 200.
        phyStorageService.updateBatchById(updateList, 500);
        return ApiResponse.success();
    }

    public ApiResponse<Void> batchUpdateSku(SgBasicDeleteDto dto) {
        //1.批量查询逻辑库存
        List<SgBStorage> list = storageService.listByIds(dto.getIds());
        // Same grouping and sku lookup as the physical variant, applied to logical stock rows.
        Map<Long, List<SgBStorage>> map = list.stream().collect(Collectors.groupingBy(SgBStorage::getPsCSkuId));

        //2.批量查询和更新
        List<QueryInteriorSkuVO> skuVOList = psAdapter.getSkuInfoList(new ArrayList<>(map.keySet()));
        List<SgBStorage> updateList = Lists.newArrayList();
        for (QueryInteriorSkuVO skuVO : skuVOList) {
            List<SgBStorage> itemList = map.get(skuVO.getSkuId());
            for (SgBStorage item : itemList) {
                // 获取th能力参数
                SgWarehouse warehouse = StoreManager.getBean().getWarehouse(item.getCpCPhyWarehouseId());
                String wmsCallType = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getCallType())).orElse(null);
                String ownerCode = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getOwnerCode())).orElse(null);

                SgBStorage update = new SgBStorage();
                update.setId(item.getId());
                update.setPsCProEcode(skuVO.getSpuCode());
                update.setPsCProEname(skuVO.getSpuName());
                update.setPsCProId(skuVO.getSpuId());
                update.setPsCSpec1Ecode(skuVO.getSkuCode());
                update.setPsCSpec1Ename(skuVO.getSkuName());
                update.setPsCSpec1Id(skuVO.getSkuId());
                update.setPriceList(skuVO.getCounterPrice() == null ? BigDecimal.ZERO : skuVO.getCounterPrice());
                update.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));
                update.setClassifyCode(skuVO.getClassify());
                // Unlike the physical variant, the brand id is copied here but the brand name is
                // not.
                update.setPsCBrandId(skuVO.getPsBrandId());
                update.setBarCode(skuVO.getBarCode());
                update.setPsCSkuEcode(skuVO.getSkuCode());
                updateList.add(update);
            }
        }
        // The batch size matches the physical update: 500 rows per write.
        storageService.updateBatchById(updateList, 500);
        return ApiResponse.success();
    }
}

/*
 * Refreshes foreign-exchange cost data in two phases that must run in this order. First, each
 * distinct company and brand pair found in physical storage gets today's exchange data from
 * SgGoodsOwnerRelBiz, which is written back through updateSgStoragForeignCost. Then physical
 * storage is read again, so it reflects those writes, and its currency, rate and costs are copied
 * onto logical storage rows with the same warehouse id and SKU code. Failures from both phases go
 * into one error list whose ids come from a single shared counter.
 */
package com.valsalin.sg.basic.service.business.repair;

import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.model.dto.ForeignExchangeQueryDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBStorage;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.batch.processor.SgBasicBatchVo;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerRelBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @Description: 初始化库存
 **/
@Service
public class SgStorageInitBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageInitBiz.class);

    @Resource
    private SgBStorageService sgBStorageService;
    @Resource
    private SgBPhyStorageService sgBPhyStorageService;
    @Resource
    private SgGoodsOwnerRelBiz sgGoodsOwnerRelBiz;

    /**
     * 刷新实体仓及逻辑仓库存中的外汇信息
     * **/
    public List<SgBasicBatchVo.BatchErrorItem> initForexInfo() {
        log.info("SgStorageInitBiz.initForexInfo.start");
        List<SgBasicBatchVo.BatchErrorItem> msgList = Lists.newArrayList();

        //1.查询所有现货库存数据的
        List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.list();
        // Arrays.asList is used because lists compare element by element, so distinct removes
        // repeated pairs; rows (1,10), (1,10), (1,11) give two lookups. Arrays would compare by
        // identity and never collapse.
        List<Long[]> result = sgBPhyStorages.stream().map(sgBPhyStorage -> Arrays.asList(sgBPhyStorage.getMdmBelongCompanyId(), sgBPhyStorage.getPsCBrandId())).distinct().map(pair -> pair.toArray(new Long[0])).collect(Collectors.toList());

        // One counter for both phases, so error ids run 1, 2, 3 across the whole result.
        AtomicLong id = new AtomicLong();
        for (Long[] arr : result) {
            // The exchange data is requested for the current time at each call.
            ApiResponse<ForeignExchangeQueryDto> foreignExchangeResponse = sgGoodsOwnerRelBiz.getForeignExchange(arr[0], arr[1], new Date());
            // A failed lookup only records an error item; the rows for that pair keep their old
            // forex values and still feed phase two.
            if (foreignExchangeResponse.isSuccess()) {
                ForeignExchangeQueryDto content = foreignExchangeResponse.getContent();
                String currency = content.getCurrency();
                BigDecimal exchangeRate = content.getExchangeRate();
                //更新实体仓库存外汇成本
                sgBPhyStorageService.updateSgStoragForeignCost(currency, exchangeRate, arr[0], arr[1]);
            } else {
                SgBasicBatchVo.BatchErrorItem batchErrorItem = new SgBasicBatchVo.BatchErrorItem();
                batchErrorItem.setId(id.incrementAndGet());
                batchErrorItem.setMessage(CharSequenceUtil.format("实体仓库存主id:{},品牌id:{},刷新失败原因:{}", arr[0], arr[1], foreignExchangeResponse.getDesc()));
                msgList.add(batchErrorItem);
            }
        }

        log.info("SgStorageInitBiz.initForexInfo.updateStorage.start");
        //初始化逻辑仓库的外汇
        Map<String, SgBPhyStorage> phyStorageMap = sgBPhyStorageService.list().stream().collect(Collectors.toMap(o -> o.getCpCPhyWarehouseId() + "_" + o.getPsCSkuEcode(), o -> o, (a1, a2) -> a1));

        List<SgBStorage> sgBStorages = sgBStorageService.list();
        // Grouping only yields distinct keys; the update below filters by warehouse id and SKU
        // code, not by the rows in each group.
        Map<String, List<SgBStorage>> storeMap = sgBStorages.stream().collect(Collectors.groupingBy(o -> o.getCpCPhyWarehouseId() + "_" + o.getPsCSkuEcode()));

        for (Map.Entry<String, List<SgBStorage>> entry : storeMap.entrySet()) {
            String key = entry.getKey();
            SgBPhyStorage sgBPhyStorage = phyStorageMap.get(key);
            if(sgBPhyStorage != null) {
                // One statement updates every logical row for that warehouse and SKU. amt_cost and
                // forex_amt_cost are computed in SQL from each row's own qty_storage times the
                // copied unit cost.
                sgBStorageService.update(Wrappers.<SgBStorage>lambdaUpdate()
                        .set(BaseDo::getUpdateTime, new Date())
                        .set(SgBStorage::getCurrency, sgBPhyStorage.getCurrency())
                        .set(SgBStorage::getExchangeRate, sgBPhyStorage.getExchangeRate())
                        .set(SgBStorage::getPriceCost, sgBPhyStorage.getPriceCost())
                        .setSql("amt_cost = qty_storage * "+sgBPhyStorage.getPriceCost())
                        .set(SgBStorage::getForexPriceCost, sgBPhyStorage.getForexPriceCost())
                        .setSql("forex_amt_cost = qty_storage * "+sgBPhyStorage.getForexPriceCost())
                        .eq(SgBStorage::getCpCPhyWarehouseId, sgBPhyStorage.getCpCPhyWarehouseId())
                        .eq(SgBStorage::getPsCSkuEcode, sgBPhyStorage.getPsCSkuEcode())
                );
            }else{
                SgBasicBatchVo.BatchErrorItem batchErrorItem = new SgBasicBatchVo.BatchErrorItem();
                batchErrorItem.setId(id.incrementAndGet());
                // The message shows the composite key, not a bare warehouse id.
                batchErrorItem.setMessage(CharSequenceUtil.format("逻辑仓更新外汇成本失败，实体仓id:{},未查询到实体仓库存信息", key));
                msgList.add(batchErrorItem);
            }
        }

        return msgList;
    }
}

/*
 * Seeds stock in every futures-type warehouse by generating audited "other inbound" bills for each
 * SKU returned by the product adapter's status query. sgInitializeFuturesInventory holds a Redis
 * lock and loads the warehouses and the SKU list once. It then calls exec through the self proxy
 * for each warehouse that has a main store. exec splits the SKUs into those with no
 * effective-batch record in that store, which get a configured default batch code, and those with
 * one, which reuse one existing batch each. buildInSaveDto turns both groups into lines of 999999
 * units, and exec saves them in bills of at most 100 lines.
 */
package com.valsalin.sg.warehouse.service.in;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.common.WarehouseTypeEnum;
import com.valsalin.sg.basic.model.entity.SgBStorageEffective;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBStorageEffectiveService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherSaveDto;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherSaveAndAuditBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgInitializeFuturesInventoryBiz{
    private static final Logger log = LoggerFactory.getLogger(SgInitializeFuturesInventoryBiz.class);

    @Resource
    private PsAdapter psAdapter;

    @Resource
    private SgBStorageEffectiveService sgBStorageEffectiveService;
    @Resource
    private SgBPhyInOtherSaveAndAuditBiz phyInOtherSaveAndAuditBiz;

    @Autowired
    private MdmAdapter mdmAdapter;

    @Lazy
    @Autowired
    private SgInitializeFuturesInventoryBiz self;
    /**
     * The param argument is never read, and the method returns success even when everything inside
     * failed; errors only reach the log. Every call uses the same lock key, so concurrent calls
     * contend for one lock, and the finally block releases it on every path.
     */
    public ApiResponse<String> sgInitializeFuturesInventory(String param) {
        String lockKey = "INITIALIZE_FUTURES_INVENTORY:sysStock";
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            List<SgWarehouse> warehouseList = StoreManager.getBean().getWarehousesByType(WarehouseTypeEnum.FUTURES.getCode());
            if(CollectionUtils.isNotEmpty(warehouseList)){
                // The SKU list is fetched once and shared by all warehouses; if it is empty, no
                // warehouse is processed.
                List<QueryInteriorSkuVO> queryInteriorSkuVOList = psAdapter.getBaseSkuListByStatus(2);
                if(CollectionUtils.isNotEmpty(queryInteriorSkuVOList)){
                    for(SgWarehouse warehouse :warehouseList){
                        // Each warehouse gets its own try block, so an exception from one exec
                        // call (whose transaction then rolls back) is logged by message only and
                        // the loop carries on with the next warehouse.
                        try {
                            SgStore sgStore = StoreManager.getBean().getMainStrore(warehouse.getCode());
                            // Warehouses without a main store are skipped without any log entry.
                            if(sgStore!=null){
                                self.exec(warehouse,sgStore,queryInteriorSkuVOList);
                            }
                        }catch (Exception e){
                            log.error(e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.error("{} error: ", this.getClass().getName(), e);
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        return ApiResponse.success();
    }
    @Transactional(rollbackFor = Exception.class)
    public void exec(SgWarehouse warehouse,SgStore sgStore,List<QueryInteriorSkuVO> queryInteriorSkuVOList) throws ParseException {
        List<Long> psSkuIdList = queryInteriorSkuVOList.stream().map(QueryInteriorSkuVO::getSkuId).collect(Collectors.toList());
        // Lookup used by buildInSaveDto to fill line details; when two VOs share a SKU id, the
        // merge function keeps the first.
        Map<Long, QueryInteriorSkuVO>	skuIdMap = queryInteriorSkuVOList.stream().collect(Collectors.toMap(QueryInteriorSkuVO::getSkuId,(vo)->vo,(v1,v2)->v1));
        List<Long> psSkuIdsByDefault = new ArrayList<>();//需要发起默认入库单
        List<SgBStorageEffective> unique = new ArrayList<>();//有效期批次号批量的的商品
        // A single query fetches the effective records of all requested SKUs in this store; if it
        // returns nothing, every SKU gets a default-batch line.
        List<SgBStorageEffective> sgBStorageEffectives = sgBStorageEffectiveService.selectListByPsSkuCodeAndStoreId(sgStore.getId(), psSkuIdList);
        if(CollectionUtils.isEmpty(sgBStorageEffectives)){
            psSkuIdsByDefault.addAll(psSkuIdList);
        }else{
            //比较差异
            List<Long> sgBStorageEffectivesPsSkuIds = sgBStorageEffectives.stream().map(SgBStorageEffective::getPsCSkuId).collect(Collectors.toList());
            Set<Long> sgBStorageEffectivesPsSkuIdSet = Set.copyOf(sgBStorageEffectivesPsSkuIds);
            // This filter and the next one split psSkuIdList into two parts. Example: requested
            // [1,2,3] with records only for 2 and 3 gives default [1] and existing [2,3].
            List<Long> difference = psSkuIdList.stream().filter(psSkuid -> !sgBStorageEffectivesPsSkuIdSet.contains(psSkuid)).collect(Collectors.toList());
            psSkuIdsByDefault.addAll(difference);
            //已有有效批次的商品
            List<Long> containsSkuId = psSkuIdList.stream().filter(psSkuid->sgBStorageEffectivesPsSkuIdSet.contains(psSkuid)).collect(Collectors.toList());
            // A second query covers only the SKUs that already have records. After de-duplication
            // each SKU keeps exactly one record, namely the first one for that SKU in the order
            // the query returns.
            List<SgBStorageEffective> sgBStorageEffectivesnew = sgBStorageEffectiveService.selectListByPsSkuCodeAndStoreIdAndCount(sgStore.getId(), containsSkuId);
            if(CollectionUtils.isNotEmpty(sgBStorageEffectivesnew)){
                // 去重
                Map<Long, SgBStorageEffective> uniqueByPsCSkuId = sgBStorageEffectivesnew.stream().collect(
                        Collectors.toMap(SgBStorageEffective::getPsCSkuId, Function.identity(),
                                (existing, replacement) -> existing) // 如果有键冲突，保留第一个出现的对象
                );
                List<SgBStorageEffective> uniqueSgBStorageEffectives = new ArrayList<>(uniqueByPsCSkuId.values());
                if(CollectionUtils.isNotEmpty(uniqueSgBStorageEffectives)){
                    unique.addAll(uniqueSgBStorageEffectives);
                }
            }
        }
        // No bill is built when both lists are empty.
        if(CollectionUtils.isNotEmpty(unique) || CollectionUtils.isNotEmpty(psSkuIdsByDefault)){
            // This code only seeds the header; the loop below overwrites the source code for each
            // group.
            String batchCode = "FUTURES"+System.currentTimeMillis();
            SgBPhyInOtherBillSaveDto  dto = buildInSaveDto(psSkuIdsByDefault,unique,warehouse,sgStore,skuIdMap,batchCode);
            SgBPhyInOtherSaveDto  main = dto.getMain();
            List<SgBPhyInOtherItemSaveDto>	itemList = dto.getItemList();
            // 将列表按每100个元素进行切割
            int groupSize = 100;
            // Ceiling division gives the group count: 250 lines make (250+99)/100 = 3 groups of
            // 100, 100 and 50, while 0 lines make no groups.
            List<List<SgBPhyInOtherItemSaveDto>> groupedList = IntStream.range(0, (itemList.size() + groupSize - 1) / groupSize)
                    .mapToObj(i -> itemList.stream().skip(i * groupSize).limit(groupSize).collect(Collectors.toList()))
                    .collect(Collectors.toList());
            for(List<SgBPhyInOtherItemSaveDto>	inOtherItemSaveDtos:groupedList){
                // Every group bill reuses the same main header object; setSourcecode changes it in
                // place before each save.
                SgBPhyInOtherBillSaveDto dtoNew = new SgBPhyInOtherBillSaveDto();
                String batchCodeNew = "FUTURES"+System.currentTimeMillis();
                main.setSourcecode(batchCodeNew);
                dtoNew.setMain(main);
                dtoNew.setItemList(inOtherItemSaveDtos);
                // The group's code is also passed to save separately. A failed response is logged
                // and the loop moves on to the next group.
                ApiResponse apiResponse = phyInOtherSaveAndAuditBiz.save(dtoNew,batchCodeNew);
                if(!apiResponse.isSuccess()){
                    log.error("生成其他入失败：{},{}",batchCodeNew,apiResponse.getDesc());
                }
            }
        }
    }
    /**
     * Builds one header plus item lines, with the lines for existing effective batches first and
     * the default-batch lines after them. The region ids are fixed at 0 and the sender and region
     * names are fixed literals.
     */
    private SgBPhyInOtherBillSaveDto buildInSaveDto(List<Long> psSkuIdsByDefault,List<SgBStorageEffective> unique,SgWarehouse sgWarehouse,SgStore sgStore,Map<Long, QueryInteriorSkuVO>	skuMap,String batchCode) throws ParseException {
        SgBPhyInOtherSaveDto main = new SgBPhyInOtherSaveDto();
        main.setSourcecode(batchCode);//单号
        main.setBillDate(new Date());
        main.setHasAuto(1); //是否自动释放
        main.setCreateTime(new Date());
        main.setBillType(2);
        main.setCpCRegionProvinceId(0L);
        main.setCpCRegionCityId(0L);
        main.setCpCRegionAreaId(0L);
        main.setCpCPhyWarehouseId(sgWarehouse.getId());
        main.setCpCPhyWarehouseEcode(sgWarehouse.getCode());
        main.setCpCPhyWarehouseEname(sgWarehouse.getName());
        main.setCpCStoreId(sgStore.getId());
        main.setCpCStoreEcode(sgStore.getCode());
        main.setCpCStoreEname(sgStore.getName());
        main.setSendName("admin");
        main.setSendMobile("12321232123");
        main.setSendAddress("admin");
        main.setCpCRegionProvinceEname("admin");
        main.setCpCRegionCityEname("admin");
        main.setCpCRegionAreaEname("admin");
        // 定义日期格式
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        List<SgBPhyInOtherItemSaveDto> itemList = new ArrayList<>();
        // Every line, existing batch or default, gets this same fixed quantity.
        BigDecimal qtyAdd = new BigDecimal("999999");
        for(SgBStorageEffective sgBStorageEffective:unique){
            QueryInteriorSkuVO skuVO = skuMap.get(sgBStorageEffective.getPsCSkuId());
            SgBPhyInOtherItemSaveDto itemSaveDto = new SgBPhyInOtherItemSaveDto();
            itemSaveDto.setPsSkuType(skuVO.getType());
            itemSaveDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode());
            itemSaveDto.setPWmsThirdCode(skuVO.getWmsThirdPlatformCode());
            itemSaveDto.setMiniUnitQty(qtyAdd);
            Integer packingQty = 1;
            // Since packingQty is 1, dividing at scale 0 and rounding down leaves 999999. With a
            // packingQty of 12 it would give 83333.
            BigDecimal realOut = qtyAdd.divide(new BigDecimal(packingQty), 0, RoundingMode.DOWN);
            itemSaveDto.setQty(realOut);
            // The batch code, production date and expiry date are copied from the existing
            // effective record.
            itemSaveDto.setBatchCode(sgBStorageEffective.getBatchCode());
            itemSaveDto.setProductDate(sgBStorageEffective.getProductDate());
            itemSaveDto.setExpireDate(sgBStorageEffective.getExpireDate());
            itemSaveDto.setPriceCostActual(BigDecimal.ZERO);
            itemSaveDto.setQtyIn(BigDecimal.ZERO);
            itemSaveDto.setQtyDiff(BigDecimal.ZERO);
            itemSaveDto.setAmtListIn(BigDecimal.ZERO);
            itemSaveDto.setPsProClassify(skuVO.getClassify());
            itemSaveDto.setBarCode(skuVO.getBarCode());
            itemSaveDto.setPsCSkuEcode(skuVO.getSkuCode());
            itemSaveDto.setPsCSkuId(skuVO.getSkuId());
            itemSaveDto.setPsCSpec1Ecode(skuVO.getSkuCode()); //sku_code
            itemSaveDto.setPsCSpec1Id(skuVO.getSkuId()); //sku_id
            itemSaveDto.setPsCSpec1Ename(skuVO.getSkuName());//sku_name
            itemSaveDto.setPsCProId(skuVO.getSpuId()); //spu_id
            itemSaveDto.setPsCProEcode(skuVO.getSpuCode());//spu_code
            itemSaveDto.setPsCProEname(skuVO.getSpuName());//spu_name
            itemSaveDto.setPsCBrandId(skuVO.getPsBrandId());//品牌id
            itemSaveDto.setPsCBrandName(skuVO.getPsBrandName());//品牌名称
            // A missing counter price counts as zero. The list amount is price × qty, so 2.50 ×
            // 999999 gives 2499997.50.
            itemSaveDto.setPriceList(Optional.ofNullable(skuVO.getCounterPrice()).orElse(BigDecimal.ZERO));
            itemSaveDto.setAmtList(Optional.ofNullable(skuVO.getCounterPrice()).orElse(BigDecimal.ZERO).multiply(itemSaveDto.getQty()));
            itemList.add(itemSaveDto);
        }
        // 明细。默认入库
        String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");
        for(Long psSkuId:psSkuIdsByDefault){
            QueryInteriorSkuVO skuVO = skuMap.get(psSkuId);
            SgBPhyInOtherItemSaveDto itemSaveDto = new SgBPhyInOtherItemSaveDto();
            itemSaveDto.setPsSkuType(skuVO.getType());
            itemSaveDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode());
            itemSaveDto.setPWmsThirdCode(skuVO.getWmsThirdPlatformCode());
            itemSaveDto.setMiniUnitQty(qtyAdd);
            Integer packingQty = 1;
            BigDecimal realOut = qtyAdd.divide(new BigDecimal(packingQty), 0, RoundingMode.DOWN);
            itemSaveDto.setQty(realOut);
            itemSaveDto.setBatchCode(defaultEffectiveBatchCode);
            // The default lines get fixed production and expiry dates, and these literals are
            // parsed again on each iteration.
            itemSaveDto.setProductDate(sdfOutput.format(sdfInput.parse("2024-01-01 00:00:00")));
            itemSaveDto.setExpireDate(sdfOutput.format(sdfInput.parse("2099-01-01 00:00:00")));
            itemSaveDto.setPriceCostActual(BigDecimal.ZERO);
            itemSaveDto.setQtyIn(BigDecimal.ZERO);
            itemSaveDto.setQtyDiff(BigDecimal.ZERO);
            itemSaveDto.setAmtListIn(BigDecimal.ZERO);
            itemSaveDto.setPsProClassify(skuVO.getClassify());
            itemSaveDto.setBarCode(skuVO.getBarCode());
            itemSaveDto.setPsCSkuEcode(skuVO.getSkuCode());
            itemSaveDto.setPsCSkuId(skuVO.getSkuId());
            itemSaveDto.setPsCSpec1Ecode(skuVO.getSkuCode()); //sku_code
            itemSaveDto.setPsCSpec1Id(skuVO.getSkuId()); //sku_id
            itemSaveDto.setPsCSpec1Ename(skuVO.getSkuName());//sku_name
            itemSaveDto.setPsCProId(skuVO.getSpuId()); //spu_id
            itemSaveDto.setPsCProEcode(skuVO.getSpuCode());//spu_code
            itemSaveDto.setPsCProEname(skuVO.getSpuName());//spu_name
            itemSaveDto.setPsCBrandId(skuVO.getPsBrandId());//品牌id
            itemSaveDto.setPsCBrandName(skuVO.getPsBrandName());//品牌名称
            itemSaveDto.setPriceList(Optional.ofNullable(skuVO.getCounterPrice()).orElse(BigDecimal.ZERO));
            itemSaveDto.setAmtList(Optional.ofNullable(skuVO.getCounterPrice()).orElse(BigDecimal.ZERO).multiply(itemSaveDto.getQty()));
            itemList.add(itemSaveDto);
        }
        // The wrapper holds every line unsplit; exec does the splitting into groups of 100.
        SgBPhyInOtherBillSaveDto dto = new SgBPhyInOtherBillSaveDto();
        dto.setMain(main);
        dto.setItemList(itemList);
        return dto;
    }


}

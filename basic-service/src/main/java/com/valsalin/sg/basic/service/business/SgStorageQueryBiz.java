/*
 * Serves stock queries over virtual, effective and physical warehouse storage. Most methods
 * delegate to the injected services and convert the returned entities to view objects wrapped in
 * ApiResponse. The OC-facing queries then fill each record's cost price from physical storage rows
 * matched on warehouse id and SKU code, and round amount fields through BigDecimalFormatUtils. The
 * supply-strategy query first resolves warehouse ids from a department's strategy priorities
 * through SgSupplyStrategyBiz, and then queries stock for those warehouses and SKUs.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgStorageSumBySkuVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBPhyStorageVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageQueryVo;
import com.valsalin.sg.basic.api.model.vo.supply.strategy.SgSupplyStrategyPriorityVO;
import com.valsalin.sg.basic.model.common.SupplyStrategyPriorityApplicationScopeEnum;
import com.valsalin.sg.basic.model.dto.SgElcStorageQueryDto;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityInfoDTO;
import com.valsalin.sg.basic.model.dto.storage.SgStorageHaveDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOcQueryDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryBySupplyStrategyDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBStorage;
import com.valsalin.sg.basic.model.entity.SgBStorageEffective;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgBStorageEffectiveService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.config.SgStoreConfig;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.BigDecimalFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SgStorageQueryBiz {

    @Autowired
    SgBStorageService sgBStorageService;
    @Autowired
    SgStoreConfig sgStoreConfig;
    @Autowired
    SgBPhyStorageService sgBPhyStorageService;
    @Autowired
    private SgSupplyStrategyBiz sgSupplyStrategyBiz;
    @Autowired
    SgBStorageEffectiveService sgBStorageEffectiveService;
    /**
     * Validates the request with checkParams before any database access. A failed check returns
     * only its description. Both exclusion flags and all three id lists are passed to the storage
     * service unchanged.
     */
    public ApiResponse<List<SgBStorageQueryVo>> queryStorage(SgStorageQueryDto dto, boolean excludeZero, boolean excludeNonPositiveAvailable){
        ApiResponse checkResponse = checkParams(dto);
        if(!checkResponse.isSuccess()){
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<Long> storeIds = dto.getStoreIds();
        List<String> skuEcodes = dto.getSkuEcodes();
        List<Long> phyWarehouseIds = dto.getPhyWarehouseIds();
        //是否需要排除为0的库存
        List<SgBStorage> resultList = sgBStorageService.selectQtyByStoreAndSku(storeIds,skuEcodes,excludeZero,excludeNonPositiveAvailable,phyWarehouseIds);
        // Always returns success once validation passes; an empty result from the service is still
        // a success.
        return ApiResponse.success(BeanConvertUtil.convertList(resultList,SgBStorageQueryVo.class));
    }

    /**
     * Exactly one of store ids or physical warehouse ids must be non-empty. A non-empty SKU list
     * may hold at most 500 codes, and an empty SKU list passes. For example, store ids [1] with
     * 600 codes fail on the limit, 500 codes pass, and store plus warehouse ids together fail.
     */
    private ApiResponse checkParams(SgStorageQueryDto dto){
        int maxQueryLimit = 500;
        List<Long> storeIds = dto.getStoreIds();
        List<Long> phyWarehouseIds = dto.getPhyWarehouseIds();
        List<String> skuEcodes = dto.getSkuEcodes();
        if(CollectionUtils.isEmpty(storeIds) && CollectionUtils.isEmpty(phyWarehouseIds)){
            return ApiResponse.failed("店仓或实体仓不能同时为空！");
        }
        if(!CollectionUtils.isEmpty(storeIds) && !CollectionUtils.isEmpty(phyWarehouseIds)){
            return ApiResponse.failed("店仓和实体仓不能同时查询！");
        }
        if(!CollectionUtils.isEmpty(skuEcodes) && skuEcodes.size() > maxQueryLimit){
            return ApiResponse.failed("商品条码的查询件数超过最大限制！");
        }
        return ApiResponse.success();
    }
    //根据oc传过来的参数查询虚拟库存
    public ApiResponse<Page<SgBStorageQueryVo>> queryByOc(SgStorageOcQueryDto dto) {
        // Paged query; convertPage keeps the page wrapper, so paging data is returned together
        // with the converted records.
        Page<SgBStorage> pageInfo = sgBStorageService.queryByOc(dto);
        Page<SgBStorageQueryVo> voPage = BeanConvertUtil.convertPage(pageInfo, SgBStorageQueryVo.class);

        // 填充成本价
        List<SgBStorageQueryVo> records = voPage.getRecords();
        if (CollUtil.isNotEmpty(records)) {
            // SKU codes and warehouse ids are collected from the current page's records only, so a
            // single extra physical storage query covers the whole page.
            List<String> skuCodes = Lists.newArrayList();
            List<Long> warehouseIds = Lists.newArrayList();
            records.stream().forEach(o -> {
                skuCodes.add(o.getPsCSkuEcode());
                warehouseIds.add(o.getCpCPhyWarehouseId());
            });
            // 查询实体仓成本价
            SgStorageQueryDto sgStorageQueryDto = new SgStorageQueryDto();
            sgStorageQueryDto.setPhyWarehouseIds(warehouseIds);
            sgStorageQueryDto.setSkuEcodes(skuCodes);
            List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.queryPhyStorageBySkuCodes(sgStorageQueryDto);
            // 组装成本价
            for (SgBStorageQueryVo record : records) {
                for (SgBPhyStorage sgBPhyStorage : sgBPhyStorages) {
                    // The cost query receives the two lists separately, so each record is matched
                    // here on its exact warehouse and SKU pair. If several rows match, the last
                    // one in the list sets the price; with no match the price stays as converted.
                    // This comparison calls equals on the record's own values, whereas the later
                    // methods use ObjectUtil.equals.
                    if (record.getCpCPhyWarehouseId().equals(sgBPhyStorage.getCpCPhyWarehouseId()) && record.getPsCSkuEcode().equals(sgBPhyStorage.getPsCSkuEcode())) {
                        record.setPriceCost(sgBPhyStorage.getPriceCost());
                    }
                }

            }
        }
        // 已经包含了成本价 这里进行处理金额类 数据的进位法
        BigDecimalFormatUtils.formatAmt(records);

        // The records were changed in place, so the returned page carries the filled and formatted
        // values.
        return ApiResponse.success(voPage);
    }

    public ApiResponse<Boolean> haveStorage(SgStorageHaveDto dto) {
        // Wraps the service's boolean answer as a success; no validation is done at this level.
        return ApiResponse.success(sgBStorageService.haveStorage(dto));
    }

    public ApiResponse<List<SgBPhyStorageVO>> queryPhyStorage(SgStorageQueryDto dto) {
        // Unlike queryStorage, this does not go through checkParams, so nothing here limits the
        // number of SKU codes.
        List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.queryPhyStorageBySkuCodes(dto);
        return ApiResponse.success(BeanConvertUtil.convertList(sgBPhyStorages, SgBPhyStorageVO.class));
    }

    public ApiResponse<List<SgBStorageQueryVo>> queryStorageBySku(SgStorageQueryDto dto) {
        // Reads through the physical storage service, but the rows it returns are SgBStorage and
        // convert to the virtual storage view type.
        List<SgBStorage> sgBPhyStorages = sgBPhyStorageService.queryStorageBySku(dto);
        return ApiResponse.success(BeanConvertUtil.convertList(sgBPhyStorages, SgBStorageQueryVo.class));
    }

    //根据oc传过来的参数查询虚拟库存包含成本价
    public ApiResponse<List<SgBStorageQueryVo>> queryStorageIncludePriceCost(SgStorageOcQueryDto dto) {

        // Effective storage is chosen only when the flag is non-null and true; null counts as
        // false.
        Boolean isQueryEffectiveStorage = !ObjectUtil.isNull(dto.getIsQueryEffectiveStorage()) && dto.getIsQueryEffectiveStorage();

        List<SgBStorageQueryVo> records = new ArrayList<>();
        if(isQueryEffectiveStorage){
            // A missing redundantDays becomes 0 and is written back into the caller's dto before
            // the effective storage service reads it.
            Integer redundantDays = Objects.isNull(dto.getRedundantDays())?0:dto.getRedundantDays();
            dto.setRedundantDays(redundantDays);
            List<SgBStorageEffective> list = sgBStorageEffectiveService.queryStorage(dto);
            // Effective and virtual storage rows both convert to the same view type, so the cost
            // filling below works the same for either source.
            records = BeanConvertUtil.convertList(list, SgBStorageQueryVo.class);
        }else {
            List<SgBStorage> list = sgBStorageService.queryStorage(dto);
            records = BeanConvertUtil.convertList(list, SgBStorageQueryVo.class);
        }
        // 填充成本价
        if (CollUtil.isNotEmpty(records)) {
            // Records come from a full list rather than a page, so the cost lookup below covers
            // every returned row in one call.
            List<String> skuCodes = Lists.newArrayList();
            List<Long> warehouseIds = Lists.newArrayList();
            records.forEach(o -> {
                skuCodes.add(o.getPsCSkuEcode());
                warehouseIds.add(o.getCpCPhyWarehouseId());
            });
            // 查询实体仓成本价
            SgStorageQueryDto sgStorageQueryDto = new SgStorageQueryDto();
            sgStorageQueryDto.setPhyWarehouseIds(warehouseIds);
            sgStorageQueryDto.setSkuEcodes(skuCodes);
            List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.queryPhyStorageBySkuCodes(sgStorageQueryDto);
            // 组装成本价
            for (SgBStorageQueryVo record : records) {
                for (SgBPhyStorage sgBPhyStorage : sgBPhyStorages) {
                    // ObjectUtil.equals compares null values without throwing and treats two nulls
                    // as equal, so a record with a null field does not stop the loop.
                    if (ObjectUtil.equals(record.getCpCPhyWarehouseId(), sgBPhyStorage.getCpCPhyWarehouseId()) && ObjectUtil.equals(record.getPsCSkuEcode(), sgBPhyStorage.getPsCSkuEcode())) {
                        record.setPriceCost(sgBPhyStorage.getPriceCost());
                    }
                }

            }
        }
        // 已经包含了成本价 这里进行处理金额类 数据的进位法
        BigDecimalFormatUtils.formatAmt(records);

        // An empty query result is still returned as success with an empty list.
        return ApiResponse.success(records);
    }

    //根据oc传过来的参数查询虚拟库存包含成本价无权限
    public ApiResponse<List<SgBStorageQueryVo>> queryStorageIncludePriceCostNoPermission(SgStorageOcQueryDto dto) {

        // Follows the same flow as queryStorageIncludePriceCost, except that both storage reads
        // use the services' NoPermission queries; the cost lookup and rounding are identical.
        Boolean isQueryEffectiveStorage = !ObjectUtil.isNull(dto.getIsQueryEffectiveStorage()) && dto.getIsQueryEffectiveStorage();

        List<SgBStorageQueryVo> records = new ArrayList<>();
        if(isQueryEffectiveStorage){
            Integer redundantDays = Objects.isNull(dto.getRedundantDays())?0:dto.getRedundantDays();
            dto.setRedundantDays(redundantDays);
            // Also depends on redundantDays having been defaulted to 0 on the line above.
            List<SgBStorageEffective> list = sgBStorageEffectiveService.queryStorageNoPermission(dto);
            records = BeanConvertUtil.convertList(list, SgBStorageQueryVo.class);
        }else {
            List<SgBStorage> list = sgBStorageService.queryStorageNoPermission(dto);
            records = BeanConvertUtil.convertList(list, SgBStorageQueryVo.class);
        }
        // 填充成本价
        if (CollUtil.isNotEmpty(records)) {
            List<String> skuCodes = Lists.newArrayList();
            List<Long> warehouseIds = Lists.newArrayList();
            records.forEach(o -> {
                skuCodes.add(o.getPsCSkuEcode());
                warehouseIds.add(o.getCpCPhyWarehouseId());
            });
            // 查询实体仓成本价
            SgStorageQueryDto sgStorageQueryDto = new SgStorageQueryDto();
            sgStorageQueryDto.setPhyWarehouseIds(warehouseIds);
            sgStorageQueryDto.setSkuEcodes(skuCodes);
            List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.queryPhyStorageBySkuCodes(sgStorageQueryDto);
            // 组装成本价
            for (SgBStorageQueryVo record : records) {
                for (SgBPhyStorage sgBPhyStorage : sgBPhyStorages) {
                    if (ObjectUtil.equals(record.getCpCPhyWarehouseId(), sgBPhyStorage.getCpCPhyWarehouseId()) && ObjectUtil.equals(record.getPsCSkuEcode(), sgBPhyStorage.getPsCSkuEcode())) {
                        record.setPriceCost(sgBPhyStorage.getPriceCost());
                    }
                }

            }
        }
        // 已经包含了成本价 这里进行处理金额类 数据的进位法
        BigDecimalFormatUtils.formatAmt(records);

        return ApiResponse.success(records);
    }

    public ApiResponse<List<SgBStorageQueryVo>> queryStorageByRange(SgStorageOcQueryDto dto) {
        // The dto goes straight to the physical storage service; queryStoreBySupplyStrategy below
        // makes the same call with a dto it builds itself.
        List<SgBStorage> sgBPhyStorages = sgBPhyStorageService.queryStorageByRange(dto);
        return ApiResponse.success(BeanConvertUtil.convertList(sgBPhyStorages, SgBStorageQueryVo.class));
    }

    /**
     * 根据供货仓查询库存
     *
     * @param queryDto queryDto
     * @return 库存
     */
    public ApiResponse<List<SgStorageSumBySkuVO>> queryQtyByWarehouse(SgElcStorageQueryDto queryDto) {
        return ApiResponse.success(sgBPhyStorageService.queryQtyByWarehouse(queryDto));
    }

    /**
     * 根据供货策略查询库存
     */
    public ApiResponse<List<SgBStorageQueryVo>> queryStoreBySupplyStrategy(SgStorageQueryBySupplyStrategyDto sgStorageQueryBySupplyStrategyDto) {
        // 根据部门查询供货策略
        SgSupplyStrategyPriorityInfoDTO strategyQueryDTO = new SgSupplyStrategyPriorityInfoDTO();
        // Only the business type and department id from the request go into the strategy lookup.
        strategyQueryDTO.setBusinessType(sgStorageQueryBySupplyStrategyDto.getBusinessType());
        strategyQueryDTO.setMdmDepartmentId(sgStorageQueryBySupplyStrategyDto.getMdmDepartmentId());
        List<Integer> applicationScopes = new ArrayList<>();
        // Restricts the lookup to priorities whose application scope is ALL or AUTO.
        applicationScopes.add(SupplyStrategyPriorityApplicationScopeEnum.ALL.getValue());
        applicationScopes.add(SupplyStrategyPriorityApplicationScopeEnum.AUTO.getValue());
        strategyQueryDTO.setApplicationScopes(applicationScopes);
        ApiResponse<List<SgSupplyStrategyPriorityVO>> response = sgSupplyStrategyBiz.queryPrioritiyByDepartmentNodup(strategyQueryDTO);
        if (!response.isSuccess()) {
            // A failed strategy lookup is passed on with null content and the lookup's
            // description.
            return ApiResponse.failed(null, response.getDesc());
        }
        List<SgSupplyStrategyPriorityVO> content = response.getContent();
        // Takes one warehouse id per returned priority, in the order returned, without filtering.
        List<Long> sgWarehouseIds = content.stream().map(SgSupplyStrategyPriorityVO::getSgWarehouseId).collect(Collectors.toList());
        // 没有有效的供货策略
        if (CollUtil.isEmpty(sgWarehouseIds)) {
            // With no warehouses there is no stock to read, so this returns an empty list as
            // success rather than a failure.
            return ApiResponse.success(new ArrayList<>());
        }
        SgStorageOcQueryDto queryDto = new SgStorageOcQueryDto();
        // Only the SKU ids and the resolved warehouse ids are set, so the range query is limited
        // to those SKUs in those warehouses.
        queryDto.setPsSkuIdList(sgStorageQueryBySupplyStrategyDto.getPsSkuIdList());
        queryDto.setWarehouseIds(sgWarehouseIds);
        List<SgBStorage> sgBStorages = sgBPhyStorageService.queryStorageByRange(queryDto);
        // Converts the stock rows without the cost filling or rounding used by the OC queries.
        return ApiResponse.success(BeanConvertUtil.convertList(sgBStorages, SgBStorageQueryVo.class));
    }
}

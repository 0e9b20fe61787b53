/*
 * Compares each physical-warehouse stock row with the quantity that a WMS or a third-party
 * inventory table reports, and keeps one contrast record per stock row plus its batch and expiry
 * rows. Three entry points all end in contrast: one takes stock ids, one takes effective-view ids,
 * and a scheduled scan reads pages under one Redis lock. contrast loads warehouses, SKUs and two
 * quantity maps in bulk. getSgPhyStorageContrastWmsDtoListAndRequestWms then turns each row into a
 * dto through a set of checks and one query, and saveContrastWms writes each dto under a per-row
 * lock. The difference is the stock quantity minus (WMS quantity minus the not-shipped quantity),
 * taken as an absolute value.
 */
package com.valsalin.sg.warehouse.service.out;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.model.dto.SgBPhyInResultUnReviewedItemDTO;
import com.valsalin.sg.basic.model.dto.SgPhyOutResultItemWmsNotShipDTO;
import com.valsalin.sg.basic.model.dto.storage.SgPhyStorageContrastWmsDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageContrastWms;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffective;
import com.valsalin.sg.basic.model.entity.SgInventoryQueryFromThird;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.model.entity.VSgBPhyStorageEffective;
import com.valsalin.sg.basic.service.SgBPhyStorageContrastWmsService;
import com.valsalin.sg.basic.service.SgBPhyStorageEffectiveService;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgInventoryQueryFromThirdService;
import com.valsalin.sg.basic.service.VSgBPhyStorageEffectiveService;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.wms.model.back.SgInventoryQueryWmsBackDto;
import com.valsalin.sg.wms.model.dto.SgInventoryQueryDto;
import com.valsalin.sg.wms.service.business.SgWmsService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 实体仓库存对比wms
 */
@Slf4j
@Service
public class SgPhyStorageContrastWmsBiz {

    @Resource
    private SgBPhyStorageService sgBPhyStorageService;
    @Resource
    private SgWarehouseBiz sgWarehouseBiz;
    @Autowired
    SgWmsService sgWmsService;
    @Autowired
    SkuApi skuApi;

    /**
     * Looked up by stock id in saveContrastWms to choose between inserting and updating a contrast
     * record.
     */
    @Resource
    SgBPhyStorageContrastWmsService sgBPhyStorageContrastWmsService;
    /**
     * Supplies the ids of new contrast records and of every expiry row built in queryFromTempTable
     * and requestWms.
     */
    @Resource
    IdSequenceGenerator idSequenceGenerator;

    /**
     * Fills the base system columns before each insert and each update of a contrast record.
     */
    @Resource
    BaseDaoInitialService initialService;

    /**
     * Holds the expiry rows; saveEffective deletes them by stock id and batch-inserts the new
     * list.
     */
    @Resource
    SgBPhyStorageEffectiveService sgBPhyStorageEffectiveService;

    /**
     * Gives the quantities WMS holds but has not shipped, as rows that carry a SKU id, SKU code
     * and warehouse id.
     */
    @Resource
    SgPhyOutResultService sgPhyOutResultService;
    /**
     * Gives the quantities on inbound results not yet reviewed, in the same SKU and warehouse
     * shape.
     */
    @Resource
    SgBPhyInResultItemService sgBPhyInResultItemService;
    /**
     * A view whose rows each carry a stock id; sysEffective uses it to turn its ids into stock
     * rows.
     */
    @Resource
    VSgBPhyStorageEffectiveService vSgBPhyStorageEffectiveService;
    /**
     * The third-party inventory table that is read instead of WMS for warehouses whose call type
     * is 3.
     */
    @Resource
    SgInventoryQueryFromThirdService sgInventoryQueryFromThirdService;
    /**
     * Reads the PURCHASE_PASS_THIRD_PARTY setting, a string that is searched for warehouse codes.
     */
    @Resource
    MdmAdapter mdmAdapter;
    /**
     * 按id更新实体仓库存wms对比
     */
    public ApiResponse<Void> contrastWmsApi(List<Long> ids) {

        // The ids are stock row ids; if no rows come back, the assertion in contrast throws
        // instead of returning failed.
        List<SgBPhyStorage> sgBPhyStorageList = sgBPhyStorageService.listByIds(ids);
        return contrast(sgBPhyStorageList);
    }

    /**
     * 单个系统效期处理
     */
    public ApiResponse<Void> sysEffective(List<Long> ids) {
        // 从视图查询
        List<VSgBPhyStorageEffective> vSgBPhyStorageEffectives = vSgBPhyStorageEffectiveService.listByIds(ids);
        if (CollectionUtils.isNotEmpty(vSgBPhyStorageEffectives)) {

            // The view ids map to storage ids, and a set removes repeats. Several view rows can
            // share one storage row.
            Set<Long> sgBPhyStorageIdSet = vSgBPhyStorageEffectives.stream().map(VSgBPhyStorageEffective::getSgBPhyStorageId).collect(Collectors.toSet());
            // Contrast works on whole stock rows, so handling one view row refreshes all expiry
            // rows of its stock row.
            List<SgBPhyStorage> sgBPhyStorageList =sgBPhyStorageService.listByIds(sgBPhyStorageIdSet);
            return contrast(sgBPhyStorageList);
        }
        // Only reached when none of the ids exist in the view.
        return ApiResponse.failed("找不到对应的视图数据");
    }
    /**
     * 实体仓库存对比wms
     */
    public ApiResponse<Void> contrastWmsTask() {
        // One fixed key for every caller, so only one full run can execute at a time. It is
        // released in finally even when a page throws.
        String lockKey = "valsalin:sg:sgPhyStorageContrastWmsTask:contrastWmsTask";
        // Taken before the try, so if acquiring the lock throws, the finally block and unlock are
        // never reached.
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            // Declared outside the loop so the while condition can test the page read last.
            List<SgBPhyStorage> sgBPhyStorageList = null;
            int pageNum = 1;
            // Counts the rows passed to contrast, for the final log only.
            long totalSize = 0;
            do {
                //分页查询基础库存数据
                PageHelper.startPage(pageNum, 200);
                // PageHelper only applies to the next query, so startPage must stay directly
                // before selectListAll. Each pass reads pages of 200 rows and stops at the first
                // empty page.
                sgBPhyStorageList = sgBPhyStorageService.selectListAll();
                // The result of contrast is ignored here, so a failed SKU call on one page does
                // not stop later pages; an exception thrown from it ends the whole loop through
                // the catch below.
                if (CollUtil.isNotEmpty(sgBPhyStorageList)) {
                    //实体仓库存对比wms
                    contrast(sgBPhyStorageList);
                    totalSize = totalSize + sgBPhyStorageList.size();
                }
                pageNum++;
            } while (CollUtil.isNotEmpty(sgBPhyStorageList));
            if (log.isInfoEnabled()) {
                log.info("SgPhyStorageContrastWmsBiz totalSize:{}", totalSize);
            }
        } catch (Exception e) {
            // Any exception ends the scan at that page, and the method still returns success.
            log.error("实体仓库存对比wms出错：", e);
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        return ApiResponse.success();
    }
    /**
     * 实体仓库存对比wms
     */
    public ApiResponse<Void> contrast(List<SgBPhyStorage> sgBPhyStorageList) {
        //校验实体仓库存数据
        Assert.notEmpty(sgBPhyStorageList, "未查到实体仓库存信息！");
        // Distinct ids keep the warehouse lookup to one entry per warehouse; for example, 200 rows
        // spread over 3 warehouses give 3 ids.
        List<Long> warehouseIds = sgBPhyStorageList.stream().map(SgBPhyStorage::getCpCPhyWarehouseId).distinct().collect(Collectors.toList());
        //查询仓库信息接口
        Map<Long, SgWarehouse> warehouseMap = sgWarehouseBiz.getSgWarehouseMap(warehouseIds);


        // SKU ids are made distinct in the same way before one batched SKU call.
        List<Long> skuIds = sgBPhyStorageList.stream().map(SgBPhyStorage::getPsCSkuId).distinct().collect(Collectors.toList());
        //查询商品sku信息
        InteriorSkuDTO skuDTO = new InteriorSkuDTO();
        skuDTO.setSkuIdList(skuIds);
        ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
        // A failed SKU call returns failed for the whole batch before any WMS call or save, so
        // none of these rows gets a contrast record.
        if (skuResult.isSuccess()) {
            if (CollectionUtils.isEmpty(skuResult.getContent())) {
                // Runs only when the call succeeded but returned nothing. The assertion then
                // throws IllegalArgumentException instead of returning failed.
                Assert.notEmpty(skuResult.getContent(), "未查到商品sku信息！");
            }
            List<QueryInteriorSkuVO> queryInteriorSkuVOList = skuResult.getContent();
            // A SKU id returned twice makes toMap throw IllegalStateException. The same holds for
            // a repeated key in the two quantity maps below.
            Map<Long, QueryInteriorSkuVO> queryInteriorSkuVOMap = queryInteriorSkuVOList.stream().collect(Collectors.toMap(QueryInteriorSkuVO::getSkuId, Function.identity()));

            //查询wms未发货的出库数量
            List<SgPhyOutResultItemWmsNotShipDTO> outResultItemWmsNotShipDtoList = sgPhyOutResultService.selectWmsNotShipItem();
            // Empty maps by default, so lookups return null. The save methods turn null into zero.
            Map<String, BigDecimal> wmsNotShipQtyMap = new HashMap<>();
            // Both lists are read in full and not filtered to this batch's SKUs or warehouses, so
            // each call to contrast loads them again.
            if (CollUtil.isNotEmpty(outResultItemWmsNotShipDtoList)) {
                // Key example: SKU id 12, code A1 and warehouse 7 give "12_A1_7", and the value is
                // that row's total quantity.
                wmsNotShipQtyMap = outResultItemWmsNotShipDtoList.stream().collect(Collectors.toMap(t -> t.getPsSkuId() + "_" + t.getPsSkuCode() + "_" + t.getSgWarehouseId(), SgPhyOutResultItemWmsNotShipDTO::getTotalQty));
            }

            //入库单未审核的数量
            List<SgBPhyInResultUnReviewedItemDTO> unReviewedItemDTOList = sgBPhyInResultItemService.countUnReviewedItem();
            Map<String, BigDecimal> inResultUnReviewedQtyMap = new HashMap<>();
            if (CollUtil.isNotEmpty(unReviewedItemDTOList)) {

                // Uses the same three-part key as the not-shipped map, so one key finds both
                // quantities for a stock row.
                inResultUnReviewedQtyMap = unReviewedItemDTOList.stream().collect(Collectors.toMap(t -> t.getPsSkuId() + "_" + t.getPsSkuCode() + "_" + t.getSgWarehouseId(), SgBPhyInResultUnReviewedItemDTO::getTotalQty));
            }

            // Every input row gets a dto here, including rows that failed a check, so
            // saveContrastWms writes a record for each one.
            List<SgPhyStorageContrastWmsDto> sgPhyStorageContrastWmsDtoList = getSgPhyStorageContrastWmsDtoListAndRequestWms(sgBPhyStorageList, warehouseMap, queryInteriorSkuVOMap);
            //保存对比结果
            saveContrastWms(sgPhyStorageContrastWmsDtoList, wmsNotShipQtyMap, inResultUnReviewedQtyMap);
            // Success means the batch reached the save step; a single row may still have failed
            // and shows it only in its remark.
            return ApiResponse.success();
        } else {
            return ApiResponse.failed("查询商品sku信息失败！");
        }
    }

    /**
     * Checks run in a fixed order: warehouse present, warehouse WMS-controlled or listed in the
     * config, SKU present. Only a row that passes all three is queried, from the third-party table
     * or from WMS depending on the call type.
     */
    private List<SgPhyStorageContrastWmsDto> getSgPhyStorageContrastWmsDtoListAndRequestWms(List<SgBPhyStorage> sgBPhyStorageList, Map<Long, SgWarehouse> warehouseMap, Map<Long, QueryInteriorSkuVO> queryInteriorSkuVOMap) {
        // One dto per input row, in input order. Rows that fail a check keep isSuccess false and a
        // message, so they still get a contrast record saying why.
        List<SgPhyStorageContrastWmsDto> sgPhyStorageContrastWmsDtoList = Lists.newArrayList();
        // 获取采购直接通过第三方系统仓库
        String purchasePassThirdParty = mdmAdapter.selectMdmSystemConfig("PURCHASE_PASS_THIRD_PARTY");
        // The config is read once per batch, before the loop, and shared by all rows.
        for (SgBPhyStorage sgBPhyStorage : sgBPhyStorageList) {
            SgPhyStorageContrastWmsDto sgPhyStorageContrastWmsDto = new SgPhyStorageContrastWmsDto();
            sgPhyStorageContrastWmsDto.setSgBPhyStorage(sgBPhyStorage);
            sgPhyStorageContrastWmsDto.setId(sgBPhyStorage.getId());
            // A warehouse id missing from the map fails the row with a message, and the SKU check
            // is skipped.
            SgWarehouse sgWarehouse = warehouseMap.get(sgBPhyStorage.getCpCPhyWarehouseId());
            if (ObjectUtils.isEmpty(sgWarehouse)) {
                sgPhyStorageContrastWmsDto.setIsSuccess(false);
                sgPhyStorageContrastWmsDto.setMsg("仓库信息为空！");
                sgPhyStorageContrastWmsDtoList.add(sgPhyStorageContrastWmsDto);
                continue;
            }
            //非WMS管控仓，且不在采购直通第三方配置中，不查库存
            if (Objects.equals(sgWarehouse.getWmsControlWarehouse(), SgConstants.IS_INT_NO) && (StrUtil.isBlank(purchasePassThirdParty) || !StrUtil.containsAnyIgnoreCase(purchasePassThirdParty, new CharSequence[]{sgWarehouse.getCode()}))) {
                // Reached when the warehouse's flag equals IS_INT_NO and its code appears nowhere
                // in the config string, ignoring case; a blank config sends every such warehouse
                // here. A flag with any other value, including null, passes on.
                sgPhyStorageContrastWmsDto.setIsSuccess(false);
                sgPhyStorageContrastWmsDto.setMsg("非wms管控仓！");
                sgPhyStorageContrastWmsDtoList.add(sgPhyStorageContrastWmsDto);
                continue;
            }
            // Set only after both warehouse checks pass, so the query methods can read it without
            // a null check.
            sgPhyStorageContrastWmsDto.setSgWarehouse(sgWarehouse);

            // Looked up by the row's SKU id; an id that the SKU service did not return fails the
            // row here.
            QueryInteriorSkuVO queryInteriorSkuVO = queryInteriorSkuVOMap.get(sgBPhyStorage.getPsCSkuId());
            if (ObjectUtils.isEmpty(queryInteriorSkuVO)) {
                sgPhyStorageContrastWmsDto.setIsSuccess(false);
                sgPhyStorageContrastWmsDto.setMsg("商品sku信息为空！");
                sgPhyStorageContrastWmsDtoList.add(sgPhyStorageContrastWmsDto);
                continue;
            }
            sgPhyStorageContrastWmsDto.setQueryInteriorSkuVO(queryInteriorSkuVO);

            //调用接口请求实体仓库存
            if (StringUtils.equalsIgnoreCase(String.valueOf(sgWarehouse.getCallType()), "3")) {
                // Call type 3 reads the third-party table filtered to "GOOD". Every other type
                // queries WMS directly.
                sgPhyStorageContrastWmsDto = queryFromTempTable(sgPhyStorageContrastWmsDto);
            }else {
                // Both query methods return the dto they received, filled with the quantity, the
                // expiry rows and the result.
                sgPhyStorageContrastWmsDto = requestWms(sgPhyStorageContrastWmsDto);
            }

            sgPhyStorageContrastWmsDtoList.add(sgPhyStorageContrastWmsDto);
        }
        return sgPhyStorageContrastWmsDtoList;
    }

    /**
     * Builds the quantity and expiry rows from the third-party table instead of calling WMS. An
     * empty result marks the dto failed.
     */
    private SgPhyStorageContrastWmsDto queryFromTempTable(SgPhyStorageContrastWmsDto sgPhyStorageContrastWmsDto) {
        if (log.isInfoEnabled()) {
            log.info("{}, 查库存效期中间表入参: {}", this.getClass().getName(), JSON.toJSONString(sgPhyStorageContrastWmsDto.getSgBPhyStorage()));
        }
        String wmsWarehouseCode = sgPhyStorageContrastWmsDto.getSgWarehouse().getWmsWarehouseCode();
        String ownerCode = sgPhyStorageContrastWmsDto.getSgWarehouse().getOwnerCode();
        // Only warehouses whose call type prints as 3 reach this method, so this value is not null
        // here.
        String wmsCallType = Optional.ofNullable(sgPhyStorageContrastWmsDto.getSgWarehouse().getCallType()).map(String::valueOf).orElse(null);
        // The item code depends on both the call type and the owner code, and surrounding spaces
        // are trimmed before the lookup.
        String itemId = StringUtils.trim(sgPhyStorageContrastWmsDto.getQueryInteriorSkuVO().getWmsThirdPlatformCode(wmsCallType, ownerCode));
        // The literal "GOOD" is passed as a filter along with the warehouse, owner and item codes.
        List<SgInventoryQueryFromThird> items = sgInventoryQueryFromThirdService.queryInventory(wmsWarehouseCode, ownerCode, itemId, "GOOD");
        if (CollUtil.isEmpty(items)) {
            log.info("库存效期查询中间表为空，wmsWarehouseCode={},ownerCode={},itemId={}", wmsWarehouseCode, ownerCode, itemId);
            sgPhyStorageContrastWmsDto.setIsSuccess(false);
            sgPhyStorageContrastWmsDto.setMsg("库存效期查询中间表为空");
            return sgPhyStorageContrastWmsDto;
        }
        if (log.isInfoEnabled()) {
            log.info("{}, 查库存效期中间表结果: {}", this.getClass().getName(), JSON.toJSONString(items));
        }
        List<SgBPhyStorageEffective> sgBPhyStorageEffectives = Lists.newArrayList();
        // The total is kept in a long, while each third-party row also becomes one expiry row.
        long qty = 0;
        for (SgInventoryQueryFromThird item : items) {
            // longValue drops any fraction (2.5 becomes 2) for the total. Each expiry row keeps
            // the full quantity.
            qty = qty + item.getQuantity().longValue();
            SgBPhyStorageEffective sgBPhyStorageEffective = new SgBPhyStorageEffective();
            sgBPhyStorageEffective.setSgBPhyStorageId(sgPhyStorageContrastWmsDto.getSgBPhyStorage().getId());
            // An empty batch code is left unset rather than stored as an empty string.
            if (StringUtils.isNotEmpty(item.getBatchCode())) {
                sgBPhyStorageEffective.setBatchCode(item.getBatchCode());
            }
            sgBPhyStorageEffective.setQtyWms(item.getQuantity());
            if (item.getProductionDate() != null) {
                // DateUtil.formatDate writes the date as yyyy-MM-dd text, since the expiry row
                // stores dates as strings.
                sgBPhyStorageEffective.setProductDate(DateUtil.formatDate(item.getProductionDate()));
            }
            if (item.getExpirationDate() != null) {
                sgBPhyStorageEffective.setExpireDate(DateUtil.formatDate(item.getExpirationDate()));
            }
            // Each expiry row gets its id now, before saveEffective batch-inserts the list.
            sgBPhyStorageEffective.setId(idSequenceGenerator.generateId(SgBPhyStorageEffective.class));
            sgBPhyStorageEffectives.add(sgBPhyStorageEffective);
        }

        if (log.isInfoEnabled()) {
            log.info("{} WMS中间表库存：{}", sgPhyStorageContrastWmsDto.getQueryInteriorSkuVO().getWmsThirdPlatformCode(wmsCallType, ownerCode), qty);
        }
        // Marked as success even when every quantity is zero.
        sgPhyStorageContrastWmsDto.setIsSuccess(true);
        sgPhyStorageContrastWmsDto.setMsg("success");
        sgPhyStorageContrastWmsDto.setQty(qty);
        sgPhyStorageContrastWmsDto.setSgBPhyStorageEffectives(sgBPhyStorageEffectives);
        try {
            // Batch and dates on the summary come from the first row only. Any failure here is
            // logged and does not change the success result.
            sgPhyStorageContrastWmsDto.setBatchCode(items.get(0).getBatchCode());
            sgPhyStorageContrastWmsDto.setProductDate(DateUtil.formatDate(items.get(0).getProductionDate()));
            sgPhyStorageContrastWmsDto.setExpireDate(DateUtil.formatDate(items.get(0).getExpirationDate()));
        } catch (Exception e) {
            log.error("中间表获取效期出错", e);
        }
        return sgPhyStorageContrastWmsDto;
    }

    /**
     * Queries WMS for a single item by warehouse, owner and item code. A failed response copies
     * its description into the message.
     */
    private SgPhyStorageContrastWmsDto requestWms(SgPhyStorageContrastWmsDto sgPhyStorageContrastWmsDto) {
        // The request carries the warehouse's own WMS account, key, secret and call URL, so each
        // warehouse can address a different endpoint.
        SgInventoryQueryDto sgInventoryQueryDto = new SgInventoryQueryDto();
        sgInventoryQueryDto.setCustomerId(sgPhyStorageContrastWmsDto.getSgWarehouse().getWmsAccount());
        sgInventoryQueryDto.setAppKey(sgPhyStorageContrastWmsDto.getSgWarehouse().getAppKey());
        sgInventoryQueryDto.setAppSecret(sgPhyStorageContrastWmsDto.getSgWarehouse().getAppSecret());
        sgInventoryQueryDto.setUrl(sgPhyStorageContrastWmsDto.getSgWarehouse().getCallUrl());
        //策略值
        if (sgPhyStorageContrastWmsDto.getSgWarehouse().getCallType() == null) {
            // A missing call type fails the row before any request is sent.
            sgPhyStorageContrastWmsDto.setIsSuccess(false);
            sgPhyStorageContrastWmsDto.setMsg("仓库调用类型为空！");
            return sgPhyStorageContrastWmsDto;
        }
        String wmsCallType = sgPhyStorageContrastWmsDto.getSgWarehouse().getCallType().toString();
        // The call type is sent as the WMS code of the request.
        sgInventoryQueryDto.setWmsCode(wmsCallType);

        List<SgInventoryQueryDto.Criteria> criteriaList = Lists.newArrayList();
        SgInventoryQueryDto.Criteria criteria = new SgInventoryQueryDto.Criteria();
        criteria.setWarehouseCode(sgPhyStorageContrastWmsDto.getSgWarehouse().getWmsWarehouseCode());
        criteria.setOwnerCode(sgPhyStorageContrastWmsDto.getSgWarehouse().getOwnerCode());
        // Unlike queryFromTempTable, the item code here comes from the no-argument
        // getWmsThirdPlatformCode, not the overload that takes the call type and owner.
        criteria.setItemCode(sgPhyStorageContrastWmsDto.getQueryInteriorSkuVO().getWmsThirdPlatformCode().trim());
        // One criterion per request, so each stock row costs one WMS call.
        criteriaList.add(criteria);
        sgInventoryQueryDto.setCriteriaList(criteriaList);

        ApiResponse<String> response = sgWmsService.inventoryQuery(sgInventoryQueryDto);
        if (log.isInfoEnabled()) {
            log.info("{}, 调wms库存查询接口出参: {}", this.getClass().getName(), response);
        }
        // On failure the response description becomes the message that the save step puts into the
        // remark.
        if (!response.isSuccess()) {
            sgPhyStorageContrastWmsDto.setIsSuccess(false);
            sgPhyStorageContrastWmsDto.setMsg(response.getDesc());
            return sgPhyStorageContrastWmsDto;
        }

        // The content is serialized to JSON and parsed again to convert it into the reply type.
        String content = JSON.toJSONString(response.getContent());
        SgInventoryQueryWmsBackDto dto = JSON.parseObject(content, SgInventoryQueryWmsBackDto.class);
        List<SgInventoryQueryWmsBackDto.Item> items = dto.getItems().getItem();
        // No items at all fails the row. Items with none of type ZP instead succeed with quantity
        // 0 and no expiry rows, and saveEffective then leaves the old expiry rows in place.
        if (CollectionUtils.isEmpty(items)) {
            sgPhyStorageContrastWmsDto.setIsSuccess(false);
            sgPhyStorageContrastWmsDto.setMsg("wms未返回商品库存信息");
            return sgPhyStorageContrastWmsDto;
        }
        //好品
        List<SgInventoryQueryWmsBackDto.Item> item = items.stream().filter(wmsItem -> wmsItem.getInventoryType().equals("ZP")).collect(Collectors.toList());
        // Example: items of type ZP 30, ZP 20 and another type 5 give qty 50 and two expiry rows.
        List<SgBPhyStorageEffective> sgBPhyStorageEffectives = Lists.newArrayList();
        long qty = 0;
        for (SgInventoryQueryWmsBackDto.Item wmsItem : item) {
            qty = qty + wmsItem.getQuantity().longValue();

            SgBPhyStorageEffective sgBPhyStorageEffective = new SgBPhyStorageEffective();
            sgBPhyStorageEffective.setSgBPhyStorageId(sgPhyStorageContrastWmsDto.getSgBPhyStorage().getId());
            if (StringUtils.isNotEmpty(wmsItem.getBatchCode())) {
                sgBPhyStorageEffective.setBatchCode(wmsItem.getBatchCode());
            }
            sgBPhyStorageEffective.setQtyWms(wmsItem.getQuantity());
            // Dates from WMS are stored as returned, without reformatting.
            if (StringUtils.isNotEmpty(wmsItem.getProductDate())) {
                sgBPhyStorageEffective.setProductDate(wmsItem.getProductDate());
            }
            if (StringUtils.isNotEmpty(wmsItem.getExpireDate())) {
                sgBPhyStorageEffective.setExpireDate(wmsItem.getExpireDate());
            }
            sgBPhyStorageEffective.setId(idSequenceGenerator.generateId(SgBPhyStorageEffective.class));
            sgBPhyStorageEffectives.add(sgBPhyStorageEffective);
        }

        if (log.isInfoEnabled()) {
            log.info("{} WMS库存：{}",
                    sgPhyStorageContrastWmsDto.getQueryInteriorSkuVO().getWmsThirdPlatformCode(), qty);
        }
        sgPhyStorageContrastWmsDto.setIsSuccess(true);
        sgPhyStorageContrastWmsDto.setMsg("success");
        sgPhyStorageContrastWmsDto.setQty(qty);
        sgPhyStorageContrastWmsDto.setSgBPhyStorageEffectives(sgBPhyStorageEffectives);

        try {
            // When no ZP item exists, get(0) throws, the catch logs it, and the dto stays
            // successful with no batch or dates.
            sgPhyStorageContrastWmsDto.setBatchCode(item.get(0).getBatchCode());
            sgPhyStorageContrastWmsDto.setProductDate(item.get(0).getProductDate());
            sgPhyStorageContrastWmsDto.setExpireDate(item.get(0).getExpireDate());
        } catch (Exception e) {
            log.error("获取效期出错", e);
        }
        return sgPhyStorageContrastWmsDto;
    }

    /**
     * Each row is locked, written, and unlocked on its own. An exception skips only that row.
     */
    private void saveContrastWms(List<SgPhyStorageContrastWmsDto> sgPhyStorageContrastWmsDtoList, Map<String, BigDecimal> wmsNotShipQtyMap, Map<String, BigDecimal> inResultUnReviewedQtyMap) {
        // Rows are written one after another, in list order.
        sgPhyStorageContrastWmsDtoList.stream().forEach(sgPhyStorageContrastWmsDto -> {
            // A per-row lock keeps concurrent runs from both inserting or both updating the same
            // storage row.
            String lockKey = "sg_b_phy_storage_id:" + sgPhyStorageContrastWmsDto.getId();
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                // Looked up inside the lock so that the choice between insert and update sees any
                // record another run has written.
                SgBPhyStorageContrastWms storageContrastWms = sgBPhyStorageContrastWmsService.selectSgBPhyStorageId(sgPhyStorageContrastWmsDto.getId());
                // This key must be built the same way as the keys of the two quantity maps in
                // contrast, or both lookups return null and count as zero.
                String mapKey = sgPhyStorageContrastWmsDto.getSgBPhyStorage().getPsCSkuId() + "_" + sgPhyStorageContrastWmsDto.getSgBPhyStorage().getPsCSkuEcode() + "_" + sgPhyStorageContrastWmsDto.getSgBPhyStorage().getCpCPhyWarehouseId();
                BigDecimal wmsNotShipQty = wmsNotShipQtyMap.get(mapKey);
                BigDecimal inResultUnReviewedQty = inResultUnReviewedQtyMap.get(mapKey);
                // The row is inserted the first time and updated after that. Both paths reach
                // saveEffective.
                if (ObjectUtils.isEmpty(storageContrastWms)) {
                    //新增
                    this.saveSgBPhyStorageContrastWms(sgPhyStorageContrastWmsDto, wmsNotShipQty, inResultUnReviewedQty);
                } else {
                    //更新
                    this.updateSgBPhyStorageContrastWms(sgPhyStorageContrastWmsDto, storageContrastWms, wmsNotShipQty, inResultUnReviewedQty);
                }
                //保存最新效期
                saveEffective(sgPhyStorageContrastWmsDto);
            } catch (Exception e) {
                // 单条失败忽略，继续处理下一条
                log.error("保存实体仓库存对比wms出错，id={}", sgPhyStorageContrastWmsDto.getId(), e);
            } finally {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        });
    }

    /**
     * 保存对比结果
     */
    private void saveSgBPhyStorageContrastWms(SgPhyStorageContrastWmsDto dto, BigDecimal wmsNotShipQty, BigDecimal inResultUnReviewedQty) {
        // Null quantities become zero so the stored fields and the subtraction below always have a
        // value.
        wmsNotShipQty = Optional.ofNullable(wmsNotShipQty).orElse(BigDecimal.ZERO);
        inResultUnReviewedQty = Optional.ofNullable(inResultUnReviewedQty).orElse(BigDecimal.ZERO);

        SgBPhyStorageContrastWms storageContrastWms = new SgBPhyStorageContrastWms();
        // A new id for each record; the stock id links it to its stock row, and later runs find it
        // through selectSgBPhyStorageId.
        storageContrastWms.setId(idSequenceGenerator.generateId(SgBPhyStorageContrastWms.class));
        storageContrastWms.setSgBPhyStorageId(dto.getId());
        // The stock quantity is stored whether the contrast succeeded or failed.
        storageContrastWms.setQtyStorage(dto.getSgBPhyStorage().getQtyStorage());
        storageContrastWms.setWmsNotShipQty(wmsNotShipQty);
        storageContrastWms.setInResultUnReviewedQty(inResultUnReviewedQty);
        // Every path in getSgPhyStorageContrastWmsDtoListAndRequestWms sets isSuccess, so unboxing
        // here does not meet null. On failure only the message and time change, and quantities
        // stay as they were.
        if (dto.getIsSuccess()) {
            // Built from a long, so the stored WMS quantity is always a whole number.
            storageContrastWms.setQtyWms(new BigDecimal(dto.getQty().longValue()));
            // The expected stock is the WMS quantity minus what WMS holds but has not shipped. The
            // difference is absolute. Example: WMS 100, not shipped 10, storage 90 gives 0 and no
            // difference. Storage 85 gives 5.
            BigDecimal wmsDiff = new BigDecimal(dto.getQty().longValue()).subtract(wmsNotShipQty);
            BigDecimal diff = dto.getSgBPhyStorage().getQtyStorage().subtract(wmsDiff).abs();
            storageContrastWms.setDifferencesQty(diff);

            // Set to 1, then reset to 0 only when compareTo finds the difference equal to zero, so
            // 0.00 also counts as no difference.
            storageContrastWms.setIsDifferences(1);
            if (diff.compareTo(BigDecimal.ZERO) == 0) {
                storageContrastWms.setIsDifferences(0);
            }
            // Batch and dates are written only when present; otherwise they stay unset on the new
            // record.
            if (ObjectUtils.isNotEmpty(dto.getBatchCode())) {
                storageContrastWms.setBatchCode(dto.getBatchCode());
            }
            if (ObjectUtils.isNotEmpty(dto.getProductDate())) {
                storageContrastWms.setProductDate(dto.getProductDate());
            }
            if (ObjectUtils.isNotEmpty(dto.getExpireDate())) {
                storageContrastWms.setExpireDate(dto.getExpireDate());
            }
            storageContrastWms.setRemark("对比完成");
        } else {
            // The failure remark is the fixed prefix followed by the dto message, such as a check
            // message or the WMS description.
            storageContrastWms.setRemark("对比失败: " + dto.getMsg());
        }
        // The contrast time is set on both outcomes, so it shows the last attempt, not the last
        // success.
        storageContrastWms.setContrastTime(new Date());
        storageContrastWms.setIsDelete(SgConstants.IS_DELETE_NO);
        initialService.initialInsertBaseDaoSystemValue(storageContrastWms);
        sgBPhyStorageContrastWmsService.save(storageContrastWms);
    }

    /**
     * Refreshes an existing contrast record in place by the same rules as an insert, keeping its
     * id and any field this run does not set.
     */
    private void updateSgBPhyStorageContrastWms(SgPhyStorageContrastWmsDto dto, SgBPhyStorageContrastWms storageContrastWms, BigDecimal wmsNotShipQty, BigDecimal inResultUnReviewedQty) {
        wmsNotShipQty = Optional.ofNullable(wmsNotShipQty).orElse(BigDecimal.ZERO);
        inResultUnReviewedQty = Optional.ofNullable(inResultUnReviewedQty).orElse(BigDecimal.ZERO);
        // The stock quantity and the unreviewed inbound quantity are refreshed even when the
        // contrast failed.
        storageContrastWms.setQtyStorage((dto.getSgBPhyStorage().getQtyStorage()));
        storageContrastWms.setInResultUnReviewedQty(inResultUnReviewedQty);
        if (dto.getIsSuccess()) {
            // On success the WMS quantity and the difference replace the stored ones; on failure
            // the previous run's values remain.
            storageContrastWms.setQtyWms(new BigDecimal(dto.getQty().longValue()));
            BigDecimal wmsDiff = new BigDecimal(dto.getQty().longValue()).subtract(wmsNotShipQty);
            BigDecimal diff = dto.getSgBPhyStorage().getQtyStorage().subtract(wmsDiff).abs();
            storageContrastWms.setDifferencesQty(diff);

            storageContrastWms.setIsDifferences(1);
            // Unlike an insert, the not-shipped quantity is only refreshed on success. A failed
            // contrast keeps the value already stored.
            storageContrastWms.setWmsNotShipQty(wmsNotShipQty);

            if (diff.compareTo(BigDecimal.ZERO) == 0) {
                storageContrastWms.setIsDifferences(0);
            }
            // An absent batch or date keeps the value from an earlier run instead of being
            // cleared.
            if (ObjectUtils.isNotEmpty(dto.getBatchCode())) {
                storageContrastWms.setBatchCode(dto.getBatchCode());
            }
            if (ObjectUtils.isNotEmpty(dto.getProductDate())) {
                storageContrastWms.setProductDate(dto.getProductDate());
            }
            if (ObjectUtils.isNotEmpty(dto.getExpireDate())) {
                storageContrastWms.setExpireDate(dto.getExpireDate());
            }
            storageContrastWms.setRemark("对比完成");
        } else {
            storageContrastWms.setRemark("对比失败: " + dto.getMsg());
        }
        storageContrastWms.setContrastTime(new Date());
        storageContrastWms.setIsDelete(SgConstants.IS_DELETE_NO);
        initialService.initialUpdateBaseDaoSystemValue(storageContrastWms);
        // Updated by id, so the record found in saveContrastWms carries the id that this update
        // targets.
        sgBPhyStorageContrastWmsService.updateById(storageContrastWms);
    }

    /**
     * 保存效期
     */
    private void saveEffective(SgPhyStorageContrastWmsDto dto) {
        // Old expiry rows are deleted and replaced only when the new list has entries. A failed or
        // empty query leaves the previous rows as they are. Delete runs before insert so the same
        // batch is not stored twice.
        if (CollectionUtils.isNotEmpty(dto.getSgBPhyStorageEffectives())) {
            //删除旧效期
            sgBPhyStorageEffectiveService.removeByParentId(dto.getSgBPhyStorage().getId());

            // The ids given in the query methods are kept, so the batch is inserted with those
            // ids.
            List<SgBPhyStorageEffective> sgBPhyStorageEffectives = dto.getSgBPhyStorageEffectives();
            sgBPhyStorageEffectiveService.saveBatch(sgBPhyStorageEffectives);
        }
    }
}

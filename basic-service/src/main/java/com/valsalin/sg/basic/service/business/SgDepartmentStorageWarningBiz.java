/*
 * Serves the department low-stock warning screen: paged listing, page enrichment, saving custom
 * thresholds, the operation log, per-warehouse detail and a warning count. A list or count request
 * first passes through buildParams, which changes the query dto in place. It loads the
 * system-configured thresholds and sale days, and narrows the department, child-department and
 * business-type filters to the chosen shops. The dto then goes to the service, and the lakehouse
 * page switch picks which queries run. Listed rows go through processPageVoList, which adds brand
 * names, business-type descriptions and days of sale. saveThreshold upserts rows keyed by
 * getSkuUniqMapKey, fills in SKU details from the product adapter and writes an operation log for
 * each row.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningItemMainVO;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningItemParamVO;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningItemVO;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningLogVO;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningVO;
import com.valsalin.sg.basic.model.common.SupplyStrategyBusinessTypeEnum;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryDto;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryLogDto;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningSaveDto;
import com.valsalin.sg.basic.model.entity.SgDepartmentStorageWarning;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgDepartmentStorageWarningService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.SgLakehouseConfig;
import com.valsalin.sg.basic.service.utils.CamelTransformUnderlineUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部门库存预警(SgDepartmentStorageWarning)业务层
 **/
@Service
public class SgDepartmentStorageWarningBiz {

    private static final Logger log = LoggerFactory.getLogger(SgDepartmentStorageWarningBiz.class);

    @Resource
    private SgDepartmentStorageWarningService sgDepartmentStorageWarningService;

    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    private BaseDaoInitialService initialService;

    @Resource
    private MdmAdapter mdmAdapter;

    @Resource
    private PsAdapter psAdapter;

    /**
     * Writes the update and insert log entries in saveThreshold and serves the paged log query in
     * queryLog.
     */
    @Resource
    private SgDepartmentStorageWarningLogBiz sgDepartmentStorageWarningLogBiz;

    /**
     * Its page switch picks the lakehouse or the regular count and list queries in queryPage. Its
     * prefix is copied into every query dto by buildParams.
     */
    @Resource
    private SgLakehouseConfig sgLakehouseConfig;

    /**
     * The result comes from a count query, then a list query, then enrichment. The dto must go
     * through buildParams before either query, because the thresholds, sort column and
     * shop-narrowed filters it sets are what the queries read.
     */
    public PageResponse<SgDepartmentStorageWarningVO> queryPage(ApiRequest<SgDepartmentStorageWarningQueryDto> request) {
        log.info("部门库存列表页云器开关，" + sgLakehouseConfig.getPageEnable());
        SgDepartmentStorageWarningQueryDto queryPageDto = request.getJsonData();
        Page<SgDepartmentStorageWarningVO> page = new Page<>(queryPageDto.getPageNum(), queryPageDto.getPageSize());
        // A failure here only means the shop filters and the page filters share nothing. The
        // caller gets an empty page, not an error.
        ApiResponse response = buildParams(queryPageDto);
        if (!response.isSuccess()) {
            return new PageResponse(new ArrayList(), 0L, 0, page.getSize(), page.getCurrent());
        }
        long totalCount = 0;
        // A null switch counts as off. The same check is repeated before the list query, so the
        // count and the rows come from the same source.
        if (sgLakehouseConfig.getPageEnable() != null && sgLakehouseConfig.getPageEnable()) {
            totalCount = sgDepartmentStorageWarningService.queryPageCountByLk(queryPageDto);
        } else {
            totalCount = sgDepartmentStorageWarningService.queryPageCount(queryPageDto);
        }
        // An empty result skips the list query and the enrichment.
        if (totalCount == 0) {
            return new PageResponse(new ArrayList(), 0L, 0, page.getSize(), page.getCurrent());
        }
        List<SgDepartmentStorageWarningVO> pageVoList = null;
        if (sgLakehouseConfig.getPageEnable() != null && sgLakehouseConfig.getPageEnable()) {
            pageVoList = sgDepartmentStorageWarningService.queryPageByLk(queryPageDto);
        } else {
            pageVoList = sgDepartmentStorageWarningService.queryPage(queryPageDto);
        }
        // processPageVoList returns null, not an empty list, when no rows came back.
        pageVoList = this.processPageVoList(pageVoList, queryPageDto);
        if (CollUtil.isEmpty(pageVoList)) {
            // The Page object was only built from page number and size, so the totals reported
            // here are its defaults, not totalCount.
            return new PageResponse(pageVoList, page.getTotal(), (int) page.getPages(), page.getSize(), page.getCurrent());
        }
        // Ceiling division gives the page count, for example 45 rows at size 20 gives 45 % 20 = 5,
        // so 2 + 1 = 3 pages. The page size must be non-zero.
        long pageCount = totalCount % queryPageDto.getPageSize() == 0 ? totalCount / queryPageDto.getPageSize() : (totalCount / queryPageDto.getPageSize()) + 1;
        return new PageResponse(pageVoList, totalCount, (int) pageCount,
                page.getSize(), page.getCurrent());
    }

    /**
     * 根据查询条件组装出页面展示需要的字段
     */
    public List<SgDepartmentStorageWarningVO> processPageVoList(List<SgDepartmentStorageWarningVO> pageVoList, SgDepartmentStorageWarningQueryDto dto) {
        // Returns null on an empty or null input, so callers must check for null before using the
        // result.
        if (CollUtil.isEmpty(pageVoList)) {
            return null;
        }
        Set<Long> brandIds = pageVoList.stream().map(SgDepartmentStorageWarningVO::getPsCBrandId).collect(Collectors.toSet());
        Map<Long, BrandVO> brandVOMap = new HashMap<>();
        if (CollUtil.isNotEmpty(brandIds)) {
            List<BrandVO> brandVOList = psAdapter.queryBrandByIds(new ArrayList<>(brandIds));
            if (CollUtil.isNotEmpty(brandVOList)) {
                // If the adapter returns the same brand id twice, the later entry is kept.
                brandVOMap = brandVOList.stream().collect(Collectors.toMap(t -> t.getId(), Function.identity(), (v1, v2) -> v2));
            }
        }
        //按 事业部、子事业部、业务类型、仓库、商品 排序
        pageVoList = pageVoList.stream()
                .sorted(Comparator
                        .comparing(SgDepartmentStorageWarningVO::getMdmDepartmentId, Comparator.nullsLast(Comparator.naturalOrder()))
                        .thenComparing(SgDepartmentStorageWarningVO::getMdmChildDepartmentId, Comparator.nullsLast(Comparator.naturalOrder()))
                        .thenComparing(SgDepartmentStorageWarningVO::getBusinessType, Comparator.nullsLast(Comparator.naturalOrder()))
                        .thenComparing(SgDepartmentStorageWarningVO::getCpCPhyWarehouseId, Comparator.nullsLast(Comparator.naturalOrder()))
                        .thenComparing(SgDepartmentStorageWarningVO::getPsCSkuId, Comparator.nullsLast(Comparator.naturalOrder()))
                ).collect(Collectors.toList());

        Map<Integer, String> businessTypeMap = new HashMap<>();
        // Dictionary value codes must parse as integers, or Integer.valueOf throws. Duplicate
        // codes keep the later description.
        List<DictValue> dictValues = mdmAdapter.queryDictListByCode("store_supply_strategy_business_type");
        if (CollUtil.isNotEmpty(dictValues)) {
            businessTypeMap = dictValues.stream().collect(Collectors.toMap(t -> Integer.valueOf(t.getValueCode()), DictValue::getValueDesc, (v1, v2) -> v2));
        }
        for (SgDepartmentStorageWarningVO t : pageVoList) {
            // The system warning quantity was put on the dto by buildParams, so this method is
            // only meaningful after buildParams has run.
            t.setSysWarningQty(dto.getSysWarningQty());
            BrandVO brandVO = brandVOMap.get(t.getPsCBrandId());
            if (brandVO != null) {
                t.setPsCBrandName(brandVO.getName());
            }
            // A business type missing from the dictionary leaves the description null.
            t.setBusinessTypeDesc(businessTypeMap.get(t.getBusinessType()));
            //可售时间=总可用库存/日均销售量
            if (t.getTotQtyAvailable() != null) {
                // The average is rounded to the scale of the 30-day consumption before
                // setScale(8). For example, 45 (scale 0) / 30 gives 2, not 1.5, and becomes
                // 2.00000000.
                if (t.getOutResultConsumeQty() != null && BigDecimal.ZERO.compareTo(t.getOutResultConsumeQty()) != 0) {
                    //日均销售量
                    BigDecimal averageOut = t.getOutResultConsumeQty()
                            .divide(new BigDecimal("30"), RoundingMode.HALF_UP)
                            .setScale(8, RoundingMode.HALF_UP);
                    // The quotient keeps the scale of the available stock before rounding to 2
                    // places. For example, 100 / 2.00000000 gives 50, which is shown as 50.00
                    // days.
                    t.setAvailableConsumeQty(t.getTotQtyAvailable()
                            .divide(averageOut, RoundingMode.HALF_UP)
                            .setScale(2, RoundingMode.HALF_UP));
                } else {
                    // With no consumption, or zero consumption, the total available is divided by
                    // 30 instead. For example, 90 becomes 3.00.
                    t.setAvailableConsumeQty(t.getTotQtyAvailable()
                            .divide(new BigDecimal("30"), RoundingMode.HALF_UP)
                            .setScale(2, RoundingMode.HALF_UP));
                }
            }
        }
        return pageVoList;
    }

    /**
     * Changes the dto in place and returns failure only when the shop filters and the page filters
     * share nothing. Missing configs fall back to 0, 0 and 30 days. A config value that is not
     * numeric makes the BigDecimal constructor throw.
     */
    public ApiResponse buildParams(SgDepartmentStorageWarningQueryDto dto) {
        //查询系统配置的低库存的预警值
        String sysWarningQty = Optional.ofNullable(mdmAdapter.selectMdmSystemConfig("DEPARTMENT_STORAGE_SYS_WARNING_QTY")).orElse("0");
        BigDecimal sysWarning = new BigDecimal(sysWarningQty);
        //查询系统配置的自定义的预警值
        String customWarningQty = Optional.ofNullable(mdmAdapter.selectMdmSystemConfig("DEPARTMENT_STORAGE_CUSTOM_WARNING_QTY")).orElse("0");
        dto.setCustomWarningQty(new BigDecimal(customWarningQty));
        //查询系统配置的可售天数
        String availableSaleDay = Optional.ofNullable(mdmAdapter.selectMdmSystemConfig("DEPARTMENT_STORAGE_AVAILABLE_SALE_DAY")).orElse("30");
        dto.setAvailableSaleDay(new BigDecimal(availableSaleDay));
        dto.setSysWarningQty(sysWarning);
        if (StringUtils.isNotBlank(dto.getOrderByColumnName())) {
            // Turns the camel-case sort field from the page into its underscore column form for
            // the SQL ORDER BY.
            dto.setOrderByColumnName(CamelTransformUnderlineUtils.toUnderlineCase(dto.getOrderByColumnName()));
        }
        dto.setLakehousePrefix(sgLakehouseConfig.getPrefix());
        //查询具体的店铺后 预警事业部是店铺的事业部 和 列表页事业部的交集，预警子事业部是店铺子事业部 和 列表页子事业部的交集。业务类型是只有店铺的零售
        List<Long> mdmShopId = dto.getMdmShopId();
        // Narrowing happens only when shops are given. If the shop lookup returns nothing, all
        // filters stay as sent.
        if (CollUtil.isNotEmpty(mdmShopId)) {
            List<MdmPlatformShopVO> mdmPlatformShopList = mdmAdapter.queryShopByIds(mdmShopId);
            if (CollUtil.isNotEmpty(mdmPlatformShopList)) {
                Set<Long> causeDeptIds = new HashSet<>();
                Set<Long> salesmanDeptIds = new HashSet<>();
                for (MdmPlatformShopVO mdmPlatformShopVO : mdmPlatformShopList) {
                    // The shops' cause departments act as parent departments and their salesman
                    // departments act as child departments. Null ids are kept in the sets too.
                    causeDeptIds.add(mdmPlatformShopVO.getCauseDeptId());
                    salesmanDeptIds.add(mdmPlatformShopVO.getSalesmanDeptId());
                }
                // With no department filter on the page, the shops' departments are used as they
                // are.
                if (CollUtil.isEmpty(dto.getMdmDepartmentIds())) {
                    dto.setMdmDepartmentIds(new ArrayList<>(causeDeptIds));
                } else {
                    // For example, page departments [1, 2] and shop departments {2, 3} give [2].
                    // Disjoint sets end the query with a failure.
                    Set<Long> inCauseDeptIds = CollUtil.intersectionDistinct(dto.getMdmDepartmentIds(), new ArrayList<>(causeDeptIds));
                    if (CollUtil.isEmpty(inCauseDeptIds)) {
                        return ApiResponse.failed("店铺事业部和列表页事业部没有公共交集");
                    }
                    dto.setMdmDepartmentIds(new ArrayList<>(inCauseDeptIds));
                }
                if (CollUtil.isEmpty(dto.getMdmChildDepartmentIds())) {
                    dto.setMdmChildDepartmentIds(new ArrayList<>(salesmanDeptIds));
                } else {
                    // Child departments are narrowed the same way, with the same failure when
                    // nothing overlaps.
                    Set<Long> inSalesmanDeptIds = CollUtil.intersectionDistinct(dto.getMdmChildDepartmentIds(), salesmanDeptIds);
                    if (CollUtil.isEmpty(inSalesmanDeptIds)) {
                        return ApiResponse.failed("店铺子部门和列表页子部门没有公共交集");
                    }
                    dto.setMdmChildDepartmentIds(new ArrayList<>(inSalesmanDeptIds));
                }
                // A page business-type filter that leaves out retail can never match a shop.
                // Otherwise the filter is forced to retail only.
                if (CollUtil.isNotEmpty(dto.getBusinessTypes()) && !dto.getBusinessTypes().contains(SupplyStrategyBusinessTypeEnum.RETAIL.getValue())) {
                    return ApiResponse.failed("店铺业务类型和列表页业务类型没有公共交集");
                }
                dto.setBusinessTypes(Arrays.asList(SupplyStrategyBusinessTypeEnum.RETAIL.getValue()));
            }
        }
        return ApiResponse.success();
    }


    /**
     * 保存自定义预警阈值
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse saveThreshold(List<SgDepartmentStorageWarningSaveDto> dtoList) {
        // Flattens the request. Each outer dto carries the custom quantity and sale days, and
        // these are copied onto every one of its params. Each param supplies the key fields
        // through a bean copy.
        List<SgDepartmentStorageWarning> paramEntities = new ArrayList<>();
        Set<Long> skuIds = new HashSet<>();
        for (SgDepartmentStorageWarningSaveDto saveDto : dtoList) {
            List<SgDepartmentStorageWarningSaveDto> params = saveDto.getParams();
            if (CollUtil.isEmpty(params)) {
                continue;
            }
            for (SgDepartmentStorageWarningSaveDto param : params) {
                SgDepartmentStorageWarning updateEntity = new SgDepartmentStorageWarning();
                BeanUtils.copyProperties(param, updateEntity);
                updateEntity.setCustomQty(saveDto.getCustomQty());
                updateEntity.setAvailableSaleDay(saveDto.getAvailableSaleDay());
                paramEntities.add(updateEntity);
                // SKU ids for the product lookup come from the outer dto, while later lookups use
                // each param's own copied SKU id. The two must match, or the save fails with a
                // missing-SKU response.
                skuIds.add(saveDto.getPsCSkuId());
            }
        }
        //前端传的需要新增或修改的
        Map<String, SgDepartmentStorageWarning> paramMap = paramEntities
                .stream()
                .collect(Collectors.toMap(this::getSkuUniqMapKey, Function.identity(), (v1, v2) -> v2));
        // A null map from the adapter becomes an empty map, so any SKU lookup then fails with a
        // response instead of an exception.
        Map<Long, QueryInteriorSkuVO> skuInfoMap = new HashMap<>();
        if (CollUtil.isNotEmpty(skuIds)) {
            skuInfoMap = Optional.ofNullable(psAdapter.getSkuInfoMap(new ArrayList<>(skuIds))).orElse(new HashMap<>());
        }
        // Existing rows are matched against paramMap, where a key repeated in the request keeps
        // its last param.
        List<SgDepartmentStorageWarning> existEntities = sgDepartmentStorageWarningService.queryExistEntities(paramEntities);
        Set<String> updateUniqMapKeys = new HashSet<>();
        if (CollUtil.isNotEmpty(existEntities)) {
            List<SgDepartmentStorageWarning> updateEntities = new ArrayList<>();
            for (SgDepartmentStorageWarning existEntity : existEntities) {
                String uniqMapKey = getSkuUniqMapKey(existEntity);
                SgDepartmentStorageWarning paramEntity = paramMap.get(uniqMapKey);
                // Rows the service returns that no param maps to are left untouched.
                if (paramEntity == null) {
                    continue;
                }
                // A missing SKU returns failure before this loop's batch update runs.
                if (skuInfoMap.get(paramEntity.getPsCSkuId()) == null) {
                    return ApiResponse.failed("查无sku[" + paramEntity.getPsCSkuId() + "]信息");
                }
                updateUniqMapKeys.add(uniqMapKey);
                QueryInteriorSkuVO skuVO = skuInfoMap.get(paramEntity.getPsCSkuId());
                // A fresh entity is built from the param with the existing id, and its product
                // fields are taken from the SKU lookup, not from the request.
                SgDepartmentStorageWarning update = new SgDepartmentStorageWarning();
                BeanUtils.copyProperties(paramEntity, update);
                update.setId(existEntity.getId());
                update.setPsCSkuEcode(skuVO.getSkuCode());
                update.setPsCSkuName(skuVO.getSkuName());
                update.setPsCBrandId(skuVO.getPsBrandId());
                update.setPsCBrandName(skuVO.getPsBrandName());
                update.setPsCProId(skuVO.getSpuId());
                update.setPsCProEcode(skuVO.getSpuCode());
                update.setPsCProEname(skuVO.getSpuName());
                update.setPsCBrandId(skuVO.getPsBrandId());
                update.setPsCBrandName(skuVO.getPsBrandName());
                update.setCustomQty(paramEntity.getCustomQty());
                update.setAvailableSaleDay(paramEntity.getAvailableSaleDay());
                // Sets the update audit fields before the batch update.
                initialService.initialUpdateBaseDaoSystemValue(update);
                updateEntities.add(update);
                // The log receives both the new and the stored entity.
                sgDepartmentStorageWarningLogBiz.addUpdateLog(update, existEntity);
            }
            if (CollUtil.isNotEmpty(updateEntities)) {
                // The updates are written before the inserts below are checked. A missing SKU
                // found during insert therefore returns after the updates have already been
                // issued.
                sgDepartmentStorageWarningService.updateBatchById(updateEntities);
            }
        }
        // The key set lets a key repeated in the request be inserted once. The insert keeps the
        // first occurrence, while the update path keeps the last. For example, custom quantities 5
        // then 8 for one new key store 5.
        Set<String> addToSaveListKey = new HashSet<>();
        List<SgDepartmentStorageWarning> saveList = new ArrayList<>();
        for (SgDepartmentStorageWarning paramEntity : paramEntities) {
            String uniqMapKey = getSkuUniqMapKey(paramEntity);
            if (!updateUniqMapKeys.contains(uniqMapKey) && !addToSaveListKey.contains(uniqMapKey)) {
                addToSaveListKey.add(uniqMapKey);
                if (skuInfoMap.get(paramEntity.getPsCSkuId()) == null) {
                    return ApiResponse.failed("查无sku[" + paramEntity.getPsCSkuId() + "]信息");
                }
                QueryInteriorSkuVO skuVO = skuInfoMap.get(paramEntity.getPsCSkuId());
                // Each new row takes an id from the sequence generator for this entity class.
                Long id = idSequenceGenerator.generateId(SgDepartmentStorageWarning.class);
                paramEntity.setId(id);
                paramEntity.setPsCSkuEcode(skuVO.getSkuCode());
                paramEntity.setPsCSkuName(skuVO.getSkuName());
                paramEntity.setPsCBrandId(skuVO.getPsBrandId());
                paramEntity.setPsCBrandName(skuVO.getPsBrandName());
                paramEntity.setPsCProId(skuVO.getSpuId());
                paramEntity.setPsCProEcode(skuVO.getSpuCode());
                paramEntity.setPsCProEname(skuVO.getSpuName());
                paramEntity.setPsCBrandId(skuVO.getPsBrandId());
                paramEntity.setPsCBrandName(skuVO.getPsBrandName());
                // Sets the insert audit fields before the batch save.
                initialService.initialInsertBaseDaoSystemValue(paramEntity);
                saveList.add(paramEntity);
                sgDepartmentStorageWarningLogBiz.addInsertLog(paramEntity);
            }
        }
        if (CollUtil.isNotEmpty(saveList)) {
            sgDepartmentStorageWarningService.saveBatch(saveList);
        }
        return ApiResponse.success();
    }

    /**
     * 查询操作日志列表
     */
    public PageResponse<SgDepartmentStorageWarningLogVO> queryLog(SgDepartmentStorageWarningQueryLogDto dto) {
        // Uses the same count-then-list paging as queryPage, but without buildParams, so the dto
        // goes to the log queries unchanged.
        Page<SgDepartmentStorageWarningLogVO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        long totalCount = sgDepartmentStorageWarningLogBiz.queryPageCount(dto);
        if (totalCount == 0) {
            return new PageResponse(new ArrayList(), 0L, 0, page.getSize(), page.getCurrent());
        }
        List<SgDepartmentStorageWarningLogVO> pageVoList = sgDepartmentStorageWarningLogBiz.queryPage(dto);
        if (CollUtil.isEmpty(pageVoList)) {
            return new PageResponse(pageVoList, page.getTotal(), (int) page.getPages(), page.getSize(), page.getCurrent());
        }
        // Uses the same ceiling division as queryPage, for example 21 logs at size 10 gives 3
        // pages.
        long pageCount = totalCount % dto.getPageSize() == 0 ? totalCount / dto.getPageSize() : (totalCount / dto.getPageSize()) + 1;
        return new PageResponse(pageVoList, totalCount, (int) pageCount,
                page.getSize(), page.getCurrent());
    }

    /**
     * Builds the upsert key from department, child department, warehouse and SKU. For example, 10,
     * 20, 30 and 40 give "10_20_30_40". A null part becomes the text "null".
     */
    public String getSkuUniqMapKey(SgDepartmentStorageWarning entity) {
        return entity.getMdmDepartmentId()
                + "_" + entity.getMdmChildDepartmentId()
                + "_" + entity.getCpCPhyWarehouseId()
                + "_" + entity.getPsCSkuId();
    }

    /**
     * 根据部门+仓库+sku获取对应的明细信息
     */
    public SgDepartmentStorageWarningItemMainVO queryItem(List<SgDepartmentStorageWarningVO> dto) {
        // Groups the selected rows by warehouse, then by SKU. The result is one item per
        // warehouse, and each item holds one entry per SKU.
        SgDepartmentStorageWarningItemMainVO mainVO = new SgDepartmentStorageWarningItemMainVO();
        // Duplicate names collapse and are joined with commas in set order. A null name is joined
        // as "null".
        Set<String> mdmDepartmentNames = dto.stream().map(t -> t.getMdmDepartmentName()).collect(Collectors.toSet());
        mainVO.setMdmDepartmentName(String.join(",", mdmDepartmentNames));
        Set<String> mdmChildDepartmentNames = dto.stream().map(t -> t.getMdmChildDepartmentName()).collect(Collectors.toSet());
        mainVO.setMdmChildDepartmentName(String.join(",", mdmChildDepartmentNames));
        List<SgDepartmentStorageWarningItemVO> itemVOList = new ArrayList<>();
        // Collectors.groupingBy rejects a null key, so every row must carry a warehouse id.
        Map<Long, List<SgDepartmentStorageWarningVO>> groupByWarehouse = dto.stream().collect(Collectors.groupingBy(t -> t.getCpCPhyWarehouseId()));
        for (Map.Entry<Long, List<SgDepartmentStorageWarningVO>> groupByWarehouseEntry : groupByWarehouse.entrySet()) {
            List<SgDepartmentStorageWarningVO> value = groupByWarehouseEntry.getValue();
            if (CollUtil.isEmpty(value)) {
                continue;
            }
            Long warehouseId = groupByWarehouseEntry.getKey();
            // Warehouse code and name come from StoreManager's warehouse lookup, not from the
            // rows.
            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(warehouseId);
            SgDepartmentStorageWarningItemVO warningItemVO = new SgDepartmentStorageWarningItemVO();
            warningItemVO.setCpCPhyWarehouseId(warehouseId);
            warningItemVO.setCpCPhyWarehouseEcode(warehouse.getCode());
            warningItemVO.setCpCPhyWarehouseEname(warehouse.getName());
            Map<Long, List<SgDepartmentStorageWarningVO>> groupBySku = value.stream().collect(Collectors.groupingBy(t -> t.getPsCSkuId()));
            List<SgDepartmentStorageWarningItemParamVO> warningVOList = new ArrayList<>();
            for (Map.Entry<Long, List<SgDepartmentStorageWarningVO>> mapBySkuEntry : groupBySku.entrySet()) {
                if (CollUtil.isEmpty(mapBySkuEntry.getValue())) {
                    continue;
                }
                // The first row of each SKU group supplies the shared fields. All rows of the
                // group are kept as its params.
                SgDepartmentStorageWarningVO sgDepartmentStorageWarningVO = mapBySkuEntry.getValue().get(0);
                SgDepartmentStorageWarningItemParamVO itemParamVO = new SgDepartmentStorageWarningItemParamVO();
                BeanUtils.copyProperties(sgDepartmentStorageWarningVO, itemParamVO);
                itemParamVO.setParams(mapBySkuEntry.getValue());
                warningVOList.add(itemParamVO);
            }
            warningItemVO.setWarningVOList(warningVOList);
            itemVOList.add(warningItemVO);
        }
        mainVO.setItemVOList(itemVOList);
        return mainVO;
    }

    /**
     * Counts the rows that are over the available sale days, using the same parameter building as
     * the list. A shop-filter failure is reported as a success with 0. Any exception is logged and
     * returned as a failure carrying its message.
     */
    public ApiResponse<Integer> queryPageCount(SgDepartmentStorageWarningQueryDto countDto) {
        log.info("部门低库存预警数量统计入参=" + JSON.toJSONString(countDto));
        try {
            ApiResponse response = buildParams(countDto);
            if (!response.isSuccess()) {
                return ApiResponse.success(0);
            }
            // The over-sale-day flag is set only after buildParams, and only on this path.
            countDto.setOverAvailableSaleDay(1);
            long count = sgDepartmentStorageWarningService.queryWarningCount(countDto);
            return ApiResponse.success((int) count);
        } catch (Exception e) {
            log.error("部门低库存预警数量统计出错，e=", e);
            return ApiResponse.failed(e.getMessage());
        }
    }
}

/*
 * Serves physical-warehouse stock rows. Most list methods start from notDeleted and add optional
 * filters, and the statistics methods build one parameter map with statQuery for the mapper's
 * list, count, page and sum statements. Store-level queries are handed to SgBStorageService, and
 * warehouse ids for a warehouse type are resolved through the warehouse mapper. The update methods
 * rewrite quantity, cost and foreign-currency cost, computing amounts in SQL from each row's own
 * columns.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.sg.basic.api.model.vo.SgStorageQueryListSumVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageQueryListVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageSumBySkuVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCountVo;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgBPhyStorageMapper;
import com.valsalin.sg.basic.mapper.mysql.SgWarehouseMapper;
import com.valsalin.sg.basic.model.dto.SgElcStorageQueryDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageQueryDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyInResultReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyOutResultDeptSumReportVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageReportVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageSumReportVo;
import com.valsalin.sg.basic.model.dto.report.SgPhyOutResultReportDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOcQueryDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryStatisticsDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBStorage;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 实体仓库存 服务实现类
 */
@Service
public class SgBPhyStorageServiceImpl extends ServiceImpl<SgBPhyStorageMapper, SgBPhyStorage> implements SgBPhyStorageService {

    /**
     * Receives the store-level stock queries that queryStorageByRange and queryStorageBySku hand
     * off.
     */
    @Autowired
    private SgBStorageService sgBStorageService;

    /**
     * Used only by selectByWarehouseTypeAndSku, to turn a warehouse type into warehouse ids.
     */
    @Autowired
    private SgWarehouseMapper sgWarehouseMapper;

    /**
     * Builds a new wrapper on each call, because wrappers are mutable and each method adds its own
     * conditions to the one it gets.
     */
    private LambdaQueryWrapper<SgBPhyStorage> notDeleted() {
        return Wrappers.<SgBPhyStorage>lambdaQuery().eq(SgBPhyStorage::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
    }

    /**
     * 逗号分隔的值拆成列表，空值返回空列表
     */
    private static List<String> split(String value) {
        // For example, " 1, 2,,3 " gives ["1", "2", "3"], since parts are trimmed and empty ones
        // dropped. A blank or null value returns an immutable empty list.
        if (StringUtils.isBlank(value)) {
            return Collections.emptyList();
        }
        return Arrays.stream(value.split(",")).map(String::trim).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
    }

    /**
     * 库存统计查询条件（见 mapper 的 statWhere）
     */
    private static Map<String, Object> statQuery(SgStorageQueryStatisticsDto dto) {
        // The map is rebuilt on each call. Its keys are the parameter names the mapper statements
        // receive, so they must stay in step with them. Code and name fields go in as single raw
        // strings, while id and code lists are split on commas. The capacity of 32 keeps these 15
        // entries below the resize threshold of 24.
        Map<String, Object> q = new HashMap<>(32);
        q.put("companyIds", split(dto.getMdmBelongCompanyId()));
        q.put("warehouseIds", split(dto.getCpCPhyWarehouseId()));
        q.put("storeIds", split(dto.getCpCStoreId()));
        q.put("brandIds", split(dto.getPsCBrandId()));
        q.put("spec1Ids", split(dto.getPsCSpec1Id()));
        q.put("spec1Ecode", dto.getPsCSpec1Ecode());
        q.put("spec1Ecodes", split(dto.getPsCSpec1Ecodes()));
        q.put("spec1Ename", dto.getPsCSpec1Ename());
        q.put("proIds", split(dto.getPsCProId()));
        q.put("proEcode", dto.getPsCProEcode());
        q.put("proEcodes", split(dto.getPsCProEcodes()));
        q.put("proEname", dto.getPsCProEname());
        q.put("barCode", dto.getBarCode());
        q.put("wmsThirdCode", dto.getWmsThirdCode());
        q.put("classifyCodes", split(dto.getClassifyCode()));
        return q;
    }

    @Override
    public List<SgBStorageCostVo> findSumSgStorageQtyList(Long mdmBelongCompanyId, List<String> psCSkuEcodes) {
        // An empty or null sku list returns without querying. Passing a null sku id makes the
        // shared mapper call use the code list instead.
        if (CollUtil.isEmpty(psCSkuEcodes)) {
            return new ArrayList<>();
        }
        return baseMapper.selectSumByCompanyAndSku(mdmBelongCompanyId, null, psCSkuEcodes);
    }

    @Override
    public SgBStorageCostVo findSumSgStorageQty(Long mdmBelongCompanyId, Long psCSkuId) {
        // Reuses the list statement with a null code list and returns its first row, or null when
        // nothing is found.
        List<SgBStorageCostVo> list = baseMapper.selectSumByCompanyAndSku(mdmBelongCompanyId, psCSkuId, null);
        return CollUtil.isEmpty(list) ? null : list.get(0);
    }

    @Override
    public List<SgBPhyStorage> queryPhyStorageBySkuCodes(SgStorageQueryDto dto) {
        // Each IN filter is applied only when its list is non-empty, so with both lists empty
        // every row that is not deleted is returned.
        return list(notDeleted()
                .in(CollUtil.isNotEmpty(dto.getPhyWarehouseIds()), SgBPhyStorage::getCpCPhyWarehouseId, dto.getPhyWarehouseIds())
                .in(CollUtil.isNotEmpty(dto.getSkuEcodes()), SgBPhyStorage::getPsCSkuEcode, dto.getSkuEcodes()));
    }

    @Override
    public List<SgBPhyStorage> queryPhyStorageByWmsThirdCodes(List<String> wmsThirdCodes) {
        // An empty or null code list returns early, because an IN with no values would not be
        // valid SQL.
        if (CollUtil.isEmpty(wmsThirdCodes)) {
            return new ArrayList<>();
        }
        return list(notDeleted().in(SgBPhyStorage::getWmsThirdCode, wmsThirdCodes));
    }

    @Override
    public List<SgBPhyStorage> queryAllByIds(Set<Long> ids) {
        // An empty or null id set returns early; otherwise the rows are fetched by primary key.
        if (CollUtil.isEmpty(ids)) {
            return new ArrayList<>();
        }
        return baseMapper.selectBatchIds(ids);
    }

    @Override
    public List<SgStorageSumBySkuVO> queryQtyByWarehouse(SgElcStorageQueryDto dto) {
        // Merges the single warehouse id and the id list without removing duplicates. If neither
        // is set, an empty list is passed to the mapper.
        List<Long> warehouseIds = new ArrayList<>();
        if (dto.getWarehouseId() != null) {
            warehouseIds.add(dto.getWarehouseId());
        }
        if (CollUtil.isNotEmpty(dto.getWarehouseIds())) {
            warehouseIds.addAll(dto.getWarehouseIds());
        }
        return baseMapper.selectQtyByWarehouse(warehouseIds, dto.getPsSkuIds());
    }

    @Override
    public List<SgBStorage> queryStorageByRange(SgStorageOcQueryDto dto) {
        // Hands the request to the store-level service unchanged.
        return sgBStorageService.queryStorage(dto);
    }

    @Override
    public List<SgBStorage> queryStorageBySku(SgStorageQueryDto dto) {
        // Passes the store ids, sku codes and warehouse ids through, with both boolean flags fixed
        // to false.
        return sgBStorageService.selectQtyByStoreAndSku(dto.getStoreIds(), dto.getSkuEcodes(), false, false, dto.getPhyWarehouseIds());
    }

    @Override
    public List<SgBPhyInResultReportDto> selecSgBPhyInResultSum(String billDate) {
        // Passes the code of BILL_STATUS_CHECKED as the status argument together with the bill
        // date.
        return baseMapper.selectInResultSum(billDate, StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode());
    }

    @Override
    public List<SgBPhyStorage> selecSgBPhyStorageSku() {
        // Returns every row that is not deleted, with no ordering.
        return list(notDeleted());
    }

    @Override
    public List<SgPhyOutResultReportDto> selecSgPhyOutResultDeptSum(String billDate) {
        // Uses the same checked status code as the inbound summary, but calls the per-department
        // outbound statement.
        return baseMapper.selectOutResultDeptSum(billDate, StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode());
    }

    @Override
    public List<SgPhyOutResultReportDto> selecSgPhyOutResultSum(String billDate) {
        // Uses the same checked status code, but calls the outbound summary statement that does
        // not group by department.
        return baseMapper.selectOutResultSum(billDate, StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode());
    }

    @Override
    public List<SgBPhyStorage> selectAllSkuStorage() {
        // Returns the same rows as selecSgBPhyStorageSku: all rows that are not deleted,
        // unordered.
        return list(notDeleted());
    }

    @Override
    public List<SgBPhyOutResultDeptSumReportVo> selectByDeptAndSku(Long mdmDeptId, List<String> psSkuEcodes) {
        // Hands the department id and sku codes to the mapper as they are.
        return baseMapper.selectDeptOutSum(mdmDeptId, psSkuEcodes);
    }

    @Override
    public List<SgBPhyStorage> selectByMdmBelongCompanyId(SgStorageQueryStatisticsDto dto) {
        // Runs the mapper's statistics list statement with the parameter map from statQuery.
        return baseMapper.selectStatList(statQuery(dto));
    }

    @Override
    public List<SgBPhyStorage> selectByStoreAndSkuMap(Map<Long, Long> warehouseMap, Map<Long, Long> skuMap, Integer isDelete) {
        // If either map is empty, the method returns an empty list without querying. Only the map
        // keys are used as filters, and their values are ignored. Only id, warehouse id and sku id
        // are selected, so every other field of the returned rows is null. A null isDelete applies
        // no delete filter.
        if (CollUtil.isEmpty(warehouseMap) || CollUtil.isEmpty(skuMap)) {
            return new ArrayList<>();
        }
        return list(Wrappers.<SgBPhyStorage>lambdaQuery()
                .select(SgBPhyStorage::getId, SgBPhyStorage::getCpCPhyWarehouseId, SgBPhyStorage::getPsCSkuId)
                .in(SgBPhyStorage::getCpCPhyWarehouseId, warehouseMap.keySet())
                .in(SgBPhyStorage::getPsCSkuId, skuMap.keySet())
                .eq(isDelete != null, SgBPhyStorage::getIsDelete, isDelete));
    }

    @Override
    public List<SgBPhyStorage> selectByWarehouseAndSku(String cpCPhyWarehouseEcode, List<String> psCSkuEcodes) {
        if (CollUtil.isEmpty(psCSkuEcodes)) {
            return new ArrayList<>();
        }
        // The warehouse code is matched by equality, so a null code matches no row.
        return list(notDeleted()
                .eq(SgBPhyStorage::getCpCPhyWarehouseEcode, cpCPhyWarehouseEcode)
                .in(SgBPhyStorage::getPsCSkuEcode, psCSkuEcodes));
    }

    @Override
    public List<SgBPhyStorageReportVo> selectByWarehouseIdAndSku(List<Long> warehouseIds, List<String> psCSkuEcodes) {
        // Empty or null lists apply no filter. Rows are ordered by warehouse id and then sku code,
        // and then copied into report objects.
        List<SgBPhyStorage> list = list(notDeleted()
                .in(CollUtil.isNotEmpty(warehouseIds), SgBPhyStorage::getCpCPhyWarehouseId, warehouseIds)
                .in(CollUtil.isNotEmpty(psCSkuEcodes), SgBPhyStorage::getPsCSkuEcode, psCSkuEcodes)
                .orderByAsc(SgBPhyStorage::getCpCPhyWarehouseId)
                .orderByAsc(SgBPhyStorage::getPsCSkuEcode));
        return BeanConvertUtil.convertList(list, SgBPhyStorageReportVo.class);
    }

    @Override
    public List<SgBPhyStorage> selectByWarehouseIdAndSku(Long warehouseId, List<String> psCSkuEcodes) {
        // An empty or null code list returns early, because the IN would otherwise have no values.
        if (CollUtil.isEmpty(psCSkuEcodes)) {
            return new ArrayList<>();
        }
        return list(notDeleted()
                .eq(SgBPhyStorage::getCpCPhyWarehouseId, warehouseId)
                .in(SgBPhyStorage::getPsCSkuEcode, psCSkuEcodes));
    }

    @Override
    public List<SgBPhyStorage> selectByWarehouseIdAndSkuCode(Long warehouseId, String psCSkuEcode) {
        // This may return several rows, because the warehouse and sku pair is not assumed to be
        // unique.
        return list(notDeleted()
                .eq(SgBPhyStorage::getCpCPhyWarehouseId, warehouseId)
                .eq(SgBPhyStorage::getPsCSkuEcode, psCSkuEcode));
    }

    @Override
    public List<SgBPhyStorageSumReportVo> selectByWarehouseTypeAndSku(String warehouseType, List<String> psCSkuEcodes, Boolean isSummation, List<Long> warehouseIds) {
        List<Long> ids = warehouseIds;
        // When no warehouse ids are given but a type is, the ids of all live warehouses of that
        // type are used. If none exist, an empty list is returned so the report is not run without
        // a warehouse filter. When both are missing, the empty or null ids go to the mapper as
        // they are.
        if (CollUtil.isEmpty(ids) && StringUtils.isNotEmpty(warehouseType)) {
            // 未指定仓库时取该类型的全部实体仓
            ids = sgWarehouseMapper.selectList(Wrappers.<SgWarehouse>lambdaQuery()
                            .select(SgWarehouse::getId)
                            .eq(SgWarehouse::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                            .eq(SgWarehouse::getWarehouseType, warehouseType))
                    .stream().map(SgWarehouse::getId).collect(Collectors.toList());
            if (ids.isEmpty()) {
                return new ArrayList<>();
            }
        }
        // A null isSummation is treated as false.
        return baseMapper.selectSumReportByWarehouse(ids, psCSkuEcodes, Boolean.TRUE.equals(isSummation));
    }

    @Override
    public List<SgBPhyStorage> selectCountByCompanyAndSku(Long mdmBelongCompanyId, List<String> psCSkuEcodes) {
        // Returns one row per sku id and code, where qty_storage holds the company's summed stock
        // with nulls counted as 0. For example, rows holding 5, null and 3 give 8. Only those
        // three fields are filled in. A null company id matches no row.
        return list(new QueryWrapper<SgBPhyStorage>()
                .select("ps_c_sku_id", "ps_c_sku_ecode", "SUM(IFNULL(qty_storage, 0)) AS qty_storage")
                .eq("is_delete", StorageBasicDaoConstants.IS_DELETE_N)
                .eq("mdm_belong_company_id", mdmBelongCompanyId)
                .in(CollUtil.isNotEmpty(psCSkuEcodes), "ps_c_sku_ecode", psCSkuEcodes)
                .groupBy("ps_c_sku_id", "ps_c_sku_ecode"));
    }

    @Override
    public List<SgBStorageCountVo> selectCountByMdmBelongCompanyId(SgStorageQueryStatisticsDto dto) {
        return baseMapper.selectStatCount(statQuery(dto));
    }

    @Override
    public List<SgBPhyStorage> selectList(SgBPhyStorage condition) {
        // Under the MyBatis-Plus default field strategy, each non-null field of condition becomes
        // an equality filter. There is no implicit isDelete filter unless condition sets one.
        return list(new QueryWrapper<>(condition));
    }

    @Override
    public List<SgBPhyStorage> selectListAll() {
        // Returns every row that is not deleted, ordered by id.
        return list(notDeleted().orderByAsc(SgBPhyStorage::getId));
    }

    @Override
    public List<SgBPhyStorage> selectListByOwnerCompanyId(Long ownerCompanyId) {
        // A null company id matches no row, because the filter is an equality.
        return list(notDeleted().eq(SgBPhyStorage::getMdmBelongCompanyId, ownerCompanyId));
    }

    @Override
    public PageResponse<SgBPhyStorage> selectPageByMdmBelongCompanyId(SgStorageQueryStatisticsDto dto) {
        // The page count is cast from long to int when building the response. The total comes from
        // the page object that the mapper's paged statement fills in.
        Page<SgBPhyStorage> page = baseMapper.selectStatEntityPage(new Page<>(dto.getPageNum(), dto.getPageSize()), statQuery(dto));
        return new PageResponse<>(page.getRecords(), page.getTotal(), (int) page.getPages(), page.getSize(), page.getCurrent());
    }

    @Override
    public Page<SgBPhyStorage> selectPageByOwnerCompanyId(SgPhyStorageQueryDto dto) {
        // Text fields use LIKE with wildcards on both sides, while brand and classify code use
        // equality; type is matched against classifyCode. Each filter applies only when its value
        // is present. Ordering by id keeps the pages stable.
        return page(new Page<>(dto.getPageNum(), dto.getPageSize()), notDeleted()
                .eq(SgBPhyStorage::getMdmBelongCompanyId, dto.getOwnerCompanyId())
                .like(StringUtils.isNotEmpty(dto.getPsCProEcode()), SgBPhyStorage::getPsCProEcode, dto.getPsCProEcode())
                .like(StringUtils.isNotEmpty(dto.getPsCProEname()), SgBPhyStorage::getPsCProEname, dto.getPsCProEname())
                .like(StringUtils.isNotEmpty(dto.getPsCSpec1Ecode()), SgBPhyStorage::getPsCSpec1Ecode, dto.getPsCSpec1Ecode())
                .like(StringUtils.isNotEmpty(dto.getPsCSpec1Ename()), SgBPhyStorage::getPsCSpec1Ename, dto.getPsCSpec1Ename())
                .eq(dto.getPsCBrandId() != null, SgBPhyStorage::getPsCBrandId, dto.getPsCBrandId())
                .like(StringUtils.isNotEmpty(dto.getPsCSkuEcode()), SgBPhyStorage::getPsCSkuEcode, dto.getPsCSkuEcode())
                .eq(StringUtils.isNotEmpty(dto.getType()), SgBPhyStorage::getClassifyCode, dto.getType())
                .like(StringUtils.isNotEmpty(dto.getBarCode()), SgBPhyStorage::getBarCode, dto.getBarCode())
                .like(StringUtils.isNotEmpty(dto.getWmsThirdCode()), SgBPhyStorage::getWmsThirdCode, dto.getWmsThirdCode())
                .orderByAsc(SgBPhyStorage::getId));
    }

    @Override
    public List<SgBPhyStorage> selectQtyByStoreAndSkuMap(Map<Long, Long> warehouseMap, Map<Long, Long> skuMap) {
        // Like selectByStoreAndSkuMap, only the map keys are used, but this method returns full
        // rows and only rows that are not deleted.
        if (CollUtil.isEmpty(warehouseMap) || CollUtil.isEmpty(skuMap)) {
            return new ArrayList<>();
        }
        return list(notDeleted()
                .in(SgBPhyStorage::getCpCPhyWarehouseId, warehouseMap.keySet())
                .in(SgBPhyStorage::getPsCSkuId, skuMap.keySet()));
    }

    @Override
    public List<SgStorageQueryListSumVO> selectWarehouseQtySum(SgStorageQueryStatisticsDto dto) {
        return baseMapper.selectStatWarehouseSum(statQuery(dto));
    }

    @Override
    public List<SgStorageQueryListVO> selectWarehouseSkuQtyPage(Page<SgStorageQueryListVO> page, SgStorageQueryStatisticsDto dto) {
        // The records are also put back on the caller's page, so that object holds both the rows
        // and the total filled in by the paged statement.
        List<SgStorageQueryListVO> records = baseMapper.selectStatPage(page, statQuery(dto));
        page.setRecords(records);
        return records;
    }

    @Override
    public SgStorageQueryListSumVO selectWarehouseSkuQtyPageSum(SgStorageQueryStatisticsDto dto) {
        // Returns the totals over the whole filtered set from statQuery, not just one page.
        return baseMapper.selectStatSum(statQuery(dto));
    }

    @Override
    public int updatePhySgStorageQty(BigDecimal qtyStorage, Long psCSkuId, Long cpCPhyWarehouseId) {
        // A null quantity is stored as zero, and the update time is set to now. Every row for the
        // sku and warehouse is updated whatever its isDelete value, and the count of changed rows
        // is returned.
        return baseMapper.update(null, Wrappers.<SgBPhyStorage>lambdaUpdate()
                .set(SgBPhyStorage::getQtyStorage, qtyStorage == null ? BigDecimal.ZERO : qtyStorage)
                .set(SgBPhyStorage::getUpdateTime, new Date())
                .eq(SgBPhyStorage::getPsCSkuId, psCSkuId)
                .eq(SgBPhyStorage::getCpCPhyWarehouseId, cpCPhyWarehouseId));
    }

    @Override
    public int updateSgStoragCost(BigDecimal priceCost, Long mdmBelongCompanyId, Long psCSkuId, BigDecimal forexPriceCost, BigDecimal exchangeRate, String currency) {
        // amt_cost is computed in SQL from each row's own qty_storage, and the {0} value is bound
        // as a parameter. For example, qty 10 at price 2.5 gives 25. price_cost keeps the raw
        // argument, even null, while the amount uses 0 in its place; the forex columns work the
        // same way.
        return baseMapper.update(null, Wrappers.<SgBPhyStorage>lambdaUpdate()
                .set(SgBPhyStorage::getPriceCost, priceCost)
                .setSql("amt_cost = IFNULL(qty_storage, 0) * {0}", priceCost == null ? BigDecimal.ZERO : priceCost)
                .set(SgBPhyStorage::getForexPriceCost, forexPriceCost)
                .setSql("forex_amt_cost = IFNULL(qty_storage, 0) * {0}", forexPriceCost == null ? BigDecimal.ZERO : forexPriceCost)
                .set(SgBPhyStorage::getExchangeRate, exchangeRate)
                .set(SgBPhyStorage::getCurrency, currency)
                .set(SgBPhyStorage::getUpdateTime, new Date())
                .eq(SgBPhyStorage::getMdmBelongCompanyId, mdmBelongCompanyId)
                .eq(SgBPhyStorage::getPsCSkuId, psCSkuId));
    }

    @Override
    public int updateSgStoragForeignCost(String currency, BigDecimal exchangeRate, Long mdmBelongCompanyId, Long psCBrandId) {
        // A null rate becomes zero in the computed columns, while exchange_rate stores the raw
        // argument. For a row with price_cost 4 and qty_storage 3 at rate 7, forex_price_cost
        // becomes 28 and forex_amt_cost becomes 84. Both are computed from the row's existing
        // price_cost, which this update does not change.
        BigDecimal rate = exchangeRate == null ? BigDecimal.ZERO : exchangeRate;
        return baseMapper.update(null, Wrappers.<SgBPhyStorage>lambdaUpdate()
                .set(SgBPhyStorage::getCurrency, currency)
                .set(SgBPhyStorage::getExchangeRate, exchangeRate)
                .setSql("forex_price_cost = IFNULL(price_cost, 0) * {0}", rate)
                .setSql("forex_amt_cost = IFNULL(qty_storage, 0) * IFNULL(price_cost, 0) * {0}", rate)
                .set(SgBPhyStorage::getUpdateTime, new Date())
                .eq(SgBPhyStorage::getMdmBelongCompanyId, mdmBelongCompanyId)
                .eq(SgBPhyStorage::getPsCBrandId, psCBrandId));
    }

    @Override
    public int updateSgStorageQty(SgPhyStorageItemUpdateCommonModelDto dto, boolean checkNegative) {
        // Hands the update to the mapper, passing checkNegative through unchanged.
        return baseMapper.updateSgStorageQty(dto, checkNegative);
    }
}

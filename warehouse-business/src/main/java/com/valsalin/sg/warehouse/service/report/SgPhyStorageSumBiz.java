/*
 * Read-only physical warehouse stock report queries that pass filters from a query DTO to
 * SgBPhyStorageService and wrap the result in ApiResponse.success. Three methods forward their
 * filters directly. queryPhyStorageByType first resolves a warehouse type and/or warehouse codes
 * into warehouse ids through SgWarehouseService. It then either returns per-warehouse rows or sums
 * stock per SKU code, depending on the DTO's summation flag.
 */
package com.valsalin.sg.warehouse.service.report;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.report.SgBPhyOutResultDeptSumReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyOutResultDeptSumReportVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageReportVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageSumReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageSumReportVo;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgWarehouseService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @description 实体仓库存报表服务
 */
@Service
public class SgPhyStorageSumBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPhyStorageSumBiz.class);

    @Autowired
    SgBPhyStorageService phyStorageService;
    @Autowired
    private SgWarehouseService sgWarehouseService;

    /**
     * 实体仓库存详情查询
     */
    public ApiResponse<List<SgBPhyStorageReportVo>> queryBPhyStorageReport(SgBPhyStorageReportDto queryDto) {
        // Warehouse ids and SKU codes from the DTO are passed through unchanged; any filtering or
        // empty-list handling happens in the service query.
        List<SgBPhyStorageReportVo> phyStorageReportVoList = phyStorageService.selectByWarehouseIdAndSku(queryDto.getWarehouseIds(), queryDto.getSkuEcodeList());
        return ApiResponse.success(phyStorageReportVoList);
    }

    public ApiResponse<List<SgBPhyStorageSumReportVo>> queryBPhyStorageSumReport(SgBPhyStorageSumReportDto queryDto) {
        // The summation flag and warehouse id list are passed straight to the service query, so
        // any aggregation for this report happens there, not in this class.
        List<SgBPhyStorageSumReportVo> phyStorageSumReportVoList = phyStorageService.selectByWarehouseTypeAndSku(queryDto.getWarehouseType(), queryDto.getSkuEcodeList(), queryDto.getIsSummation(), queryDto.getWarehouseIdList());
        return ApiResponse.success(phyStorageSumReportVoList);
    }

    /**
     * 实体仓部门出库明细
     */
    public ApiResponse<List<SgBPhyOutResultDeptSumReportVo>> queryBPhyOutResultDeptSumReport(SgBPhyOutResultDeptSumReportDto queryDto) {
        List<SgBPhyOutResultDeptSumReportVo> phyOutResultDeptSumReportVoList = phyStorageService.selectByDeptAndSku(queryDto.getMdmDeptId(), queryDto.getSkuEcodeList());
        return ApiResponse.success(phyOutResultDeptSumReportVoList);
    }

    /**
     * 按仓库类别条查询商品库存
     */
    public ApiResponse<List<SgBPhyStorageReportVo>> queryPhyStorageByType(SgBPhyStorageSumReportDto queryDto) {
        // At least one of warehouse type or warehouse code list must be given, or a failed
        // response is returned without any query.
        if (StringUtils.isEmpty(queryDto.getWarehouseType()) && CollectionUtils.isEmpty(queryDto.getWarehouseCodeList())) {
            return ApiResponse.failed("仓库编码和仓库类型不能同时为空！");
        }
        // The level check skips JSON serialization of the DTO when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("实时库存量查询入参:{}", JSON.toJSONString(queryDto));
        }
        List<SgWarehouse> sgWarehouses = sgWarehouseService.queryWarehouseByType(queryDto.getWarehouseType(), queryDto.getWarehouseCodeList());
        // An empty warehouse result throws IllegalArgumentException from Spring's Assert instead
        // of returning a failed response.
        Assert.isTrue(CollectionUtils.isNotEmpty(sgWarehouses), "按照仓库类型查询实体仓为空！");
        List<Long> warehouseIds = sgWarehouses.stream().map(SgWarehouse::getId).collect(Collectors.toList());
        // Stock is then fetched by the resolved ids, reusing the same query as
        // queryBPhyStorageReport.
        List<SgBPhyStorageReportVo> storageList = phyStorageService.selectByWarehouseIdAndSku(warehouseIds, queryDto.getSkuEcodeList());
        if (log.isDebugEnabled()) {
            log.debug("实时库存量查询出参, 仓库id:{}, 查询结果:{}", JSON.toJSONString(warehouseIds), JSON.toJSONString(storageList));
        }
        // Without summation, the per-warehouse stock rows are returned as they came from the
        // service.
        if (!queryDto.getIsSummation()) {
            return ApiResponse.success(storageList);
        }
        // 同一商品库存量汇总
        List<SgBPhyStorageReportVo> list = null;
        if (CollectionUtils.isNotEmpty(storageList)) {
            list = Lists.newArrayList();
            // Grouping by SKU code alone merges the same SKU across all resolved warehouses.
            Map<String, List<SgBPhyStorageReportVo>> listMap = storageList.stream().collect(Collectors.groupingBy(SgBPhyStorageReportVo::getPsCSkuEcode));
            for (Map.Entry<String, List<SgBPhyStorageReportVo>> entry : listMap.entrySet()) {
                SgBPhyStorageReportVo reportVo = new SgBPhyStorageReportVo();
                reportVo.setPsCSkuEcode(entry.getKey());
                // Quantities are added starting from BigDecimal.ZERO; for example, 5 and 3 in two
                // warehouses give 8.
                reportVo.setQtyStorage(entry.getValue().stream().map(SgBPhyStorageReportVo::getQtyStorage).reduce(BigDecimal.ZERO, BigDecimal::add));
                // Each summed row carries only the SKU code and total quantity; other fields of
                // the value object are left unset.
                list.add(reportVo);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("实时库存量查询出参, 查询结果:{}", JSON.toJSONString(list));
        }
        return ApiResponse.success(list);
    }
}

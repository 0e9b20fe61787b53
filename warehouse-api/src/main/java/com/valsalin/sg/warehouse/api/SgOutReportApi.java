package com.valsalin.sg.warehouse.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.report.SgBPhyOutResultDeptSumReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyOutResultDeptSumReportVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageReportVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageSumReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageSumReportVo;
import com.valsalin.sg.basic.model.dto.report.SgResultItemCostPriceQueryDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Report queries served by valsalin-sg. Each method path is appended to
 * api/sg/warehouse/out/report, so changing this base path moves every endpoint below. All calls
 * are POST with the body wrapped in ApiRequest. queryPhyStorageByType takes the same
 * SgBPhyStorageSumReportDto as the SKU sum report but returns SgBPhyStorageReportVo rows, the type
 * of the per-warehouse report. The cost price query sends a list of item keys in one request and
 * gets back a list.
 */
@FeignClient(name = "valsalin-sg", contextId = "sgOutReportApi", path = "api/sg/warehouse/out/report")
public interface SgOutReportApi {


    /**
     * 实物分仓库存报表
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/query_storage_sku_report")
    ApiResponse<List<SgBPhyStorageReportVo>> queryBPhyStorageReport(@RequestBody ApiRequest<SgBPhyStorageReportDto> request);

    /**
     * 实物库存SKU汇总报表
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/query_storage_sku_sum_report")
    ApiResponse<List<SgBPhyStorageSumReportVo>> queryBPhyStorageSumReport(@RequestBody ApiRequest<SgBPhyStorageSumReportDto> request);

    /**
     * 出库单商品明细
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/query_out_result_dept_sku_sum")
    ApiResponse<List<SgBPhyOutResultDeptSumReportVo>> queryBPhyOutResultDeptSumReport(@RequestBody ApiRequest<SgBPhyOutResultDeptSumReportDto> request);
    /**
     * 根据库存商品类型查询实物仓数据
     */
    @PostMapping( "/v1/query_phy_storage_by_type")
    ApiResponse<List<SgBPhyStorageReportVo>> queryPhyStorageByType(@RequestBody ApiRequest<SgBPhyStorageSumReportDto> request);
    /**
     * 根据实物出库单明细id，获取出库明细行的成本价
     * 说明：已知一条实物出库单明细行的id（teamCode = sgBPhyOutResultsItemBo的teamCode，lineNo = sgBPhyOutResultsItemBo的lineNo），求出库成本金额；
     * ⑴、已知一个混装行（现在sku明细在出库时可以手工调整），求混装行各sku的成本金额；
     * ⑵、已知一个sku行，求其该次出库源头的直采行成本金额；
     * 已知源头的含税成本金额：
     * 1. 除了收货类型是低值易耗品外，其他所有收货类型统一用该含税成本金额；
     * 已知源头的含税成本金额： 收货类型如果是低值易耗品，且如果存在联动事业部转出单，需要根据转出单解析各sku的含税成本金额，再根据出库单的sku明细计算得出含税成本金额。
     * 其他情况下的含税成本金额，都是为0；
     * 4、如果出库类型是手工建单类型，引用“实物库存”表的“含税成本单价”，计算出含税成本金额。
     * 5、其他出库情形，均为0；
     */
    @PostMapping("/v1/query_out_result_item_cost_price")
    ApiResponse<List<SgBPhyResultItemCostPriceVo>> queryBPhyOutResultItemCostPrice(@RequestBody ApiRequest<List<SgResultItemCostPriceQueryDto>> request);
}

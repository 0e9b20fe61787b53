/*
 * Mapper for physical warehouse stock. Besides BaseMapper CRUD, it declares summary reads by
 * company, warehouse, department and SKU, and inbound and outbound result totals for a bill date
 * and status. It also declares statistics queries that all take one parameter map, and a quantity
 * update.
 */
package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.sg.basic.api.model.vo.SgStorageQueryListSumVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageQueryListVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageSumBySkuVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCountVo;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyInResultReportDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyOutResultDeptSumReportVo;
import com.valsalin.sg.basic.model.dto.report.SgBPhyStorageSumReportVo;
import com.valsalin.sg.basic.model.dto.report.SgPhyOutResultReportDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 实体仓库存 Mapper 接口
 */
public interface SgBPhyStorageMapper extends BaseMapper<SgBPhyStorage> {

    /**
     * Stock cost rows for a company, filtered by a single SKU id and a list of SKU codes.
     */
    List<SgBStorageCostVo> selectSumByCompanyAndSku(@Param("companyId") Long companyId,
                                                    @Param("skuId") Long skuId,
                                                    @Param("skuEcodes") List<String> skuEcodes);

    List<SgStorageSumBySkuVO> selectQtyByWarehouse(@Param("warehouseIds") List<Long> warehouseIds,
                                                   @Param("skuIds") List<Long> skuIds);

    /**
     * The three result sum queries all take billDate as a string and billStatus as a primitive
     * int, so a status value must always be supplied.
     */
    List<SgBPhyInResultReportDto> selectInResultSum(@Param("billDate") String billDate, @Param("billStatus") int billStatus);

    List<SgPhyOutResultReportDto> selectOutResultSum(@Param("billDate") String billDate, @Param("billStatus") int billStatus);

    List<SgPhyOutResultReportDto> selectOutResultDeptSum(@Param("billDate") String billDate, @Param("billStatus") int billStatus);

    List<SgBPhyOutResultDeptSumReportVo> selectDeptOutSum(@Param("deptId") Long deptId, @Param("skuEcodes") List<String> skuEcodes);

    List<SgBPhyStorageSumReportVo> selectSumReportByWarehouse(@Param("warehouseIds") List<Long> warehouseIds,
                                                              @Param("skuEcodes") List<String> skuEcodes,
                                                              @Param("summation") boolean summation);

    /**
     * Every stat query takes the same map bound as q, so one map can drive the count, warehouse
     * sum, page, total and list queries.
     */
    List<SgBStorageCountVo> selectStatCount(@Param("q") Map<String, Object> q);

    List<SgStorageQueryListSumVO> selectStatWarehouseSum(@Param("q") Map<String, Object> q);

    /**
     * A Page as the first argument lets the MyBatis-Plus pagination interceptor, when registered,
     * add the limit and fill in the total.
     */
    List<SgStorageQueryListVO> selectStatPage(Page<SgStorageQueryListVO> page, @Param("q") Map<String, Object> q);

    SgStorageQueryListSumVO selectStatSum(@Param("q") Map<String, Object> q);

    List<SgBPhyStorage> selectStatList(@Param("q") Map<String, Object> q);

    /**
     * Returns the Page it is given, filled with SgBPhyStorage rows.
     */
    Page<SgBPhyStorage> selectStatEntityPage(Page<SgBPhyStorage> page, @Param("q") Map<String, Object> q);

    /**
     * Returns the number of affected rows; checkNegative is passed to the statement together with
     * the change DTO.
     */
    int updateSgStorageQty(@Param("dto") SgPhyStorageItemUpdateCommonModelDto dto, @Param("checkNegative") boolean checkNegative);
}

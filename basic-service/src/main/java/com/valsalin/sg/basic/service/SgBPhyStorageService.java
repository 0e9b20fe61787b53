package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.sg.basic.api.model.vo.SgStorageQueryListSumVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageQueryListVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageSumBySkuVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCountVo;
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

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 实体仓库存 服务
 */
public interface SgBPhyStorageService extends IService<SgBPhyStorage> {

    /**
     * 财务主体下各条码的在库数量合计及成本
     */
    List<SgBStorageCostVo> findSumSgStorageQtyList(Long mdmBelongCompanyId, List<String> psCSkuEcodes);

    /**
     * 财务主体下某条码的在库数量合计及成本
     */
    SgBStorageCostVo findSumSgStorageQty(Long mdmBelongCompanyId, Long psCSkuId);

    /**
     * 按实体仓、条码编码查询实体仓库存
     */
    List<SgBPhyStorage> queryPhyStorageBySkuCodes(SgStorageQueryDto dto);

    /**
     * 按第三方条码查询实体仓库存
     */
    List<SgBPhyStorage> queryPhyStorageByWmsThirdCodes(List<String> wmsThirdCodes);

    /**
     * 按id查询（含已删除）
     */
    List<SgBPhyStorage> queryAllByIds(Set<Long> ids);

    /**
     * 实体仓下各条码的逻辑仓库存合计
     */
    List<SgStorageSumBySkuVO> queryQtyByWarehouse(SgElcStorageQueryDto dto);

    /**
     * 按实体仓范围、条码查询逻辑仓库存
     */
    List<SgBStorage> queryStorageByRange(SgStorageOcQueryDto dto);

    /**
     * 按逻辑仓、实体仓、条码编码查询逻辑仓库存
     */
    List<SgBStorage> queryStorageBySku(SgStorageQueryDto dto);

    /**
     * 某日（yyyy-MM-dd）审核的入库结果按实体仓、条码、来源单据类型汇总
     */
    List<SgBPhyInResultReportDto> selecSgBPhyInResultSum(String billDate);

    /**
     * 全部未删除的实体仓库存
     */
    List<SgBPhyStorage> selecSgBPhyStorageSku();

    /**
     * 某日（yyyy-MM-dd）审核的出库结果按部门、条码汇总
     */
    List<SgPhyOutResultReportDto> selecSgPhyOutResultDeptSum(String billDate);

    /**
     * 某日（yyyy-MM-dd）审核的出库结果按实体仓、条码、来源单据类型汇总
     */
    List<SgPhyOutResultReportDto> selecSgPhyOutResultSum(String billDate);

    /**
     * 全部未删除的实体仓库存
     */
    List<SgBPhyStorage> selectAllSkuStorage();

    /**
     * 部门出库量：近一个月、上一个月、近三个月、近一年
     */
    List<SgBPhyOutResultDeptSumReportVo> selectByDeptAndSku(Long mdmDeptId, List<String> psSkuEcodes);

    /**
     * 按统计查询条件查询实体仓库存
     */
    List<SgBPhyStorage> selectByMdmBelongCompanyId(SgStorageQueryStatisticsDto dto);

    /**
     * 按实体仓、条码（map 的键）查询已存在的实体仓库存；isDelete 不为空时按删除标记过滤
     */
    List<SgBPhyStorage> selectByStoreAndSkuMap(Map<Long, Long> warehouseMap, Map<Long, Long> skuMap, Integer isDelete);

    /**
     * 按实体仓编码、条码编码查询
     */
    List<SgBPhyStorage> selectByWarehouseAndSku(String cpCPhyWarehouseEcode, List<String> psCSkuEcodes);

    /**
     * 多个实体仓下条码的在库数量
     */
    List<SgBPhyStorageReportVo> selectByWarehouseIdAndSku(List<Long> warehouseIds, List<String> psCSkuEcodes);

    /**
     * 实体仓下条码的实体仓库存
     */
    List<SgBPhyStorage> selectByWarehouseIdAndSku(Long warehouseId, List<String> psCSkuEcodes);

    /**
     * 实体仓下某条码的实体仓库存
     */
    List<SgBPhyStorage> selectByWarehouseIdAndSkuCode(Long warehouseId, String psCSkuEcode);

    /**
     * 按仓库类型统计条码库存及近期出库量；isSummation 为 true 时多仓合并
     */
    List<SgBPhyStorageSumReportVo> selectByWarehouseTypeAndSku(String warehouseType, List<String> psCSkuEcodes, Boolean isSummation, List<Long> warehouseIds);

    /**
     * 财务主体下各条码的在库数量合计
     */
    List<SgBPhyStorage> selectCountByCompanyAndSku(Long mdmBelongCompanyId, List<String> psCSkuEcodes);

    /**
     * 按实体仓+财务主体统计实体仓库存条数
     */
    List<SgBStorageCountVo> selectCountByMdmBelongCompanyId(SgStorageQueryStatisticsDto dto);

    /**
     * 按非空字段等值查询
     */
    List<SgBPhyStorage> selectList(SgBPhyStorage condition);

    /**
     * 全部未删除的实体仓库存（可由 PageHelper 分页）
     */
    List<SgBPhyStorage> selectListAll();

    /**
     * 财务主体下的实体仓库存
     */
    List<SgBPhyStorage> selectListByOwnerCompanyId(Long ownerCompanyId);

    /**
     * 按统计查询条件分页查询实体仓库存
     */
    PageResponse<SgBPhyStorage> selectPageByMdmBelongCompanyId(SgStorageQueryStatisticsDto dto);

    /**
     * 财务主体下的实体仓库存分页
     */
    Page<SgBPhyStorage> selectPageByOwnerCompanyId(SgPhyStorageQueryDto dto);

    /**
     * 按实体仓、条码（map 的键）查询实体仓库存数量
     */
    List<SgBPhyStorage> selectQtyByStoreAndSkuMap(Map<Long, Long> warehouseMap, Map<Long, Long> skuMap);

    /**
     * 按实体仓汇总逻辑仓库存数量
     */
    List<SgStorageQueryListSumVO> selectWarehouseQtySum(SgStorageQueryStatisticsDto dto);

    /**
     * 实体仓+条码的库存数量分页（占用、在途、可用取逻辑仓合计）
     */
    List<SgStorageQueryListVO> selectWarehouseSkuQtyPage(Page<SgStorageQueryListVO> page, SgStorageQueryStatisticsDto dto);

    /**
     * 与分页查询同条件的数量合计
     */
    SgStorageQueryListSumVO selectWarehouseSkuQtyPageSum(SgStorageQueryStatisticsDto dto);

    /**
     * 以给定数量覆盖实体仓在库数量
     */
    int updatePhySgStorageQty(BigDecimal qtyStorage, Long psCSkuId, Long cpCPhyWarehouseId);

    /**
     * 按财务主体、条码更新成本价、外币成本、汇率、币种，金额按在库数量重算
     */
    int updateSgStoragCost(BigDecimal priceCost, Long mdmBelongCompanyId, Long psCSkuId, BigDecimal forexPriceCost, BigDecimal exchangeRate, String currency);

    /**
     * 按财务主体、品牌更新币种、汇率，外币成本按成本价乘汇率重算
     */
    int updateSgStoragForeignCost(String currency, BigDecimal exchangeRate, Long mdmBelongCompanyId, Long psCBrandId);

    /**
     * 按变动量更新实体仓在库数量；checkNegative 为 true 时要求更新后不为负
     *
     * @return 更新行数
     */
    int updateSgStorageQty(SgPhyStorageItemUpdateCommonModelDto dto, boolean checkNegative);
}

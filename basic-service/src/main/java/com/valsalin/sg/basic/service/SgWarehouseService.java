package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;

import java.util.HashMap;
import java.util.List;

/**
 * 实体仓档案 服务
 */
public interface SgWarehouseService extends IService<SgWarehouse> {

    /**
     * 根据id批量查询（未删除）
     */
    List<SgWarehouse> batchQueryWarehouse(List<Long> ids);

    /**
     * 根据仓库编码查询（未删除）
     */
    SgWarehouse getByWarehouseCode(String code);

    /**
     * 仓库编码或名称是否已存在（未删除）
     */
    boolean isExistSgWarehouseCodeOrName(String code, String name);

    /**
     * 根据调用方式查询配置了 appKey 的仓库（未删除）
     */
    List<SgWarehouse> queryByAppKeyAndCallType(String callType);

    /**
     * 选择器分页：编码、名称模糊或列表精确匹配
     */
    IPage<SgWarehouse> queryPage(Page<SgWarehouse> page, String code, String name, List<String> codeList, List<String> nameList);

    /**
     * 选择器分页：同上，另按 id 列表过滤
     */
    IPage<SgWarehouse> queryPage(Page<SgWarehouse> page, String code, String name, List<String> idList, List<String> codeList, List<String> nameList);

    /**
     * 选择器分页：按列名-值模糊匹配，idString 为逗号分隔的 id
     */
    IPage<SgWarehouse> queryPageV2(Page<SgWarehouse> page, HashMap<String, String> map);

    /**
     * 已启用仓库：关键字（编码/名称）、仓库类型、所属公司过滤
     */
    List<SgWarehouse> queryWarehouseAk(String keyword, List<String> typeList, List<Long> mdmCompanyIds);

    /**
     * 全部仓库（不限状态）：关键字、仓库类型过滤
     */
    List<SgWarehouse> queryWarehouseAkAll(String keyword, List<String> typeList);

    /**
     * 出库可选仓库（已启用）：关键字、仓库类型过滤
     */
    List<SgWarehouse> queryWarehouseAkOut(String keyword, List<String> typeList);

    /**
     * 入库可选仓库（已启用）：关键字、仓库类型过滤
     */
    List<SgWarehouse> queryWarehouseAkIn(String keyword, List<String> typeList);

    /**
     * 全部仓库（不限状态）：关键字、仓库类型过滤
     */
    List<SgWarehouse> queryWarehouseAll(String keyword, List<String> typeList);

    /**
     * 同一所属财务主体下已启用的特价仓
     */
    List<SgWarehouse> queryWarehouseBySpecial(Long mdmBelongCompanyId);

    /**
     * 按仓库类型、仓库编码查询（未删除）
     */
    List<SgWarehouse> queryWarehouseByType(String warehouseType, List<String> warehouseCodeList);

    /**
     * 全部未删除仓库
     */
    List<SgWarehouse> selectAll();

    /**
     * 全部仓库（含已删除），供缓存加载
     */
    List<SgWarehouse> selectAllByStoreManger();

    /**
     * 按编码、名称查询（未删除）
     */
    List<SgWarehouse> selectByCodeName(String code, String name);

    /**
     * 按 id、编码、名称查询一个仓库（未删除）
     */
    SgWarehouse selectSgWarehouse(IdCodeNameDto dto);

    /**
     * 按第三方仓库编码查询（未删除）
     */
    SgWarehouse selectSgWarehouseByThirdCode(String thirdCode);

    /**
     * 按第三方仓库编码批量查询（未删除）
     */
    List<SgWarehouse> selectSgWarehouseByThirdCodes(List<String> thirdCodes);
}

package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.dto.SgStoreNameQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreQueryDto;
import com.valsalin.sg.basic.model.entity.SgStore;

import java.util.HashMap;
import java.util.List;

/**
 * 逻辑仓档案 服务
 */
public interface SgStoreService extends IService<SgStore> {

    /**
     * 按查询条件（ids、编码、编码列表、名称、实体仓、状态、电商仓代码）查询未删除的逻辑仓
     */
    List<SgStore> selectStoreList(SgStoreQueryDto queryDto);

    /**
     * 同编码或同名称的其他逻辑仓数量（排除 storeId 自身）
     */
    int isExistByCodeOrName(SgStoreQueryDto queryDto);

    /**
     * 选择器分页：编码、名称模糊或列表精确匹配
     */
    IPage<SgStore> queryPage(Page<SgStore> page, IdCodeNameDto dto);

    /**
     * 选择器分页：同上，另按 id 列表过滤
     */
    IPage<SgStore> queryPage(Page<SgStore> page, String code, String name, List<String> idList, List<String> codeList, List<String> nameList);

    /**
     * 选择器分页：按列名-值模糊匹配，idString 为逗号分隔的 id
     */
    IPage<SgStore> queryPageV2(Page<SgStore> page, HashMap<String, String> map);

    /**
     * 按名称列表（及实体仓）查询未删除的逻辑仓
     */
    List<SgStore> queryStoreByName(SgStoreNameQueryDto queryDto);

    /**
     * 实体仓下的逻辑仓（不做权限过滤）
     */
    List<SgStore> selectStoreListByWarehouseIdsNoPermission(SgStoreQueryDto queryDto);

    /**
     * 实体仓下可出库的逻辑仓（已启用）
     */
    List<SgStore> selectStoreListByWarehouseIdsForOut(SgStoreQueryDto queryDto);

    /**
     * 实体仓下可入库的逻辑仓（已启用）
     */
    List<SgStore> selectStoreListByWarehouseIdsForIn(SgStoreQueryDto queryDto);

    /**
     * 实体仓下的逻辑仓
     */
    List<SgStore> selectStoreListByWarehouseIds(SgStoreQueryDto queryDto);

    /**
     * 全部未删除逻辑仓
     */
    List<SgStore> selectAll();

    /**
     * 编码或名称模糊匹配，可按状态过滤
     */
    List<SgStore> selectStoreListByFuzzy(String codeOrName, Integer status);

    /**
     * 按编码、名称查询（未删除）
     */
    List<SgStore> selectByCodeName(String code, String name);

    /**
     * 实体仓的主逻辑仓（未删除）
     */
    SgStore selectMainStoreByWarehouse(Long warehouseId);

    /**
     * 全部逻辑仓（含已删除），供缓存加载
     */
    List<SgStore> selectAllByStoreMangeer();

    /**
     * 批量逻辑删除
     *
     * @return 更新行数
     */
    int batchUpdateDelete(List<Long> ids, long userId, String userName);
}

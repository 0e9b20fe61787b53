/*
 * Queries and soft-deletes logical store records through MyBatis-Plus wrappers. Most queries start
 * from notDeleted(), add each optional filter only when its input is present, and sort by
 * ascending id. The four warehouse-id queries share byWarehouseIds and differ only in whether they
 * keep enabled stores alone. Deletion never removes rows; it sets the delete flag and stamps the
 * updating user and time.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.mapper.mysql.SgStoreMapper;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.dto.SgStoreNameQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreQueryDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.service.SgStoreService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 逻辑仓档案 服务实现类
 */
@Service
public class SgStoreServiceImpl extends ServiceImpl<SgStoreMapper, SgStore> implements SgStoreService {

    /**
     * A fresh wrapper each call keeps conditions from piling up across queries, since wrappers are
     * mutable.
     */
    private LambdaQueryWrapper<SgStore> notDeleted() {
        return Wrappers.<SgStore>lambdaQuery().eq(SgStore::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
    }

    private List<SgStore> byWarehouseIds(SgStoreQueryDto queryDto, boolean enabledOnly) {
        // A null or empty id list returns an empty list before any query is run.
        if (CollUtil.isEmpty(queryDto.getSgWarehouseIds())) {
            return new ArrayList<>();
        }
        return list(notDeleted()
                .in(SgStore::getSgWarehouseId, queryDto.getSgWarehouseIds())
                .eq(enabledOnly, SgStore::getStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                .orderByAsc(SgStore::getId));
    }

    @Override
    public List<SgStore> selectStoreList(SgStoreQueryDto queryDto) {
        // Every filter is optional and all are ANDed, so an empty DTO returns all non-deleted
        // stores. storeId and ids can conflict: storeId 5 with ids [1, 2] matches nothing.
        return list(notDeleted()
                .eq(queryDto.getStoreId() != null, SgStore::getId, queryDto.getStoreId())
                .in(CollUtil.isNotEmpty(queryDto.getIds()), SgStore::getId, queryDto.getIds())
                .eq(StringUtils.isNotEmpty(queryDto.getCode()), SgStore::getCode, queryDto.getCode())
                .in(CollUtil.isNotEmpty(queryDto.getCodeList()), SgStore::getCode, queryDto.getCodeList())
                .eq(StringUtils.isNotEmpty(queryDto.getName()), SgStore::getName, queryDto.getName())
                .eq(queryDto.getSgWarehouseId() != null, SgStore::getSgWarehouseId, queryDto.getSgWarehouseId())
                .in(CollUtil.isNotEmpty(queryDto.getSgWarehouseIds()), SgStore::getSgWarehouseId, queryDto.getSgWarehouseIds())
                .eq(queryDto.getStatus() != null, SgStore::getStatus, queryDto.getStatus())
                .eq(StringUtils.isNotEmpty(queryDto.getEcpCode()), SgStore::getEcpCode, queryDto.getEcpCode())
                .orderByAsc(SgStore::getId));
    }

    @Override
    public int isExistByCodeOrName(SgStoreQueryDto queryDto) {
        // The ne on storeId leaves out the record being edited, so it does not count against
        // itself. Code and name are ANDed, so code A with name B counts only rows having both.
        // With both blank, every other live store is counted.
        Long count = baseMapper.selectCount(notDeleted()
                .ne(queryDto.getStoreId() != null, SgStore::getId, queryDto.getStoreId())
                .eq(StringUtils.isNotEmpty(queryDto.getCode()), SgStore::getCode, queryDto.getCode())
                .eq(StringUtils.isNotEmpty(queryDto.getName()), SgStore::getName, queryDto.getName()));
        return count == null ? 0 : count.intValue();
    }

    @Override
    public IPage<SgStore> queryPage(Page<SgStore> page, IdCodeNameDto dto) {
        // Passes null for the id list, so paging by this DTO never filters on id.
        return queryPage(page, dto.getCode(), dto.getName(), null, dto.getCodeList(), dto.getNameList());
    }

    @Override
    public IPage<SgStore> queryPage(Page<SgStore> page, String code, String name, List<String> idList, List<String> codeList, List<String> nameList) {
        // Code and name use LIKE with wildcards on both sides, so code WH also matches XWH1; the
        // list filters are exact IN matches.
        return page(page, notDeleted()
                .like(StringUtils.isNotEmpty(code), SgStore::getCode, code)
                .like(StringUtils.isNotEmpty(name), SgStore::getName, name)
                .in(CollUtil.isNotEmpty(idList), SgStore::getId, idList)
                .in(CollUtil.isNotEmpty(codeList), SgStore::getCode, codeList)
                .in(CollUtil.isNotEmpty(nameList), SgStore::getName, nameList)
                .orderByAsc(SgStore::getId));
    }

    @Override
    public IPage<SgStore> queryPageV2(Page<SgStore> page, HashMap<String, String> map) {
        // The map-driven filters come from QueryPageWrappers.fromMap; this adds the delete check
        // and id order by raw column name.
        return page(page, QueryPageWrappers.fromMap(SgStore.class, map)
                .eq("is_delete", StorageBasicDaoConstants.IS_DELETE_N)
                .orderByAsc("id"));
    }

    @Override
    public List<SgStore> queryStoreByName(SgStoreNameQueryDto queryDto) {
        // No names gives an empty result rather than an unfiltered query.
        if (CollUtil.isEmpty(queryDto.getStoreNameList())) {
            return new ArrayList<>();
        }
        return list(notDeleted()
                .in(SgStore::getName, queryDto.getStoreNameList())
                .eq(queryDto.getWarehouseId() != null, SgStore::getSgWarehouseId, queryDto.getWarehouseId())
                .orderByAsc(SgStore::getId));
    }

    @Override
    public List<SgStore> selectStoreListByWarehouseIdsNoPermission(SgStoreQueryDto queryDto) {
        // This method and selectStoreListByWarehouseIds return stores of any status. The ForOut
        // and ForIn variants pass true and keep enabled stores only.
        return byWarehouseIds(queryDto, false);
    }

    @Override
    public List<SgStore> selectStoreListByWarehouseIdsForOut(SgStoreQueryDto queryDto) {
        return byWarehouseIds(queryDto, true);
    }

    @Override
    public List<SgStore> selectStoreListByWarehouseIdsForIn(SgStoreQueryDto queryDto) {
        return byWarehouseIds(queryDto, true);
    }

    @Override
    public List<SgStore> selectStoreListByWarehouseIds(SgStoreQueryDto queryDto) {
        return byWarehouseIds(queryDto, false);
    }

    @Override
    public List<SgStore> selectAll() {
        return list(notDeleted().orderByAsc(SgStore::getId));
    }

    @Override
    public List<SgStore> selectStoreListByFuzzy(String codeOrName, Integer status) {
        // and() wraps the two LIKEs in parentheses, as in (code LIKE %x% OR name LIKE %x%), so the
        // OR cannot bypass the delete and status filters.
        return list(notDeleted()
                .and(StringUtils.isNotEmpty(codeOrName), w -> w.like(SgStore::getCode, codeOrName).or().like(SgStore::getName, codeOrName))
                .eq(status != null, SgStore::getStatus, status)
                .orderByAsc(SgStore::getId));
    }

    @Override
    public List<SgStore> selectByCodeName(String code, String name) {
        // Unlike the other list queries this one has no ordering. With both arguments empty it
        // returns every non-deleted store.
        return list(notDeleted()
                .eq(StringUtils.isNotEmpty(code), SgStore::getCode, code)
                .eq(StringUtils.isNotEmpty(name), SgStore::getName, name));
    }

    @Override
    public SgStore selectMainStoreByWarehouse(Long warehouseId) {
        // Passing false makes getOne return the first matching row instead of throwing when a
        // warehouse has several main stores. It returns null when there are none.
        return getOne(notDeleted()
                .eq(SgStore::getSgWarehouseId, warehouseId)
                .eq(SgStore::getIsMain, SgYesOrNoEnum.YES.getValue()), false);
    }

    @Override
    public List<SgStore> selectAllByStoreMangeer() {
        // Applies no condition at all, so soft-deleted stores are included and the order is
        // whatever the database returns.
        return list();
    }

    @Override
    public int batchUpdateDelete(List<Long> ids, long userId, String userName) {
        if (CollUtil.isEmpty(ids)) {
            return 0;
        }
        // The null entity means only the set clauses are written. Returns the number of rows
        // updated, or 0 for an empty id list without touching the database.
        return baseMapper.update(null, Wrappers.<SgStore>lambdaUpdate()
                .set(SgStore::getIsDelete, StorageBasicDaoConstants.IS_DELETE_Y)
                .set(SgStore::getUpdateUserId, userId)
                .set(SgStore::getUpdateUserName, userName)
                .set(SgStore::getUpdateTime, new Date())
                .in(SgStore::getId, ids));
    }
}

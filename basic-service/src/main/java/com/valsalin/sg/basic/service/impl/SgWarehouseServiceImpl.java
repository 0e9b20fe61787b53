/*
 * Queries physical warehouse records, mostly starting from notDeleted() and adding each optional
 * filter only when its input is present. The keyword lookups share keywordAndType. The Ak, AkOut
 * and AkIn variants add an enabled-status check, and queryWarehouseAk also restricts by company
 * ids. Single-row lookups use getOne with false, so duplicates yield the first row instead of an
 * exception.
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
import com.valsalin.sg.basic.mapper.mysql.SgWarehouseMapper;
import com.valsalin.sg.basic.model.common.WarehouseTypeEnum;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgWarehouseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 实体仓档案 服务实现类
 */
@Service
public class SgWarehouseServiceImpl extends ServiceImpl<SgWarehouseMapper, SgWarehouse> implements SgWarehouseService {

    /**
     * Returns a new wrapper each time, so one query's conditions never carry into the next.
     */
    private LambdaQueryWrapper<SgWarehouse> notDeleted() {
        return Wrappers.<SgWarehouse>lambdaQuery().eq(SgWarehouse::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
    }

    /**
     * 关键字匹配编码或名称，类型列表非空时按类型过滤
     */
    private LambdaQueryWrapper<SgWarehouse> keywordAndType(String keyword, List<String> typeList) {
        return notDeleted()
                .and(StringUtils.isNotEmpty(keyword), w -> w.like(SgWarehouse::getCode, keyword).or().like(SgWarehouse::getName, keyword))
                .in(CollUtil.isNotEmpty(typeList), SgWarehouse::getWarehouseType, typeList)
                .orderByAsc(SgWarehouse::getId);
    }

    @Override
    public List<SgWarehouse> batchQueryWarehouse(List<Long> ids) {
        // Null or empty ids return an empty list without a query.
        if (CollUtil.isEmpty(ids)) {
            return new ArrayList<>();
        }
        return list(notDeleted().in(SgWarehouse::getId, ids));
    }

    @Override
    public SgWarehouse getByWarehouseCode(String code) {
        // A null code adds code = NULL, which matches no row, so the result is null.
        return getOne(notDeleted().eq(SgWarehouse::getCode, code), false);
    }

    @Override
    public boolean isExistSgWarehouseCodeOrName(String code, String name) {
        // or() is only inserted when both code and name are given. Code W1 alone becomes code =
        // 'W1', and both become (code = 'W1' OR name = 'N'). With both empty the group is left
        // out, and any live warehouse makes this true.
        Long count = baseMapper.selectCount(notDeleted()
                .and(StringUtils.isNotEmpty(code) || StringUtils.isNotEmpty(name), w -> w
                        .eq(StringUtils.isNotEmpty(code), SgWarehouse::getCode, code)
                        .or(StringUtils.isNotEmpty(code) && StringUtils.isNotEmpty(name))
                        .eq(StringUtils.isNotEmpty(name), SgWarehouse::getName, name)));
        return count != null && count > 0;
    }

    @Override
    public List<SgWarehouse> queryByAppKeyAndCallType(String callType) {
        // Only callType is a parameter; the app-key conditions drop rows whose key is null or an
        // empty string.
        return list(notDeleted()
                .eq(SgWarehouse::getCallType, callType)
                .isNotNull(SgWarehouse::getAppKey)
                .ne(SgWarehouse::getAppKey, ""));
    }

    @Override
    public IPage<SgWarehouse> queryPage(Page<SgWarehouse> page, String code, String name, List<String> codeList, List<String> nameList) {
        // Delegates with a null id list, so this overload never filters on id.
        return queryPage(page, code, name, null, codeList, nameList);
    }

    @Override
    public IPage<SgWarehouse> queryPage(Page<SgWarehouse> page, String code, String name, List<String> idList, List<String> codeList, List<String> nameList) {
        // Code and name are substring matches through LIKE, while the list arguments are exact IN
        // matches; all conditions are ANDed.
        return page(page, notDeleted()
                .like(StringUtils.isNotEmpty(code), SgWarehouse::getCode, code)
                .like(StringUtils.isNotEmpty(name), SgWarehouse::getName, name)
                .in(CollUtil.isNotEmpty(idList), SgWarehouse::getId, idList)
                .in(CollUtil.isNotEmpty(codeList), SgWarehouse::getCode, codeList)
                .in(CollUtil.isNotEmpty(nameList), SgWarehouse::getName, nameList)
                .orderByAsc(SgWarehouse::getId));
    }

    @Override
    public IPage<SgWarehouse> queryPageV2(Page<SgWarehouse> page, HashMap<String, String> map) {
        // The map-driven filters come from QueryPageWrappers.fromMap. The delete check and id
        // order are added by raw column name because this wrapper takes column strings, not getter
        // references.
        return page(page, QueryPageWrappers.fromMap(SgWarehouse.class, map)
                .eq("is_delete", StorageBasicDaoConstants.IS_DELETE_N)
                .orderByAsc("id"));
    }

    @Override
    public List<SgWarehouse> queryWarehouseAk(String keyword, List<String> typeList, List<Long> mdmCompanyIds) {
        // Unlike queryWarehouseAkAll, this returns enabled warehouses only.
        LambdaQueryWrapper<SgWarehouse> wrapper = keywordAndType(keyword, typeList)
                .eq(SgWarehouse::getStatus, SgStatusEnum.STATUS_ENABLED.getValue());
        if (CollUtil.isNotEmpty(mdmCompanyIds)) {
            // mdm_company_id 为逗号分隔的公司id，命中任一公司即可
            wrapper.and(w -> {
                // OR starts at the second id, so the group never begins with OR. For ids [3, 7]
                // the group becomes (FIND_IN_SET(3, mdm_company_id) OR FIND_IN_SET(7,
                // mdm_company_id)), ANDed with the other filters. {0} binds each id as a
                // parameter.
                for (int i = 0; i < mdmCompanyIds.size(); i++) {
                    if (i > 0) {
                        w.or();
                    }
                    w.apply("FIND_IN_SET({0}, mdm_company_id)", mdmCompanyIds.get(i));
                }
            });
        }
        return list(wrapper);
    }

    @Override
    public List<SgWarehouse> queryWarehouseAkAll(String keyword, List<String> typeList) {
        // Keeps warehouses of any status; queryWarehouseAll builds the same query.
        return list(keywordAndType(keyword, typeList));
    }

    @Override
    public List<SgWarehouse> queryWarehouseAkOut(String keyword, List<String> typeList) {
        // queryWarehouseAkIn builds the same enabled-only query.
        return list(keywordAndType(keyword, typeList).eq(SgWarehouse::getStatus, SgStatusEnum.STATUS_ENABLED.getValue()));
    }

    @Override
    public List<SgWarehouse> queryWarehouseAkIn(String keyword, List<String> typeList) {
        return list(keywordAndType(keyword, typeList).eq(SgWarehouse::getStatus, SgStatusEnum.STATUS_ENABLED.getValue()));
    }

    @Override
    public List<SgWarehouse> queryWarehouseAll(String keyword, List<String> typeList) {
        return list(keywordAndType(keyword, typeList));
    }

    @Override
    public List<SgWarehouse> queryWarehouseBySpecial(Long mdmBelongCompanyId) {
        // All three equalities are required, so a null company id returns nothing.
        return list(notDeleted()
                .eq(SgWarehouse::getMdmBelongCompanyId, mdmBelongCompanyId)
                .eq(SgWarehouse::getWarehouseType, WarehouseTypeEnum.SPECIAL.getCode())
                .eq(SgWarehouse::getStatus, SgStatusEnum.STATUS_ENABLED.getValue()));
    }

    @Override
    public List<SgWarehouse> queryWarehouseByType(String warehouseType, List<String> warehouseCodeList) {
        // With an empty type and an empty code list this returns every live warehouse, unsorted.
        return list(notDeleted()
                .eq(StringUtils.isNotEmpty(warehouseType), SgWarehouse::getWarehouseType, warehouseType)
                .in(CollUtil.isNotEmpty(warehouseCodeList), SgWarehouse::getCode, warehouseCodeList));
    }

    @Override
    public List<SgWarehouse> selectAll() {
        return list(notDeleted());
    }

    @Override
    public List<SgWarehouse> selectAllByStoreManger() {
        // No conditions are applied, so soft-deleted warehouses are included too.
        return list();
    }

    @Override
    public List<SgWarehouse> selectByCodeName(String code, String name) {
        // Both arguments are optional and ANDed; with both empty it returns every non-deleted
        // warehouse.
        return list(notDeleted()
                .eq(StringUtils.isNotEmpty(code), SgWarehouse::getCode, code)
                .eq(StringUtils.isNotEmpty(name), SgWarehouse::getName, name));
    }

    @Override
    public SgWarehouse selectSgWarehouse(IdCodeNameDto dto) {
        // Id, code and name are ANDed when present. An empty DTO matches every live warehouse, and
        // getOne returns the first.
        return getOne(notDeleted()
                .eq(dto.getId() != null, SgWarehouse::getId, dto.getId())
                .eq(StringUtils.isNotEmpty(dto.getCode()), SgWarehouse::getCode, dto.getCode())
                .eq(StringUtils.isNotEmpty(dto.getName()), SgWarehouse::getName, dto.getName()), false);
    }

    @Override
    public SgWarehouse selectSgWarehouseByThirdCode(String thirdCode) {
        // getOne with false tolerates duplicate third-party codes by returning the first match.
        return getOne(notDeleted().eq(SgWarehouse::getThirdWarehouseCode, thirdCode), false);
    }

    @Override
    public List<SgWarehouse> selectSgWarehouseByThirdCodes(List<String> thirdCodes) {
        // No codes gives an empty list instead of an unfiltered query.
        if (CollUtil.isEmpty(thirdCodes)) {
            return new ArrayList<>();
        }
        return list(notDeleted().in(SgWarehouse::getThirdWarehouseCode, thirdCodes));
    }
}

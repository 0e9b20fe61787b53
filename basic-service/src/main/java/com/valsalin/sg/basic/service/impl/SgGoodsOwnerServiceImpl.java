/*
 * Queries and soft-deletes finance-subject master records. Most reads start from notDeleted(); the
 * two keyword lists go through keyword(), which adds an optional code-or-name match and id order,
 * and getList further keeps only the enabled status. The keyword results are copied into SgBaseVO
 * by BeanConvertUtil, while the other reads return entities. selectById and selectAllByStoreManger
 * add no delete condition here.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.api.model.vo.SgBaseVO;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.mapper.mysql.SgGoodsOwnerMapper;
import com.valsalin.sg.basic.model.dto.SgGoodsQueryDto;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 财务主体档案 服务实现类
 */
@Service
public class SgGoodsOwnerServiceImpl extends ServiceImpl<SgGoodsOwnerMapper, SgGoodsOwner> implements SgGoodsOwnerService {

    private LambdaQueryWrapper<SgGoodsOwner> notDeleted() {
        return Wrappers.<SgGoodsOwner>lambdaQuery().eq(SgGoodsOwner::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
    }

    private LambdaQueryWrapper<SgGoodsOwner> keyword(String keyword) {
        // The OR sits inside and() so it cannot bypass the delete condition; an empty or null
        // keyword adds no LIKE. Example: "A1" gives not deleted AND (code LIKE '%A1%' OR name LIKE
        // '%A1%') ORDER BY id.
        return notDeleted()
                .and(StringUtils.isNotEmpty(keyword), w -> w.like(SgGoodsOwner::getCode, keyword).or().like(SgGoodsOwner::getName, keyword))
                .orderByAsc(SgGoodsOwner::getId);
    }

    @Override
    public List<SgBaseVO> getList(String keyword) {
        return BeanConvertUtil.convertList(list(keyword(keyword).eq(SgGoodsOwner::getStatus, SgStatusEnum.STATUS_ENABLED.getValue())), SgBaseVO.class);
    }

    @Override
    public List<SgBaseVO> getAllList(String keyword) {
        return BeanConvertUtil.convertList(list(keyword(keyword)), SgBaseVO.class);
    }

    @Override
    public List<Long> realOwnerIds(Long mdmCompanyId) {
        return baseMapper.selectRealOwnerIds(mdmCompanyId);
    }

    @Override
    public List<SgGoodsOwner> queryByIds(List<Long> ids) {
        // Empty or null ids return an empty list without a query; otherwise only enabled,
        // not-deleted rows among them come back.
        if (CollUtil.isEmpty(ids)) {
            return new ArrayList<>();
        }
        return list(notDeleted()
                .in(SgGoodsOwner::getId, ids)
                .eq(SgGoodsOwner::getStatus, SgStatusEnum.STATUS_ENABLED.getValue()));
    }

    @Override
    public SgGoodsOwner selectById(Long id) {
        return baseMapper.selectById(id);
    }

    @Override
    public List<SgGoodsOwner> selectAllByStoreManger() {
        return list();
    }

    @Override
    public SgGoodsOwner selectByName(String name) {
        // With false, getOne returns the first of several rows sharing the name, or null when none
        // has it.
        return getOne(notDeleted().eq(SgGoodsOwner::getName, name), false);
    }

    @Override
    public List<SgGoodsOwner> selectGoodsList(SgGoodsQueryDto queryDto) {
        // Unlike queryByIds there is no status filter, so disabled not-deleted rows are returned
        // too.
        if (CollUtil.isEmpty(queryDto.getIds())) {
            return new ArrayList<>();
        }
        return list(notDeleted().in(SgGoodsOwner::getId, queryDto.getIds()));
    }

    @Override
    public List<SgGoodsOwner> selectPGoodsList(Long pGoodsOwnerId) {
        return list(notDeleted().eq(SgGoodsOwner::getPGoodsOwnerId, pGoodsOwnerId));
    }

    @Override
    public int batchUpdateDelete(List<Long> ids, long userId, String userName) {
        if (CollUtil.isEmpty(ids)) {
            return 0;
        }
        // Records who changed the rows and when; returns the number of rows updated, 0 for empty
        // input.
        return baseMapper.update(null, Wrappers.<SgGoodsOwner>lambdaUpdate()
                .set(SgGoodsOwner::getIsDelete, StorageBasicDaoConstants.IS_DELETE_Y)
                .set(SgGoodsOwner::getUpdateUserId, userId)
                .set(SgGoodsOwner::getUpdateUserName, userName)
                .set(SgGoodsOwner::getUpdateTime, new Date())
                .in(SgGoodsOwner::getId, ids));
    }
}

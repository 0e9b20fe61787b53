/*
 * Finds one not-deleted finance-subject brand currency row by owner id and brand id.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgGoodsOwnerRelMapper;
import com.valsalin.sg.basic.model.entity.SgGoodsOwnerRel;
import com.valsalin.sg.basic.service.SgGoodsOwnerRelService;

import org.springframework.stereotype.Service;

/**
 * 财务主体品牌币种 服务实现类
 */
@Service
public class SgGoodsOwnerRelServiceImpl extends ServiceImpl<SgGoodsOwnerRelMapper, SgGoodsOwnerRel> implements SgGoodsOwnerRelService {

    @Override
    public SgGoodsOwnerRel queryByParentAndBrandId(Long goodsOwnerId, Long psBrandId) {
        // With false, getOne returns the first row when several match instead of throwing, and
        // null when none match.
        return getOne(Wrappers.<SgGoodsOwnerRel>lambdaQuery()
                .eq(SgGoodsOwnerRel::getGoodsOwnerId, goodsOwnerId)
                .eq(SgGoodsOwnerRel::getPsBrandId, psBrandId)
                .eq(SgGoodsOwnerRel::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N), false);
    }
}

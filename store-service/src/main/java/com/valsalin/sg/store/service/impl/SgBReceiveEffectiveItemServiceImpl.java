/*
 * Looks up receipt write-off detail rows in three ways: by receipt line id, by receipt header id,
 * or by the combination of header, SKU, store and batch. The list queries skip deleted rows; the
 * single-row lookup does not.
 */
package com.valsalin.sg.store.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.store.mapper.mysql.SgBReceiveEffectiveItemMapper;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSaveDto;
import com.valsalin.sg.store.model.entity.SgBReceiveEffectiveItem;
import com.valsalin.sg.store.service.SgBReceiveEffectiveItemService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 收货入库核销明细表 服务实现类
 *
 */
@Service
public class SgBReceiveEffectiveItemServiceImpl extends ServiceImpl<SgBReceiveEffectiveItemMapper, SgBReceiveEffectiveItem> implements SgBReceiveEffectiveItemService {

    /**
     * Excludes deleted rows by comparing against SgYesOrNoEnum.NO, whereas selectListByParentId
     * uses IS_DELETE_N for the same flag.
     */
    @Override
    public List<SgBReceiveEffectiveItem> selectReceiveEffectiveItemList(Long sgReceiveItemId) {
        return super.baseMapper.selectList(new QueryWrapper<SgBReceiveEffectiveItem>().lambda()
                .eq(SgBReceiveEffectiveItem::getSgBReceiveItemId, sgReceiveItemId)
                .eq(SgBReceiveEffectiveItem::getIsDelete, SgYesOrNoEnum.NO.getValue())
        );
    }

    /**
     * There is no isDelete condition here, so deleted rows can match. selectOne fails when more
     * than one row qualifies. A null batch code compares against NULL, which matches no row.
     */
    @Override
    public SgBReceiveEffectiveItem selectOne(Long mainId, SgReceiveItemSaveDto item) {
        return baseMapper.selectOne(new QueryWrapper<SgBReceiveEffectiveItem>().lambda()
                .eq(SgBReceiveEffectiveItem::getSgBReceiveId, mainId)
                .eq(SgBReceiveEffectiveItem::getPsCSkuId, item.getPsCSkuId())
                .eq(SgBReceiveEffectiveItem::getCpCStoreId, item.getCpCStoreId())
                .eq(SgBReceiveEffectiveItem::getBatchCode, item.getBatchCode())
        );
    }

    /**
     * Returns the live rows under one receipt header, or an empty list when there are none.
     */
    @Override
    public List<SgBReceiveEffectiveItem> selectListByParentId(Long parentId) {
        return baseMapper.selectList(new QueryWrapper<SgBReceiveEffectiveItem>().lambda()
                .eq(SgBReceiveEffectiveItem::getSgBReceiveId, parentId)
                .eq(SgBReceiveEffectiveItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
        );
    }

}

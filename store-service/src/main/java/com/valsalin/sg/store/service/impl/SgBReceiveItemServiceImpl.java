/*
 * Reads and writes receipt detail rows keyed by their receipt header id. Lookups can narrow
 * further by SKU id and store, by WMS third code, or by SKU code. Two calls act on every row of a
 * header at once: a delete, and an update that sets qtyPrein. The list queries skip deleted rows.
 * The single-row lookups, the delete and the update apply no isDelete condition.
 */
package com.valsalin.sg.store.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.store.mapper.mysql.SgBReceiveItemMapper;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSaveDto;
import com.valsalin.sg.store.model.entity.SgBReceiveItem;
import com.valsalin.sg.store.service.SgBReceiveItemService;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 收货入库明细表 服务实现类
 *
 */
@Service
public class SgBReceiveItemServiceImpl extends ServiceImpl<SgBReceiveItemMapper, SgBReceiveItem> implements SgBReceiveItemService {


    /**
     * Returns the live rows under one header, or an empty list when none exist.
     */
    @Override
    public List<SgBReceiveItem> selectListByParentId(Long parentId) {
        return baseMapper.selectList(new QueryWrapper<SgBReceiveItem>().lambda()
                .eq(SgBReceiveItem::getSgBReceiveId, parentId)
                .eq(SgBReceiveItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
        );
    }

    /**
     * Matches on header, SKU id and store id with no isDelete filter. selectOne fails if more than
     * one row qualifies and returns null when none does.
     */
    @Override
    public SgBReceiveItem selectOne(Long mainId, SgReceiveItemSaveDto item) {
        return baseMapper.selectOne(new QueryWrapper<SgBReceiveItem>().lambda()
                .eq(SgBReceiveItem::getSgBReceiveId, mainId)
                .eq(SgBReceiveItem::getPsCSkuId, item.getPsCSkuId())
                .eq(SgBReceiveItem::getCpCStoreId, item.getCpCStoreId())
        );
    }

    /**
     * Deletes every row under the header, with no isDelete condition, and returns the number of
     * rows affected; 0 means the header had no rows.
     */
    @Override
    public int deleteByParent(Long mianId) {
        return this.baseMapper.delete(new QueryWrapper<SgBReceiveItem>().lambda()
                        .eq(SgBReceiveItem::getSgBReceiveId,mianId));
    }

    /**
     * Gives every row under the parent the same qtyPrein value. Deleted rows are included because
     * there is no isDelete filter.
     */
    @Override
    public boolean updateQtyPreByParent(Long parentId, BigDecimal qtyPreIn) {
        LambdaUpdateWrapper<SgBReceiveItem> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        lambdaUpdateWrapper
                .eq(SgBReceiveItem :: getSgBReceiveId, parentId)
                .set(SgBReceiveItem :: getQtyPrein, qtyPreIn);
        // A null entity means only the columns named in set() change. The result is true when at
        // least one row was updated and false when the parent has no rows.
        int count = super.getBaseMapper().update(null, lambdaUpdateWrapper);
        return count > 0 ;
    }

    /**
     * Live rows sorted with the largest qtyPrein first.
     */
    @Override
    public List<SgBReceiveItem> selectListByParentIdOrderByPrein(Long parentId) {
        return baseMapper.selectList(new QueryWrapper<SgBReceiveItem>().lambda()
                .eq(SgBReceiveItem::getSgBReceiveId, parentId)
                .eq(SgBReceiveItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .orderByDesc(SgBReceiveItem::getQtyPrein)
        );
    }

    /**
     * Overload that matches on the WMS third code instead of SKU and store, also without an
     * isDelete filter. It fails if two rows under the header share the code.
     */
    @Override
    public SgBReceiveItem selectOne(Long mainId, String thirdCode) {
        return baseMapper.selectOne(new QueryWrapper<SgBReceiveItem>().lambda()
                .eq(SgBReceiveItem :: getSgBReceiveId, mainId)
                .eq(SgBReceiveItem :: getWmsThirdCode, thirdCode)
        );
    }

    /**
     * Filters by the SKU code string (psCSkuEcode), not the SKU id, among live rows of the header.
     */
    @Override
    public List<SgBReceiveItem> selectListByParentAndSku(Long parentId, String sku) {
        return baseMapper.selectList(new QueryWrapper<SgBReceiveItem>().lambda()
                .eq(SgBReceiveItem::getSgBReceiveId, parentId)
                .eq(SgBReceiveItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(SgBReceiveItem::getPsCSkuEcode,sku)
        );
    }
}

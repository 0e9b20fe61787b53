/*
 * Reads not-deleted third-party inventory rows: one row by its full key, or all rows for a store,
 * owner, item and inventory type sorted by expiration date.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgInventoryQueryFromThirdMapper;
import com.valsalin.sg.basic.model.entity.SgInventoryQueryFromThird;
import com.valsalin.sg.basic.service.SgInventoryQueryFromThirdService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 第三方库存查询中间表 服务实现类
 */
@Service
public class SgInventoryQueryFromThirdServiceImpl extends ServiceImpl<SgInventoryQueryFromThirdMapper, SgInventoryQueryFromThird> implements SgInventoryQueryFromThirdService {

    @Override
    public SgInventoryQueryFromThird queryByItemId(String itemId, String ownerId, String batchCode, String storeCode, String channelCode, String inventoryType) {
        // Returns the first match, or null, without throwing on duplicates. Each null batch or
        // channel code adds IS NULL instead of = NULL, which SQL never matches, and a non-null
        // value adds only equality. Example: batch "B1" with a null channel gives batch_code =
        // 'B1' AND channel_code IS NULL.
        return getOne(Wrappers.<SgInventoryQueryFromThird>lambdaQuery()
                .eq(SgInventoryQueryFromThird::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(SgInventoryQueryFromThird::getItemId, itemId)
                .eq(SgInventoryQueryFromThird::getOwnerId, ownerId)
                .eq(SgInventoryQueryFromThird::getStoreCode, storeCode)
                .eq(SgInventoryQueryFromThird::getInventoryType, inventoryType)
                // 批次、渠道为空的记录按空值匹配
                .eq(batchCode != null, SgInventoryQueryFromThird::getBatchCode, batchCode)
                .isNull(batchCode == null, SgInventoryQueryFromThird::getBatchCode)
                .eq(channelCode != null, SgInventoryQueryFromThird::getChannelCode, channelCode)
                .isNull(channelCode == null, SgInventoryQueryFromThird::getChannelCode), false);
    }

    @Override
    public List<SgInventoryQueryFromThird> queryInventory(String storeCode, String ownerId, String itemId, String inventoryType) {
        // Rows come back earliest expiration date first.
        return list(Wrappers.<SgInventoryQueryFromThird>lambdaQuery()
                .eq(SgInventoryQueryFromThird::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(SgInventoryQueryFromThird::getStoreCode, storeCode)
                .eq(SgInventoryQueryFromThird::getOwnerId, ownerId)
                .eq(SgInventoryQueryFromThird::getItemId, itemId)
                .eq(SgInventoryQueryFromThird::getInventoryType, inventoryType)
                .orderByAsc(SgInventoryQueryFromThird::getExpirationDate));
    }
}

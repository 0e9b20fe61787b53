package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgInventoryQueryFromThird;

import java.util.List;

/**
 * 第三方库存查询中间表 服务
 */
public interface SgInventoryQueryFromThirdService extends IService<SgInventoryQueryFromThird> {

    /**
     * 按 货品、货主、批次、仓库、渠道、库存类型 查询已有记录（未删除）
     */
    SgInventoryQueryFromThird queryByItemId(String itemId, String ownerId, String batchCode, String storeCode, String channelCode, String inventoryType);

    /**
     * 仓库下货主某货品指定库存类型的记录（未删除）
     */
    List<SgInventoryQueryFromThird> queryInventory(String storeCode, String ownerId, String itemId, String inventoryType);
}

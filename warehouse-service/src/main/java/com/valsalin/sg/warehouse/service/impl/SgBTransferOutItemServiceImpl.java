/*
 * Lists the outbound detail rows of one transfer bill, skipping rows flagged as deleted, through
 * the inherited MyBatis-Plus list query.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.warehouse.mapper.mysql.SgBTransferOutItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgBTransferOutItem;
import com.valsalin.sg.warehouse.service.SgBTransferOutItemService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 移仓单出库数据 服务实现类
 * </p>
 *
 */
@Service
public class SgBTransferOutItemServiceImpl extends ServiceImpl<SgBTransferOutItemMapper, SgBTransferOutItem> implements SgBTransferOutItemService {
    @Override
    public List<SgBTransferOutItem> getSgBTransferOutItemByTransferId(Long transferId) {
        // Uses the same filter shape as the inbound and plain transfer item lookups: parent
        // transfer id plus a deleted flag equal to false, with no explicit order.
        return list(Wrappers.<SgBTransferOutItem>lambdaQuery()
                .eq(SgBTransferOutItem::getSgBTransferId, transferId)
                .eq(SgBTransferOutItem::getIsDelete, false));
    }
}

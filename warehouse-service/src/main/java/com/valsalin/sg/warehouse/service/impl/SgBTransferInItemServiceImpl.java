/*
 * Lists the inbound detail rows of one transfer bill that are not flagged as deleted, using the
 * list query inherited from the MyBatis-Plus ServiceImpl.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.warehouse.mapper.mysql.SgBTransferInItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgBTransferInItem;
import com.valsalin.sg.warehouse.service.SgBTransferInItemService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 移仓单入库明细 服务实现类
 * </p>
 *
 */
@Service
public class SgBTransferInItemServiceImpl extends ServiceImpl<SgBTransferInItemMapper, SgBTransferInItem> implements SgBTransferInItemService {
    @Override
    public List<SgBTransferInItem> getSgBTransferInItemByTransferId(Long transferId) {
        // The deleted flag is compared with the literal false; a null transfer id becomes an SQL
        // comparison with NULL, which matches no rows.
        return list(Wrappers.<SgBTransferInItem>lambdaQuery()
                .eq(SgBTransferInItem::getSgBTransferId, transferId)
                .eq(SgBTransferInItem::getIsDelete, false));
    }
}

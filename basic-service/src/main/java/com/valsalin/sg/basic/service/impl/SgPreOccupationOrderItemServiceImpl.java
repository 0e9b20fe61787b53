/*
 * Lists pre-occupation order items belonging to one parent order, sorted by item id ascending.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgPreOccupationOrderItemMapper;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 预占单明细 服务实现类
 */
@Service
public class SgPreOccupationOrderItemServiceImpl extends ServiceImpl<SgPreOccupationOrderItemMapper, SgPreOccupationOrderItem> implements SgPreOccupationOrderItemService {

    @Override
    public List<SgPreOccupationOrderItem> getByParentId(Long sgPreOccupationOrderId, Integer isDelete) {
        // A null isDelete adds no delete filter, so deleted and not-deleted items are both
        // returned; any other value keeps only rows with that flag.
        return list(Wrappers.<SgPreOccupationOrderItem>lambdaQuery()
                .eq(SgPreOccupationOrderItem::getSgPreOccupationOrderId, sgPreOccupationOrderId)
                .eq(isDelete != null, SgPreOccupationOrderItem::getIsDelete, isDelete)
                .orderByAsc(SgPreOccupationOrderItem::getId));
    }
}

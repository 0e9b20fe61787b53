package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgPreOccupationOrderUsedItemMapper;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderUsedItem;
import com.valsalin.sg.basic.service.SgPreOccupationOrderUsedItemService;

import org.springframework.stereotype.Service;

/**
 * 预占单使用明细 服务实现类
 */
@Service
public class SgPreOccupationOrderUsedItemServiceImpl extends ServiceImpl<SgPreOccupationOrderUsedItemMapper, SgPreOccupationOrderUsedItem> implements SgPreOccupationOrderUsedItemService {
}

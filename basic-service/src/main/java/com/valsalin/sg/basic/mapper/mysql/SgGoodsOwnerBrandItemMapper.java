package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgGoodsOwnerBrandItem;

/**
 * 财务主体品牌明细 Mapper 接口
 */
public interface SgGoodsOwnerBrandItemMapper extends BaseMapper<SgGoodsOwnerBrandItem> {
}

package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgGoodsOwnerRel;

/**
 * 财务主体品牌币种 Mapper 接口
 */
public interface SgGoodsOwnerRelMapper extends BaseMapper<SgGoodsOwnerRel> {
}

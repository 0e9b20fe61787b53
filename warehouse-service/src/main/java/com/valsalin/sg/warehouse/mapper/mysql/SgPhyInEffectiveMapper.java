package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyInEffective;

/**
 * <p>
 * 商品库存入库生效记录表 Mapper 接口
 * </p>
 */
public interface SgPhyInEffectiveMapper extends BaseMapper<SgPhyInEffective> {

}

package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmEffective;

/**
 * <p>
 * 收货单保存保存成功记录表 Mapper 接口
 * </p>
 */
public interface SgPhyInConfirmEffectiveMapper extends BaseMapper<SgPhyInConfirmEffective> {

}

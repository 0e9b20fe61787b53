package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirm;

/**
 * <p>
 * 实物入库结果 Mapper 接口
 * </p>
 */
public interface SgPhyInConfirmMapper extends BaseMapper<SgPhyInConfirm> {

}

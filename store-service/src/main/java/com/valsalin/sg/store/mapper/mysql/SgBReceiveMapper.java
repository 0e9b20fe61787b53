package com.valsalin.sg.store.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.store.model.entity.SgBReceive;

/**
 * <p>
 * 逻辑仓收货单 Mapper 接口
 * </p>
 *
 */
public interface SgBReceiveMapper extends BaseMapper<SgBReceive> {

}

package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgResultToThird;

/**
 * <p>
 * 出入库结果推送三方记录 Mapper 接口
 * </p>
 *
 */
public interface SgResultToThirdMapper extends BaseMapper<SgResultToThird> {

}

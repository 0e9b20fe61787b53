/*
 * Mapper for outbound effective records, offering only the inherited generic CRUD.
 */
package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;

public interface SgPhyOutEffectiveMapper extends BaseMapper<SgPhyOutEffective> {

}

package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.entity.SgBStorage;

import org.apache.ibatis.annotations.Param;

/**
 * 逻辑仓库存 Mapper 接口
 */
public interface SgBStorageMapper extends BaseMapper<SgBStorage> {

    /**
     * 按变动量更新库存，校验开关为 true 时要求更新后对应数量不为负
     */
    int updateSgStorageQty(@Param("dto") SgStorageItemUpdateCommonModelDto dto,
                           @Param("checkPreout") boolean checkPreout,
                           @Param("checkPrein") boolean checkPrein,
                           @Param("checkStorage") boolean checkStorage,
                           @Param("checkAvailable") boolean checkAvailable);
}

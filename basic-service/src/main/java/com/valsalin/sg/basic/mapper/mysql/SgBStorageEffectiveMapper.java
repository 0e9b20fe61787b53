package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgBStorageEffectiveQueryVo;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.entity.SgBStorageEffective;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 逻辑仓效期库存 Mapper 接口
 */
public interface SgBStorageEffectiveMapper extends BaseMapper<SgBStorageEffective> {

    /**
     * 效期标签计算所需字段；all 为 true 时查全部未删除记录，否则只查 ids
     */
    List<SgBStorageEffectiveQueryVo> selectLabelList(@Param("all") boolean all, @Param("ids") List<Long> ids);

    /**
     * 按变动量更新效期库存，校验开关为 true 时要求更新后对应数量不为负
     */
    int updateSgStorageEffectiveQty(@Param("dto") SgStorageItemUpdateCommonModelDto dto,
                                    @Param("checkPreout") boolean checkPreout,
                                    @Param("checkPrein") boolean checkPrein,
                                    @Param("checkStorage") boolean checkStorage,
                                    @Param("checkAvailable") boolean checkAvailable);
}

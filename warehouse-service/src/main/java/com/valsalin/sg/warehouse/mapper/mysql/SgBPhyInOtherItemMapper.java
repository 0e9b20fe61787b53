package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * <p>
 * 其他入库单明细 Mapper 接口
 * </p>
 */
public interface SgBPhyInOtherItemMapper extends BaseMapper<SgBPhyInOtherItem> {

    /**
     * 更新实物仓店仓id
     * @param sgBPhyInOtherId
     * @return
     */
    @Update("UPDATE sg_b_phy_in_other_item set cp_c_store_id = #{cpCStoreId} WHERE sg_b_phy_in_other_id = #{sgBPhyInOtherId} and is_delete = 0")
    int updateSgBPhyInOtherItem(@Param("sgBPhyInOtherId") Long sgBPhyInOtherId, @Param("cpCStoreId") Long cpCStoreId);
}

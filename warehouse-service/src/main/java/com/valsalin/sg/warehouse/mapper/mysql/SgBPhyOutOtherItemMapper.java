package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherItem;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * <p>
 * 其他出库单明细 Mapper 接口
 * </p>
 */
public interface SgBPhyOutOtherItemMapper extends BaseMapper<SgBPhyOutOtherItem> {

    /**
     * 更新实物仓店仓id
     * @param sgBPhyOutOtherId
     * @return
     */
    @Update("UPDATE sg_b_phy_out_other_item set cp_c_store_id = #{cpCStoreId} WHERE sg_b_phy_out_other_id = #{sgBPhyOutOtherId} and is_delete = 0")
    int updateSgBPhyOutOtherItem(@Param("sgBPhyOutOtherId") Long sgBPhyOutOtherId, @Param("cpCStoreId") Long cpCStoreId);
}

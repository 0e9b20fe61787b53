/*
 * Gives MyBatis-Plus access to rows of sg_b_phy_out_notices_item. It inherits the basic operations
 * from BaseMapper, adds a query that folds the quantity and amount columns for one parent id into
 * a single item object, and declares a three-argument listing method.
 */
package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 销售出库通知单明细 Mapper 接口
 * </p>
 */
public interface SgPhyOutNoticesItemMapper extends BaseMapper<SgPhyOutNoticesItem> {
    /**
     *  求和
     *
     * @param objId
     * @return
     */
    @Select("""
        SELECT
        	SUM(qty) AS qty,
        	SUM(qty_out) AS qty_out,
        	SUM(qty_diff) AS qty_diff,
        	SUM(amt_list) AS amt_list,
        	SUM(amt_cost) AS amt_cost,
        SUM(amt_list_out) AS amt_list_out,
        SUM(amt_cost_out) AS amt_cost_out,
        SUM(amt_list_diff) AS amt_list_diff,
        SUM(amt_cost_diff) AS amt_cost_diff
        FROM
        	sg_b_phy_out_notices_item
        WHERE
        	sg_b_phy_out_notices_id = #{objId}""")
    SgPhyOutNoticesItem selectSumAmt(@Param(value = "objId") Long objId);

    List<SgPhyOutNoticesItem> selectByParentForPage(Long mainId, String orderByColumnName, Boolean desc);
}

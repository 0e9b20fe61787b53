/*
 * MyBatis-Plus mapper for receipt items, adding one annotated query that collects the item lines
 * of other receipts sharing an original order number and confirm status.
 */
package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmItem;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 收货单明细 Mapper 接口
 * </p>
 */
public interface SgPhyInConfirmItemMapper extends BaseMapper<SgPhyInConfirmItem> {
    /**
     * Because the WHERE tests header columns, the LEFT JOIN keeps only items that have a header;
     * the retail-order condition is added only when that value is non-null and non-empty, main.id
     * != id leaves out the receipt being processed, and each trailing \s keeps a space at the end
     * of a text-block line.
     */
    @Select("""
<script>  SELECT
	item.id,
	item.sg_phy_in_confirm_id,
	item.ps_c_sku_id,
	item.ps_c_sku_ecode,
	item.orig_sku_code,
	item.qty\s
FROM
	sg_phy_in_confirm_item item
	LEFT JOIN sg_phy_in_confirm main ON main.id = item.sg_phy_in_confirm_id\s
WHERE
	main.original_order_no = #{originalOrderNo}\s
	<when  test="originalRetailOrderNo != null and originalRetailOrderNo !='' ">
	  AND original_retail_order_no=#{originalRetailOrderNo} </when >
	AND main.confirm_status = #{confirmStatus}\s
	AND main.id != #{id} </script>""")
    List<SgPhyInConfirmItem> queryConfirmItemListBySourceBillId(@Param("originalOrderNo") String originalOrderNo, @Param("confirmStatus") Integer confirmStatus, @Param("id") Long id,@Param("originalRetailOrderNo")String originalRetailOrderNo);
}

package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 财务主体档案 Mapper 接口
 */
public interface SgGoodsOwnerMapper extends BaseMapper<SgGoodsOwner> {

    /**
     * 仓库所属公司（逗号分隔）包含指定公司的未删除仓库，取其所属财务主体；有主财务主体的取主财务主体
     */
    @Select("SELECT DISTINCT IFNULL(o.p_goods_owner_id, o.id) FROM sg_warehouse w"
            + " JOIN sg_goods_owner o ON o.id = w.mdm_belong_company_id AND o.is_delete = 0"
            + " WHERE w.is_delete = 0 AND FIND_IN_SET(#{mdmCompanyId}, w.mdm_company_id)")
    List<Long> selectRealOwnerIds(@Param("mdmCompanyId") Long mdmCompanyId);
}

package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.warehouse.api.model.vo.adjust.SgBPhyAdjustInfoVO;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustExportDTO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 实物调整单 Mapper 接口
 * </p>
 */
public interface SgBPhyAdjustMapper extends BaseMapper<SgBPhyAdjust> {
    /**
     * 实物调整单明细分页查询搜索总数
     * @param param
     * @return
     */
    int countItemPagingList(@Param(value = "param") CommonMulSearchRequest param);

    /**
     * 实物调整单明细分页查询
     * @param param
     * @return
     */
    List<SgBPhyAdjustExportDTO> queryItemPagingList(@Param(value = "param")CommonMulSearchRequest param);

    /**
     * 查询分页
     * @param param
     * @return
     */
    List<SgBPhyAdjustInfoVO> queryPage(@Param("param")CommonSearchRequest param);

    /**
     * 查询分页总数
     * @param param
     * @return
     */
    int countOrderPagingList(@Param("param")CommonMulSearchRequest param);
}

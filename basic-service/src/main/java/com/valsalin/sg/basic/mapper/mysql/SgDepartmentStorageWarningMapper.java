package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningVO;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryDto;
import com.valsalin.sg.basic.model.entity.SgDepartmentStorageWarning;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 部门库存预警 Mapper 接口
 */
public interface SgDepartmentStorageWarningMapper extends BaseMapper<SgDepartmentStorageWarning> {

    /**
     * @param enabledStatus 供货策略及明细的启用状态
     * @param auditStatus   出库结果单已审核状态
     */
    long selectWarningCount(@Param("dto") SgDepartmentStorageWarningQueryDto dto,
                            @Param("enabledStatus") Integer enabledStatus,
                            @Param("auditStatus") Integer auditStatus);

    /**
     * @param orderBy  排序列（已校验为结果列名），为空按默认顺序
     * @param limitSql "offset,size"，为空不分页
     */
    List<SgDepartmentStorageWarningVO> selectWarningPage(@Param("dto") SgDepartmentStorageWarningQueryDto dto,
                                                         @Param("enabledStatus") Integer enabledStatus,
                                                         @Param("auditStatus") Integer auditStatus,
                                                         @Param("orderBy") String orderBy,
                                                         @Param("limitSql") String limitSql);
}

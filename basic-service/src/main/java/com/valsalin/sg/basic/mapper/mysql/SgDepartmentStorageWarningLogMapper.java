package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgDepartmentStorageWarningLog;

/**
 * 部门库存预警阈值修改日志 Mapper 接口
 */
public interface SgDepartmentStorageWarningLogMapper extends BaseMapper<SgDepartmentStorageWarningLog> {
}

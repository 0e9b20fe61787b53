package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgStorageOutDepartment;

/**
 * 部门出库汇总 服务
 */
public interface SgStorageOutDepartmentService extends IService<SgStorageOutDepartment> {
}

package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgStorageOutDepartmentMapper;
import com.valsalin.sg.basic.model.entity.SgStorageOutDepartment;
import com.valsalin.sg.basic.service.SgStorageOutDepartmentService;

import org.springframework.stereotype.Service;

/**
 * 部门出库汇总 服务实现类
 */
@Service
public class SgStorageOutDepartmentServiceImpl extends ServiceImpl<SgStorageOutDepartmentMapper, SgStorageOutDepartment> implements SgStorageOutDepartmentService {
}

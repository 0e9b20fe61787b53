package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningLogVO;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryLogDto;
import com.valsalin.sg.basic.model.entity.SgDepartmentStorageWarningLog;

import java.util.List;

/**
 * 部门库存预警阈值修改日志 服务
 */
public interface SgDepartmentStorageWarningLogService extends IService<SgDepartmentStorageWarningLog> {

    /**
     * 部门+子部门+实体仓+条码 的日志条数
     */
    long queryPageCount(SgDepartmentStorageWarningQueryLogDto dto);

    /**
     * 部门+子部门+实体仓+条码 的日志分页（新的在前）
     */
    List<SgDepartmentStorageWarningLogVO> queryPage(SgDepartmentStorageWarningQueryLogDto dto);
}

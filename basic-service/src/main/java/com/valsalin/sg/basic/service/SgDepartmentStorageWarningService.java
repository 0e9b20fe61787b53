package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningVO;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryDto;
import com.valsalin.sg.basic.model.entity.SgDepartmentStorageWarning;

import java.util.List;

/**
 * 部门库存预警 服务
 * <p>
 * 预警行 = 已启用供货策略（部门、子部门、业务类型）× 其优先级逻辑仓的库存，按 实体仓+条码 汇总，
 * 附自定义阈值和近 30 天出库量。
 */
public interface SgDepartmentStorageWarningService extends IService<SgDepartmentStorageWarning> {

    /**
     * 预警行数（数据湖查询与库内查询同源）
     */
    long queryPageCountByLk(SgDepartmentStorageWarningQueryDto dto);

    /**
     * 预警行数
     */
    long queryPageCount(SgDepartmentStorageWarningQueryDto dto);

    /**
     * 预警行分页（数据湖查询与库内查询同源）
     */
    List<SgDepartmentStorageWarningVO> queryPageByLk(SgDepartmentStorageWarningQueryDto dto);

    /**
     * 预警行分页
     */
    List<SgDepartmentStorageWarningVO> queryPage(SgDepartmentStorageWarningQueryDto dto);

    /**
     * 已保存的自定义阈值中与参数 部门+子部门+实体仓+条码 相同的记录（未删除）
     */
    List<SgDepartmentStorageWarning> queryExistEntities(List<SgDepartmentStorageWarning> params);

    /**
     * 满足预警条件的行数
     */
    long queryWarningCount(SgDepartmentStorageWarningQueryDto dto);
}

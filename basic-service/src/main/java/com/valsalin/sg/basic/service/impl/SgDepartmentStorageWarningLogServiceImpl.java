/*
 * Counts and pages the change log of department stock-warning thresholds. One filter builder
 * serves both the count and the page query, so the two always apply the same conditions. The page
 * query adds newest-first ordering and an optional LIMIT taken from the DTO, then converts the
 * rows to VOs.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningLogVO;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgDepartmentStorageWarningLogMapper;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryLogDto;
import com.valsalin.sg.basic.model.entity.SgDepartmentStorageWarningLog;
import com.valsalin.sg.basic.service.SgDepartmentStorageWarningLogService;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 部门库存预警阈值修改日志 服务实现类
 */
@Service
public class SgDepartmentStorageWarningLogServiceImpl extends ServiceImpl<SgDepartmentStorageWarningLogMapper, SgDepartmentStorageWarningLog> implements SgDepartmentStorageWarningLogService {

    /**
     * A null child department does not mean any child department: isNull then matches only rows
     * with no child department. The other id filters are skipped when null.
     */
    private LambdaQueryWrapper<SgDepartmentStorageWarningLog> wrapper(SgDepartmentStorageWarningQueryLogDto dto) {
        return Wrappers.<SgDepartmentStorageWarningLog>lambdaQuery()
                .eq(SgDepartmentStorageWarningLog::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .eq(dto.getMdmDepartmentId() != null, SgDepartmentStorageWarningLog::getMdmDepartmentId, dto.getMdmDepartmentId())
                .eq(dto.getMdmChildDepartmentId() != null, SgDepartmentStorageWarningLog::getMdmChildDepartmentId, dto.getMdmChildDepartmentId())
                .isNull(dto.getMdmChildDepartmentId() == null, SgDepartmentStorageWarningLog::getMdmChildDepartmentId)
                .eq(dto.getCpCPhyWarehouseId() != null, SgDepartmentStorageWarningLog::getCpCPhyWarehouseId, dto.getCpCPhyWarehouseId())
                .eq(dto.getPsCSkuId() != null, SgDepartmentStorageWarningLog::getPsCSkuId, dto.getPsCSkuId());
    }

    /**
     * A null count from the mapper is returned as 0.
     */
    @Override
    public long queryPageCount(SgDepartmentStorageWarningQueryLogDto dto) {
        Long count = baseMapper.selectCount(wrapper(dto));
        return count == null ? 0L : count;
    }

    @Override
    public List<SgDepartmentStorageWarningLogVO> queryPage(SgDepartmentStorageWarningQueryLogDto dto) {
        LambdaQueryWrapper<SgDepartmentStorageWarningLog> wrapper = wrapper(dto)
                .orderByDesc(SgDepartmentStorageWarningLog::getId);
        // A fragment that does not match digits, a comma and digits (such as "20,10") is ignored.
        // The query then returns every matching row without a limit.
        String limitSql = dto.getLimitSql();
        // limit 片段由分页整数拼成（"offset,size"）
        if (limitSql != null && limitSql.matches("\\d+,\\d+")) {
            wrapper.last("LIMIT " + limitSql);
        }
        // The rows are copied into VOs in the newest-first order set above.
        return BeanConvertUtil.convertList(baseMapper.selectList(wrapper), SgDepartmentStorageWarningLogVO.class);
    }
}

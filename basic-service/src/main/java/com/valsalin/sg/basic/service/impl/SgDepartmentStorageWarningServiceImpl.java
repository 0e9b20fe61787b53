/*
 * Serves department stock-warning queries. Page and count calls go to custom mapper methods,
 * always with the enabled status code and the checked bill-status code, and the page call adds a
 * sort clause and a limit string that are filtered here first. The existence check instead builds
 * a MyBatis-Plus wrapper over not-deleted warning rows. The Lk-suffixed methods and
 * queryWarningCount add nothing of their own and return the same results as queryPage and
 * queryPageCount.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.api.model.vo.SgDepartmentStorageWarningVO;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.mapper.mysql.SgDepartmentStorageWarningMapper;
import com.valsalin.sg.basic.model.dto.SgDepartmentStorageWarningQueryDto;
import com.valsalin.sg.basic.model.entity.SgDepartmentStorageWarning;
import com.valsalin.sg.basic.service.SgDepartmentStorageWarningService;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 部门库存预警 服务实现类
 */
@Service
public class SgDepartmentStorageWarningServiceImpl extends ServiceImpl<SgDepartmentStorageWarningMapper, SgDepartmentStorageWarning> implements SgDepartmentStorageWarningService {

    /**
     * 可排序的结果列
     */
    private static final Set<String> ORDER_COLUMNS = new HashSet<>(Arrays.asList(
            "id", "mdm_department_id", "mdm_department_name", "mdm_child_department_id", "mdm_child_department_name",
            "business_type", "cp_c_phy_warehouse_id", "cp_c_phy_warehouse_ecode", "cp_c_phy_warehouse_ename",
            "ps_c_sku_id", "ps_c_sku_ecode", "ps_c_sku_name", "wms_third_code", "ps_c_pro_id", "ps_c_pro_ecode",
            "ps_c_pro_ename", "ps_c_brand_id", "bar_code", "tot_qty_prein", "tot_qty_storage", "tot_qty_available",
            "qty_prein", "qty_storage", "qty_available", "custom_qty", "available_sale_day",
            "out_result_consume_qty", "available_consume_qty"));

    /**
     * Status code passed to both mapper calls, next to audited().
     */
    private static Integer enabled() {
        return SgStatusEnum.STATUS_ENABLED.getValue();
    }

    private static Integer audited() {
        return StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode();
    }

    /**
     * Returns a sort fragment only when the trimmed name is in ORDER_COLUMNS, so only listed names
     * reach the mapper; any other name gives null, and so do null and blank names, which trim to
     * empty. Example: " qty_storage " with isOrderByDesc TRUE gives "p.qty_storage DESC", and with
     * null or FALSE it gives "p.qty_storage ASC".
     */
    private static String orderBy(SgDepartmentStorageWarningQueryDto dto) {
        String column = StringUtils.trimToEmpty(dto.getOrderByColumnName());
        if (!ORDER_COLUMNS.contains(column)) {
            return null;
        }
        return "p." + column + (Boolean.TRUE.equals(dto.getIsOrderByDesc()) ? " DESC" : " ASC");
    }

    /**
     * Passes the limit string on only when it is two digit runs joined by a comma, such as
     * "20,10"; "20, 10", "-1,10" and null all become null.
     */
    private static String limitSql(SgDepartmentStorageWarningQueryDto dto) {
        String limitSql = dto.getLimitSql();
        return limitSql != null && limitSql.matches("\\d+,\\d+") ? limitSql : null;
    }

    @Override
    public long queryPageCountByLk(SgDepartmentStorageWarningQueryDto dto) {
        return queryPageCount(dto);
    }

    @Override
    public long queryPageCount(SgDepartmentStorageWarningQueryDto dto) {
        return baseMapper.selectWarningCount(dto, enabled(), audited());
    }

    @Override
    public List<SgDepartmentStorageWarningVO> queryPageByLk(SgDepartmentStorageWarningQueryDto dto) {
        return queryPage(dto);
    }

    @Override
    public List<SgDepartmentStorageWarningVO> queryPage(SgDepartmentStorageWarningQueryDto dto) {
        return baseMapper.selectWarningPage(dto, enabled(), audited(), orderBy(dto), limitSql(dto));
    }

    @Override
    public List<SgDepartmentStorageWarning> queryExistEntities(List<SgDepartmentStorageWarning> params) {
        // Null or empty input returns an empty list without a query.
        if (CollUtil.isEmpty(params)) {
            return new ArrayList<>();
        }
        return list(Wrappers.<SgDepartmentStorageWarning>lambdaQuery()
                .eq(SgDepartmentStorageWarning::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .and(w -> {
                    // Adds one nested AND group per entity and joins the groups with OR inside the
                    // outer and(), so the not-deleted condition applies to every group. Example
                    // with two entities: not deleted AND ((dept 1 AND child IS NULL AND warehouse
                    // 5 AND sku 9) OR (dept 2 AND child 3 AND warehouse 5 AND sku 9)).
                    for (int i = 0; i < params.size(); i++) {
                        SgDepartmentStorageWarning p = params.get(i);
                        // or() goes only between groups, so the first entity adds none.
                        if (i > 0) {
                            w.or();
                        }
                        // A null child department adds IS NULL instead of = NULL, which SQL never
                        // matches; exactly one of the two child conditions is added per entity.
                        w.nested(n -> n.eq(SgDepartmentStorageWarning::getMdmDepartmentId, p.getMdmDepartmentId())
                                .eq(p.getMdmChildDepartmentId() != null, SgDepartmentStorageWarning::getMdmChildDepartmentId, p.getMdmChildDepartmentId())
                                .isNull(p.getMdmChildDepartmentId() == null, SgDepartmentStorageWarning::getMdmChildDepartmentId)
                                .eq(SgDepartmentStorageWarning::getCpCPhyWarehouseId, p.getCpCPhyWarehouseId())
                                .eq(SgDepartmentStorageWarning::getPsCSkuId, p.getPsCSkuId()));
                    }
                }));
    }

    @Override
    public long queryWarningCount(SgDepartmentStorageWarningQueryDto dto) {
        return queryPageCount(dto);
    }
}

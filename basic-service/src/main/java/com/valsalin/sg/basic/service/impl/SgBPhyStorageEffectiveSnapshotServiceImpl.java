/*
 * Queries monthly effective-date stock snapshots: it counts rows for a snapshot date, finds
 * existing rows matching a batch of keys, and sums WMS quantity for one warehouse and sku. Both
 * batch lookups start from notDeleted and pass it to listMatchingAny, which adds one group of
 * OR-joined key conditions.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgBPhyStorageEffectiveSnapshotMapper;
import com.valsalin.sg.basic.model.dto.storage.SgEffectiveSnapshotQueryExistDTO;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffectiveSnapshot;
import com.valsalin.sg.basic.service.SgBPhyStorageEffectiveSnapshotService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 实体仓效期库存月快照 服务实现类
 */
@Service
public class SgBPhyStorageEffectiveSnapshotServiceImpl extends ServiceImpl<SgBPhyStorageEffectiveSnapshotMapper, SgBPhyStorageEffectiveSnapshot> implements SgBPhyStorageEffectiveSnapshotService {

    /**
     * Builds a new wrapper on each call, because wrappers are mutable and the and() added later
     * would otherwise pile onto a shared one.
     */
    private LambdaQueryWrapper<SgBPhyStorageEffectiveSnapshot> notDeleted() {
        return Wrappers.<SgBPhyStorageEffectiveSnapshot>lambdaQuery()
                .eq(SgBPhyStorageEffectiveSnapshot::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
    }

    @Override
    public long queryBySnapshotDate(String snapshotDate, int isDelete) {
        Long count = baseMapper.selectCount(Wrappers.<SgBPhyStorageEffectiveSnapshot>lambdaQuery()
                .eq(SgBPhyStorageEffectiveSnapshot::getSnapshotDate, snapshotDate)
                .eq(SgBPhyStorageEffectiveSnapshot::getIsDelete, isDelete));
        // A null count is mapped to zero so callers always get a primitive value.
        return count == null ? 0L : count;
    }

    /** The query narrowed to rows of any DTO's month, warehouse and sku, and of its dates when withDates. */
    private List<SgBPhyStorageEffectiveSnapshot> listMatchingAny(LambdaQueryWrapper<SgBPhyStorageEffectiveSnapshot> query,
                                                                 List<SgEffectiveSnapshotQueryExistDTO> list, boolean withDates) {
        // An empty or null batch returns an empty list without querying.
        if (CollUtil.isEmpty(list)) {
            return new ArrayList<>();
        }
        // The OR-joined groups sit inside one and(), so the group as a whole is ANDed with the
        // conditions already on query. For example, two DTOs give base AND ((g1) OR (g2)).
        return list(query.and(w -> {
            for (int i = 0; i < list.size(); i++) {
                SgEffectiveSnapshotQueryExistDTO dto = list.get(i);
                // or() goes only between groups, because one placed before the first group would
                // leave a leading OR.
                if (i > 0) {
                    w.or();
                }
                // With withDates true, a DTO whose product or expire date is null matches no row
                // in its group, because SQL equality with NULL is never true.
                w.nested(n -> n.eq(SgBPhyStorageEffectiveSnapshot::getSnapshotDate, dto.getSnapshotDate())
                        .eq(SgBPhyStorageEffectiveSnapshot::getCpCPhyWarehouseEcode, dto.getCpCPhyWarehouseEcode())
                        .eq(SgBPhyStorageEffectiveSnapshot::getPsCSkuEcode, dto.getPsCSkuEcode())
                        .eq(withDates, SgBPhyStorageEffectiveSnapshot::getProductDate, dto.getProductDate())
                        .eq(withDates, SgBPhyStorageEffectiveSnapshot::getExpireDate, dto.getExpireDate()));
            }
        }));
    }

    @Override
    public List<SgBPhyStorageEffectiveSnapshot> queryExistList(List<SgEffectiveSnapshotQueryExistDTO> list) {
        return listMatchingAny(notDeleted(), list, true);
    }

    @Override
    public List<SgBPhyStorageEffectiveSnapshot> queryNullExistList(List<SgEffectiveSnapshotQueryExistDTO> list) {
        // Keeps only rows that are missing a product date or an expire date, and matches the DTOs
        // on month, warehouse and sku alone.
        return listMatchingAny(notDeleted()
                .and(w -> w.isNull(SgBPhyStorageEffectiveSnapshot::getProductDate).or().isNull(SgBPhyStorageEffectiveSnapshot::getExpireDate)), list, false);
    }

    @Override
    public BigDecimal sumQtyBySkuAndWarehouse(String cpCPhyWarehouseEcode, String psCSkuEcode, String snapshotDate, Long excludeId) {
        // The sum is computed in SQL. IFNULL turns the SUM of an empty set into 0, and excludeId,
        // when given, leaves that row out of the total.
        List<Map<String, Object>> rows = baseMapper.selectMaps(new QueryWrapper<SgBPhyStorageEffectiveSnapshot>()
                .select("IFNULL(SUM(qty_wms), 0) AS qty")
                .eq("is_delete", StorageBasicDaoConstants.IS_DELETE_N)
                .eq("cp_c_phy_warehouse_ecode", cpCPhyWarehouseEcode)
                .eq("ps_c_sku_ecode", psCSkuEcode)
                .eq("snapshot_date", snapshotDate)
                .ne(excludeId != null, "id", excludeId));
        // Falls back to zero if the result map or its value is missing. The value is rebuilt from
        // its string form so whatever numeric type the driver returns becomes a BigDecimal.
        if (CollUtil.isEmpty(rows) || rows.get(0) == null || rows.get(0).get("qty") == null) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(rows.get(0).get("qty").toString());
    }
}

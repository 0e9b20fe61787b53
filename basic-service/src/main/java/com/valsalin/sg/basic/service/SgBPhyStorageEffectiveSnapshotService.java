package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.storage.SgEffectiveSnapshotQueryExistDTO;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffectiveSnapshot;

import java.math.BigDecimal;
import java.util.List;

/**
 * 实体仓效期库存月快照 服务
 */
public interface SgBPhyStorageEffectiveSnapshotService extends IService<SgBPhyStorageEffectiveSnapshot> {

    /**
     * 某月（yyyy-MM）按删除标记的快照条数
     */
    long queryBySnapshotDate(String snapshotDate, int isDelete);

    /**
     * 按 月份+实体仓+条码+生产日期+过期日期 匹配的未删除快照
     */
    List<SgBPhyStorageEffectiveSnapshot> queryExistList(List<SgEffectiveSnapshotQueryExistDTO> list);

    /**
     * 按 月份+条码 匹配且无效期（生产日期或过期日期为空）的未删除快照
     */
    List<SgBPhyStorageEffectiveSnapshot> queryNullExistList(List<SgEffectiveSnapshotQueryExistDTO> list);

    /**
     * 某月实体仓+条码其他快照（排除 excludeId）的 WMS 数量合计
     */
    BigDecimal sumQtyBySkuAndWarehouse(String cpCPhyWarehouseEcode, String psCSkuEcode, String snapshotDate, Long excludeId);
}

/*
 * Saves, voids and queries physical adjustment bills. Each bill header is written through this
 * service's own mapper, and its detail rows go through the item service. Saving, inserting in
 * batch and deleting details each run in one transaction that rolls back on any exception, so
 * headers and details are stored or discarded together. The count and list queries pass the search
 * request to custom mapper statements unchanged.
 */
package com.valsalin.sg.warehouse.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.warehouse.api.model.vo.adjust.SgBPhyAdjustInfoVO;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyAdjustMapper;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustExportDTO;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillStatusEnum;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjustItem;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustItemService;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 实体调整单 服务实现类
 * </p>
 *
 */
@Service
public class SgBPhyAdjustServiceImpl extends ServiceImpl<SgBPhyAdjustMapper, SgBPhyAdjust> implements SgBPhyAdjustService {

    /**
     * Injected lazily, as a proxy resolved on first use, so this service can be created before the
     * item service bean is ready.
     */
    @Autowired
    @Lazy
    private SgBPhyAdjustItemService phyAdjustItemService;


    /**
     * 保存实体调整单
     *
     * @param sgBPhyAdjust      调整单主表
     * @param sgBPhyAdjustItems 调整单明细
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveAdjust(SgBPhyAdjust sgBPhyAdjust, List<SgBPhyAdjustItem> sgBPhyAdjustItems) {
        // A null header is allowed, so a call can save only detail rows; saveOrUpdate inserts or
        // updates depending on the header's id.
        if (sgBPhyAdjust != null) {
            this.saveOrUpdate(sgBPhyAdjust);
        }
        // Null or empty item lists are skipped. Because of the transaction, a failure while saving
        // items also undoes the header write above.
        if (CollUtil.isNotEmpty(sgBPhyAdjustItems)) {
            phyAdjustItemService.saveOrUpdateBatch(sgBPhyAdjustItems);
        }
    }

    @Override
    public boolean voidPhyAdjust(List<Long> ids) {
        // Only bills still in UNREVIEWED status move to CANCEL, and bills in any other status are
        // left as they are. The result is true only if at least one row changed.
        return update(Wrappers.<SgBPhyAdjust>lambdaUpdate()
                .set(SgBPhyAdjust::getBillStatus, SgBPhyAdjustBillStatusEnum.CANCEL.getCode())
                .eq(SgBPhyAdjust::getBillStatus, SgBPhyAdjustBillStatusEnum.UNREVIEWED.getCode())
                .in(SgBPhyAdjust::getId, ids));
    }

    /**
     * 删除明细
     *
     * @param phyAdjust  调整单主表
     * @param itemIdList 调整单明细
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deletePhyAdjustItem(SgBPhyAdjust phyAdjust, List<Long> itemIdList) {
        //删除明细
        phyAdjustItemService.removeByIds(itemIdList);
        //更新主表
        updateById(phyAdjust);
    }

    /**
     * 批量插入调整单与明细
     *
     * @param phyAdjustList     调整单
     * @param phyAdjustItemList 调整单明细
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void insertBatchPhyAdjustAndItem(List<SgBPhyAdjust> phyAdjustList, List<SgBPhyAdjustItem> phyAdjustItemList) {

        // Headers are inserted before the items in the same transaction, so if the item batch
        // throws, the inserted headers are rolled back too.
        saveBatch(phyAdjustList);
        phyAdjustItemService.saveBatch(phyAdjustItemList);

    }

    /**
     * countItemPagingList and queryItemPagingList take the same request type, letting a caller
     * count the detail rows first and then fetch them.
     */
    @Override
    public int countItemPagingList(CommonMulSearchRequest requestData) {
        return baseMapper.countItemPagingList(requestData);
    }

    @Override
    public List<SgBPhyAdjustExportDTO> queryItemPagingList(CommonMulSearchRequest requestData) {
        return baseMapper.queryItemPagingList(requestData);
    }

    /**
     * Takes the single-condition CommonSearchRequest, unlike the CommonMulSearchRequest used by
     * the other queries in this class.
     */
    @Override
    public List<SgBPhyAdjustInfoVO> queryPage(CommonSearchRequest requestData) {
        return baseMapper.queryPage(requestData);
    }

    @Override
    public int countOrderPagingList(CommonMulSearchRequest requestData) {
        return baseMapper.countOrderPagingList(requestData);
    }
}

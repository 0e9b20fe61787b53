/*
 * Reads and writes inbound confirmation headers for physical warehouses, and drives writes to
 * their item rows and expiry-detail rows through the two injected services. Each write method runs
 * in its own Spring transaction with rollbackFor Exception. A failure in any mapper or batch call
 * therefore undoes the header and item writes made before it in that call. The query methods
 * exclude soft-deleted rows and voided bills, and they look confirmations up by source bill id or
 * number together with source bill type. The unconfirmed variants also filter on confirm status.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyInConfirmMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirm;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmItem;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmEffectiveService;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmItemService;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmService;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 进销存-实体仓收货通知单-发货方 服务实现类
 * </p>
 *
 */
@Service
public class SgPhyInConfirmServiceImpl extends ServiceImpl<SgPhyInConfirmMapper, SgPhyInConfirm> implements SgPhyInConfirmService {

    /**
     * Item service that saves new items in batch and updates items by id in batch. It is used by
     * every write method in this class.
     */
    private final SgPhyInConfirmItemService inConfirmItemService;
    /**
     * Expiry-detail service. It is only used by insertPhyInConfirmAndItem, where it saves the
     * detail list in batch.
     */
    private final SgPhyInConfirmEffectiveService inConfirmEffectiveService;
    public SgPhyInConfirmServiceImpl(SgPhyInConfirmItemService inConfirmItemService, SgPhyInConfirmEffectiveService inConfirmEffectiveService) {
        this.inConfirmItemService = inConfirmItemService;
        this.inConfirmEffectiveService = inConfirmEffectiveService;
    }

    /**
     * Runs the inserts before the updates: header insert, item batch save, expiry batch save, then
     * header update and item batch update. Each step is skipped when its argument is null or an
     * empty list, so a caller passes only the parts that changed. If every argument is null or
     * empty, nothing is written.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertPhyInConfirmAndItem(SgPhyInConfirm insertMain, List<SgPhyInConfirmItem> insertItemList, SgPhyInConfirm updateMain, List<SgPhyInConfirmItem> updateItemList, List<SgPhyInConfirmEffective> sgPhyInConfirmEffectiveList) {
        //插入主表
        if (insertMain != null) {
            this.getBaseMapper().insert(insertMain);
        }
        //插入明细
        if (CollectionUtils.isNotEmpty(insertItemList)) {
            inConfirmItemService.saveBatch(insertItemList);
        }
        //保存效期明细
        if (CollectionUtils.isNotEmpty(sgPhyInConfirmEffectiveList)) {
            inConfirmEffectiveService.saveBatch(sgPhyInConfirmEffectiveList);
        }
        //更新主表
        if (updateMain != null) {
            this.getBaseMapper().updateById(updateMain);
        }
        //更新明细
        if (CollectionUtils.isNotEmpty(updateItemList)) {
            inConfirmItemService.updateBatchById(updateItemList);
        }
    }


    /**
     * Updates the original header, then the second header, then the item list, all by id and in
     * that order. Unlike insertPhyInConfirmAndItem, nothing here is null-checked, so callers must
     * supply all three arguments.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateConfirmAndItem(SgPhyInConfirm origMain, List<SgPhyInConfirmItem> updateItemList, SgPhyInConfirm inConfirm) {
        this.getBaseMapper().updateById(origMain);
        this.getBaseMapper().updateById(inConfirm);
        inConfirmItemService.updateBatchById(updateItemList);
    }

    /**
     * @param userId        操作人id
     * @param userName      操作人名称
     * @param confirmId     入库通知单id
     * @param parentConfirm 父通知单
     * @param updateList    入库通知单明细
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void transferOriginal(Long userId, String userName, Long confirmId, SgPhyInConfirm parentConfirm, List<SgPhyInConfirmItem> updateList) {
        // Resets the confirmation to unconfirmed, detaches it from its parent, marks it as
        // original and copies the parent's physical warehouse id, code and name onto it. The
        // update uses a wrapper rather than updateById because updateById, under the MyBatis-Plus
        // default field strategy, skips null values and would leave the parent id and number
        // unchanged. parentConfirm must be non-null, because its warehouse getters are read here.
        LambdaUpdateWrapper<SgPhyInConfirm> updateWrapper = Wrappers.lambdaUpdate();
        updateWrapper.set(SgPhyInConfirm::getConfirmStatus, InEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        updateWrapper.set(SgPhyInConfirm::getParentId, null);
        updateWrapper.set(SgPhyInConfirm::getParentNo, null);
        updateWrapper.set(SgPhyInConfirm::getIsOrig, SgYesOrNoEnum.YES.getValue());
        updateWrapper.set(SgPhyInConfirm::getUpdateUserId, userId);
        updateWrapper.set(SgPhyInConfirm::getUpdateUserName, userName);
        updateWrapper.set(SgPhyInConfirm::getUpdateTime, new Date());
        updateWrapper.set(SgPhyInConfirm::getCpCPhyWarehouseId, parentConfirm.getCpCPhyWarehouseId());
        updateWrapper.set(SgPhyInConfirm::getCpCPhyWarehouseEcode, parentConfirm.getCpCPhyWarehouseEcode());
        updateWrapper.set(SgPhyInConfirm::getCpCPhyWarehouseEname, parentConfirm.getCpCPhyWarehouseEname());
        // Only the row whose id equals confirmId is updated. If no row matches, nothing is
        // written, the boolean result is ignored and the item update below still runs.
        updateWrapper.eq(SgPhyInConfirm::getId, confirmId);
        this.update(updateWrapper);

        // Item changes are optional; a null or empty list leaves the items untouched.
        if (CollectionUtils.isNotEmpty(updateList)) {
            inConfirmItemService.updateBatchById(updateList);
        }
    }

    /**
     * Returns all non-deleted, non-void confirmations for the source bill given by type and id,
     * whatever their confirm status. The overload below does the same by source bill number.
     */
    @Override
    public List<SgPhyInConfirm> queryConfirmBySource(Integer sourceBillType, Long sourceBillId) {
        LambdaQueryWrapper<SgPhyInConfirm> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(SgPhyInConfirm::getSourceBillType, sourceBillType);
        queryWrapper.eq(SgPhyInConfirm::getSourceBillId, sourceBillId);
        queryWrapper.eq(SgPhyInConfirm::getIsDelete, SgYesOrNoEnum.NO.getValue());
        queryWrapper.ne(SgPhyInConfirm::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode());
        return this.list(queryWrapper);
    }

    @Override
    public List<SgPhyInConfirm> queryConfirmBySource(Integer sourceBillType, String sourceBillNo) {
        LambdaQueryWrapper<SgPhyInConfirm> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(SgPhyInConfirm::getSourceBillType, sourceBillType);
        queryWrapper.eq(SgPhyInConfirm::getSourceBillNo, sourceBillNo);
        queryWrapper.eq(SgPhyInConfirm::getIsDelete, SgYesOrNoEnum.NO.getValue());
        queryWrapper.ne(SgPhyInConfirm::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode());
        return this.list(queryWrapper);
    }


    /**
     * Same filters as queryConfirmBySource plus confirm status NO, so confirmations that are
     * already confirmed are left out. The parameters come in the order id then type, the reverse
     * of queryConfirmBySource.
     */
    @Override
    public List<SgPhyInConfirm> getUnconfirmedConfirmBySource(Long sourceBillId, Integer sourceBillType) {
        LambdaQueryWrapper<SgPhyInConfirm> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper = queryWrapper
                .eq(SgPhyInConfirm::getSourceBillId, sourceBillId)
                .eq(SgPhyInConfirm::getSourceBillType, sourceBillType)
                .eq(SgPhyInConfirm::getIsDelete, SgYesOrNoEnum.NO.getValue())
                .ne(SgPhyInConfirm::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
                .eq(SgPhyInConfirm::getConfirmStatus, InEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        return this.list(queryWrapper);
    }

    /**
     * Number-based counterpart of the method above; it keeps the same order of source bill number
     * then type.
     */
    @Override
    public List<SgPhyInConfirm> getUnconfirmedConfirmBySource(String sourceBillNo, Integer sourceBillType) {
        LambdaQueryWrapper<SgPhyInConfirm> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper = queryWrapper
                .eq(SgPhyInConfirm::getSourceBillNo, sourceBillNo)
                .eq(SgPhyInConfirm::getSourceBillType, sourceBillType)
                .eq(SgPhyInConfirm::getIsDelete, SgYesOrNoEnum.NO.getValue())
                .ne(SgPhyInConfirm::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
                .eq(SgPhyInConfirm::getConfirmStatus, InEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        return this.list(queryWrapper);
    }


    /**
     * Fetches confirmations for several source bill numbers of one type. It excludes voided bills
     * and rows whose delete flag differs from IS_DELETE_N, and groups the rows by source bill
     * number and type.
     */
    @Override
    public List<SgPhyInConfirm> queryBySourceBillNos(List<String> sourceBillNos, Integer sourceBillType) {
        LambdaQueryWrapper<SgPhyInConfirm> queryWrapper = new QueryWrapper<SgPhyInConfirm>()
                .lambda()
                .in(SgPhyInConfirm::getSourceBillNo, sourceBillNos)
                .eq(SgPhyInConfirm::getSourceBillType, sourceBillType)
                .ne(SgPhyInConfirm::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .groupBy(SgPhyInConfirm::getSourceBillNo, SgPhyInConfirm::getSourceBillType);

        return baseMapper.selectList(queryWrapper);
    }
}

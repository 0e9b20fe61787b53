/*
 * Persists and queries warehouse transfer bills and their item rows through MyBatis-Plus. Saving a
 * bill and deleting its items each write the header row and the item rows in one transaction,
 * which rolls back on any exception so the two stay in step. Voiding is a single conditional
 * UPDATE over a list of ids. The count, query and page methods hand their search requests straight
 * to mapper statements of the same names.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.basic.model.common.TransferBillStatusEnum;
import com.valsalin.sg.warehouse.api.model.vo.transfer.SgTransferPageVO;
import com.valsalin.sg.warehouse.mapper.mysql.SgBTransferMapper;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferExportDTO;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;
import com.valsalin.sg.warehouse.service.SgBTransferItemService;
import com.valsalin.sg.warehouse.service.SgBTransferService;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgBTransferServiceImpl extends ServiceImpl<SgBTransferMapper, SgBTransfer> implements SgBTransferService {

    @Resource
    @Lazy
    private SgBTransferItemService transferItemService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String saveTransferInfo(SgBTransfer transfer, List<SgBTransferItem> transferItemList) {
        // The header is saved first, so an inserted bill has its id filled in before it is read on
        // return; the items are saved as given, and nothing here copies that id onto them.
        this.saveOrUpdate(transfer);
        transferItemService.saveOrUpdateBatch(transferItemList);

        // Yields the header id as text, e.g. an id of 1024 returns "1024".
        return transfer.getId().toString();
    }

    @Override
    public boolean voidTransfer(List<Long> needVoidBillIdList) {
        // only bills that are still un-audited are switched to voided
        LambdaUpdateWrapper<SgBTransfer> updateWrapper = Wrappers.lambdaUpdate();
        // Ids whose bill is already voided or audited fail the status condition and are skipped
        // without error.
        updateWrapper.set(SgBTransfer::getBillStatus, TransferBillStatusEnum.VOIDED.getCode())
                .eq(SgBTransfer::getBillStatus, TransferBillStatusEnum.UN_AUDITED.getCode())
                .in(SgBTransfer::getId, needVoidBillIdList);

        // Returns true when at least one row changed, so a list where only some bills qualify
        // still reports true; it is false only when none matched.
        return this.update(updateWrapper);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteTransferItem(SgBTransfer sgBTransfer, List<Long> itemIdList) {
        // The header update and the item removal commit or roll back together.
        this.updateById(sgBTransfer);

        transferItemService.removeByIds(itemIdList);
    }

    @Override
    public boolean updateTransferById(SgBTransfer needUpdateTransfer) {
        // Calls the mapper directly and treats one or more affected rows as success, so an id with
        // no row gives false.
        return baseMapper.updateById(needUpdateTransfer) > 0;
    }


    @Override
    public int countItemPagingList(CommonMulSearchRequest requestData) {
        return this.baseMapper.countItemPagingList(requestData);
    }

    @Override
    public List<SgTransferExportDTO> queryItemPagingList(CommonMulSearchRequest requestData) {
        return this.baseMapper.queryItemPagingList(requestData);
    }

    @Override
    public int countOrderPagingList(CommonMulSearchRequest requestData) {
        return this.baseMapper.countOrderPagingList(requestData);
    }

    @Override
    public List<SgTransferPageVO> queryPage(CommonSearchRequest requestData) {
        return this.baseMapper.queryPage(requestData);
    }
}

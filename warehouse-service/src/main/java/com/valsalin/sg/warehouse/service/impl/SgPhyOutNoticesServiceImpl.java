/*
 * Reads outbound notice rows through MyBatis-Plus for the notice service, and also runs one batch
 * status update. Each query method builds a lambda wrapper on the inherited baseMapper and runs a
 * single select, and no other state is shared. Every query except selectByBillNo keeps only rows
 * whose delete flag is "not deleted", and many also drop the voided bill status. Two queries feed
 * WMS push jobs: one finds pending pushes that have stalled, the other pages through notices that
 * are due for a retry.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.WmsStatusEnum;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyOutNoticesMapper;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesPageSelectDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SgPhyOutNoticesServiceImpl extends ServiceImpl<SgPhyOutNoticesMapper, SgPhyOutNotices> implements SgPhyOutNoticesService {



    @Override
    public List<SgPhyOutNotices> selectEffectiveBySource(Long sourceBillId, Integer sourceBillType) {
        // Matches on both source id and source type, leaving out voided and deleted rows, and can
        // return several notices for one source bill.
        return super.baseMapper.selectList(new QueryWrapper<SgPhyOutNotices>().lambda()
                .eq(SgPhyOutNotices::getSourceBillId, sourceBillId)
                .eq(SgPhyOutNotices::getSourceBillType, sourceBillType)
                .ne(SgPhyOutNotices::getBillStatus, OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())
                .eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    /**
     * 根据原单信息查询出库通知单
     */
    @Override
    public SgPhyOutNotices getOutNotices(Long sourceBillId, String sourceBillNo,Integer sourceBillType) {
        // Source id and source number are each applied only when non-null, so with both null this
        // filters on source type, status and delete flag alone.
        return super.baseMapper.selectOne(new QueryWrapper<SgPhyOutNotices>().lambda()
                .eq(sourceBillId != null, SgPhyOutNotices::getSourceBillId, sourceBillId)
                .eq(sourceBillNo != null, SgPhyOutNotices::getSourceBillNo, sourceBillNo)
                .eq(SgPhyOutNotices::getSourceBillType, sourceBillType)
                .ne(SgPhyOutNotices::getBillStatus, OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())
                .eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    @Override
    public List<SgPhyOutNotices> getOutNoticesList(String sourceBillNo, String orderNo, Integer sourceBillType) {
        // The source number is always compared, while the order number narrows the result only
        // when it is non-empty.
        return super.baseMapper.selectList(new QueryWrapper<SgPhyOutNotices>().lambda()
                .eq(SgPhyOutNotices::getSourceBillNo, sourceBillNo)
                .eq(StringUtils.isNotEmpty(orderNo), SgPhyOutNotices::getOrderNo,orderNo)
                .eq(SgPhyOutNotices::getSourceBillType, sourceBillType)
                .ne(SgPhyOutNotices::getBillStatus, OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())
                .eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    @Override
    public List<SgPhyOutNotices> getOutNoticesListByOms(String sourceBillNo, Integer sourceBillType) {
        // The source_bill_no column can hold a comma-separated list of numbers. MATCH ... AGAINST
        // narrows the candidates through full-text search, which MySQL runs only with a FULLTEXT
        // index on the column. FIND_IN_SET then keeps a row only if one whole list element equals
        // the given number; for example, "A1,B2" with "B2" returns position 2 and matches. The {0}
        // and {1} placeholders are bound as parameters and are not spliced into the SQL.
        return super.baseMapper.selectList(new QueryWrapper<SgPhyOutNotices>().lambda()
                .eq(SgPhyOutNotices::getSourceBillType, sourceBillType)
                .apply(" " + " MATCH(source_bill_no) against({0}) and FIND_IN_SET({1},source_bill_no)", sourceBillNo, sourceBillNo)
                .ne(SgPhyOutNotices::getBillStatus, OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())
                .eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    @Override
    public SgPhyOutNotices selectOutNotices(Long orderId, String orderNo, Integer sourceBillType) {
        // Order id, order number and source type are all required filters, since none of these eq
        // calls takes a condition flag.
        return super.baseMapper.selectOne(new QueryWrapper<SgPhyOutNotices>().lambda().eq(SgPhyOutNotices::getOrderId,orderId)
                .eq(SgPhyOutNotices::getOrderNo,orderNo)
                .eq(SgPhyOutNotices::getSourceBillType, sourceBillType)
                .ne(SgPhyOutNotices::getBillStatus, OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())
                .eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    @Override
    public List<SgPhyOutNotices> selectToWmsTimeoutList() {
        // Finds notices still waiting for the WMS (third-party status in progress, bill pending)
        // whose update_time is more than 15 minutes older than the database clock. TIMESTAMPDIFF
        // truncates to whole minutes, so a row updated 15m59s ago gives 15 and is not yet picked
        // up.
        return super.baseMapper.selectList(Wrappers.<SgPhyOutNotices>lambdaQuery()
                .eq(SgPhyOutNotices::getThirdPartyStatus, WmsStatusEnum.WSM_ING.getCode()).eq(SgPhyOutNotices::getBillStatus, OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode())
                .eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .apply("TIMESTAMPDIFF(MINUTE, update_time, now()) > 15")
        );
    }

    @DataPermissionAnon(isSensitive = true)
    @Override
    public SgPhyOutNotices selectByBillNo(String billNo) {
        // Filters only by bill number, so voided or logically deleted notices are also returned.
        return super.getOne(new QueryWrapper<SgPhyOutNotices>().lambda().eq(SgPhyOutNotices::getBillNo,billNo));
    }

    @Override
    public SgPhyOutNotices selectByOrderNo(String orderNo) {
        // Unlike selectByBillNo, this lookup excludes voided and deleted notices.
        return super.getOne(new QueryWrapper<SgPhyOutNotices>().lambda().eq(SgPhyOutNotices::getOrderNo,orderNo)
                .ne(SgPhyOutNotices::getBillStatus, OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())
                .eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    /**
     * Returns the live notices for one source number, newest id first.
     */
    @Override
    public List<SgPhyOutNotices> selectBySourceBillNo(String sourceBillNo) {
        //查询原单编号下的 出库通知单
        return super.list(new QueryWrapper<SgPhyOutNotices>().lambda().eq(SgPhyOutNotices::getSourceBillNo,sourceBillNo)
                .ne(SgPhyOutNotices::getBillStatus, OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())
                .eq(SgPhyOutNotices::getIsDelete,StorageBasicDaoConstants.IS_DELETE_N)
                .orderByDesc(SgPhyOutNotices::getId));
    }

    /**
     * 查询部分出库或待出库的出库通知单
     */
    @DataPermissionAnon(dataPermissionCode = "sg_warehouse")
    @Override
    public List<SgPhyOutNotices> selectNotices(SgPhyOutNoticesPageSelectDto dto) {
        List<Integer> billStatus = Lists.newArrayList();
        billStatus.add(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PART.getCode());
        billStatus.add(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode());

        LambdaQueryWrapper<SgPhyOutNotices> wrapper = new LambdaQueryWrapper();
        wrapper.eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        if (dto != null && StringUtils.isNotEmpty(dto.getBillNo())) {
            // likeRight generates a prefix match (billNo%), so a partial number typed by a user
            // lists every notice starting with it.
            wrapper.likeRight(SgPhyOutNotices::getBillNo, dto.getBillNo());
        }

        wrapper.in(SgPhyOutNotices::getBillStatus, billStatus);
        wrapper.orderByDesc(SgPhyOutNotices::getId);
        // Only these four columns are selected, so every other field of the returned entities
        // stays null.
        wrapper.select(SgPhyOutNotices::getId, SgPhyOutNotices::getBillNo, SgPhyOutNotices::getSgWarehouseId, SgPhyOutNotices::getDestWarehouseId);
        return baseMapper.selectList(wrapper);
    }

    @Override
    public List<SgPhyOutNotices> selectToWmsOutNoticeList(Integer isPassThirdParty, List<Integer> billStatusList, List<Long> thirdPartyStatusList,
                                                          Integer outType, Integer range, Integer thirdPartyFailCount) {
        // Builds the retry batch for pushing notices to the WMS. Bill and third-party statuses
        // come from the caller, while out type and pass-through flag are applied only when
        // non-null.
        LambdaQueryWrapper<SgPhyOutNotices> wrapper = new LambdaQueryWrapper();
        wrapper.eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        wrapper.in(SgPhyOutNotices::getBillStatus, billStatusList);
        wrapper.in(SgPhyOutNotices::getThirdPartyStatus, thirdPartyStatusList);
        wrapper.eq(outType != null, SgPhyOutNotices::getOutType, outType);
        wrapper.eq(isPassThirdParty != null, SgPhyOutNotices::getIsPassThirdParty, isPassThirdParty);
        // Only rows whose fail count is strictly below the limit qualify; with a limit of 3,
        // counts 0, 1 and 2 are picked. A row with a null count fails the SQL comparison and is
        // left out.
        wrapper.lt(SgPhyOutNotices::getThirdPartyFailCount, thirdPartyFailCount);
        // Oldest update first, so the notices that have waited longest are retried before newer
        // ones, and the LIMIT below caps the batch at range rows.
        wrapper.orderByAsc(SgPhyOutNotices::getUpdateTime);
        wrapper.last("limit " + range);
        return baseMapper.selectList(wrapper);
    }

    @Override
    public SgPhyOutNotices selectBySourceBill(SgPhyOutNoticesSaveDto noticesSaveDto) {
        // Finds an existing notice for a save request, using the not-deleted constant from
        // SgConstants.
        LambdaQueryWrapper<SgPhyOutNotices> wrapper = new LambdaQueryWrapper();
        wrapper.eq(SgPhyOutNotices::getIsDelete, SgConstants.IS_DELETE_NO);
        // A non-empty bill number takes precedence over the source fields. Otherwise the lookup
        // uses source type plus source id when the id is non-null, or plus source number when it
        // is not; for example, an empty bill number with source id 5 filters on type and id 5.
        if (StringUtils.isNotEmpty(noticesSaveDto.getBillNo())) {
            wrapper.eq(SgPhyOutNotices::getBillNo,noticesSaveDto.getBillNo());
        }else {
            wrapper.eq(SgPhyOutNotices::getSourceBillType,noticesSaveDto.getSourceBillType());
            if (ObjectUtils.isNotEmpty(noticesSaveDto.getSourceBillId())) wrapper.eq(SgPhyOutNotices::getSourceBillId, noticesSaveDto.getSourceBillId());
            else wrapper.eq(SgPhyOutNotices::getSourceBillNo, noticesSaveDto.getSourceBillNo());
        }

        return baseMapper.selectOne(wrapper);
    }

    @Override
    public List<SgPhyOutNotices> selectNoticeList(String sourceBillNo,String orderNo,Integer sourceBillType,List<Integer> billStatusList) {
        LambdaQueryWrapper<SgPhyOutNotices> wrapper = new LambdaQueryWrapper();
        wrapper.eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        // Statuses come entirely from the caller, so voided notices are included if the list
        // contains that code.
        wrapper.in(SgPhyOutNotices::getBillStatus, billStatusList);
        wrapper.eq(SgPhyOutNotices::getSourceBillType,sourceBillType);
        wrapper.eq(StringUtils.isNotEmpty(orderNo),SgPhyOutNotices::getOrderNo,orderNo);
        wrapper.eq(SgPhyOutNotices::getSourceBillNo,sourceBillNo);
        return baseMapper.selectList(wrapper);
    }

    @Override
    public List<SgPhyOutNotices> selectListBySourceBillNoList(List<String> sourceBillNoList) {
        LambdaQueryWrapper<SgPhyOutNotices> wrapper = new LambdaQueryWrapper();
        wrapper.eq(SgPhyOutNotices::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        // Voided notices are included here; only logically deleted rows are excluded.
        wrapper.in(SgPhyOutNotices::getSourceBillNo, sourceBillNoList);
        return baseMapper.selectList(wrapper);
    }

    @Override
    public int batchUpdateStatusAndIsDelete(Integer status, Integer isDelete, List<Long> idList) {
        // Delegates to a mapper statement that sets both status and delete flag on every given id,
        // and returns its int result unchanged.
        return baseMapper.batchUpdateStatusAndIsDelete(status, isDelete, idList);
    }

}

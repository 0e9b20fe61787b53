/*
 * Looks up other-outbound bill headers by id list, by source code or by bill number, and passes
 * the count and list queries used for paging and export straight to the mapper. The id,
 * source-code and bill-number lookups run under data-permission handling for the warehouse and
 * store codes. The two single-row lookups also exclude rows flagged as deleted.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyOutOtherMapper;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherExportDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 实体店单实体仓单其它出库单 服务实现类
 * </p>
 *
 */
@Service
public class SgBPhyOutOtherServiceImpl extends ServiceImpl<SgBPhyOutOtherMapper, SgBPhyOutOther> implements SgBPhyOutOtherService {

    @Override
    @DataPermissionAnon(isSensitive = true, dataPermissionCode = {"sg_warehouse", "sg_store"})
    public List<SgBPhyOutOther> selectBatchIds(List<Long> ids) {
        return baseMapper.selectBatchIds(ids);
    }

    @Override
    @DataPermissionAnon(isSensitive = true, dataPermissionCode = {"sg_warehouse", "sg_store"})
    public SgBPhyOutOther selectBySourcecode(String sourcecode) {
        // selectOne returns null when nothing matches, and MyBatis-Plus raises an error if more
        // than one non-deleted row shares the source code.
        return baseMapper.selectOne(new QueryWrapper<SgBPhyOutOther>().lambda()
                .eq(SgBPhyOutOther::getSourcecode, sourcecode)
                .eq(SgBPhyOutOther::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    @Override
    @DataPermissionAnon(isSensitive = true, dataPermissionCode = {"sg_warehouse", "sg_store"})
    public SgBPhyOutOther selectByBillNo(String billNo) {
        // Same shape as the source-code lookup but keyed on bill number, with
        // SgConstants.IS_DELETE_NO as the deleted-flag value.
        return baseMapper.selectOne(new QueryWrapper<SgBPhyOutOther>().lambda()
                .eq(SgBPhyOutOther::getBillNo, billNo)
                .eq(SgBPhyOutOther::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    /**
     * The count and list methods take the same request type, so a caller can size a result and
     * then fetch it with one request object; the SQL for each lives in the mapper.
     */
    @Override
    public int countItemPagingList(CommonMulSearchRequest requestData) {
        return baseMapper.countItemPagingList(requestData);
    }

    @Override
    public List<SgBPhyOutOtherExportDto> queryItemPagingList(CommonMulSearchRequest requestData) {
        return baseMapper.queryItemPagingList(requestData);
    }

    @Override
    public int countOrderPagingList(CommonMulSearchRequest requestData) {
        return baseMapper.countOrderPagingList(requestData);
    }

    @Override
    public List<SgBPhyOutOtherExportDto> queryPage(CommonSearchRequest requestData) {
        return baseMapper.queryPage(requestData);
    }
}

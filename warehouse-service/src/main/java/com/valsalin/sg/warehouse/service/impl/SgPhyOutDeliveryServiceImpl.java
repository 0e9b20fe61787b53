/*
 * Reads and deletes packing-list rows that belong to a physical-warehouse outbound result, keyed
 * by that result's id. The one-argument selectByParent keeps only rows whose delete flag is
 * IS_DELETE_N. The three-argument overload hands the id and the ordering options to a custom
 * mapper query.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyOutDeliveryMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutDelivery;
import com.valsalin.sg.warehouse.service.SgPhyOutDeliveryService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 进销存-实体仓出库结果单-箱单信息 服务实现类
 * </p>
 *
 */
@Service
public class SgPhyOutDeliveryServiceImpl extends ServiceImpl<SgPhyOutDeliveryMapper, SgPhyOutDelivery> implements SgPhyOutDeliveryService {

    @Override
    public List<SgPhyOutDelivery> selectByParent(Long sgPhyOutResultId) {
        LambdaQueryWrapper<SgPhyOutDelivery> wrapper = new QueryWrapper<SgPhyOutDelivery>().lambda();
        wrapper.eq(SgPhyOutDelivery::getSgPhyOutResultId, sgPhyOutResultId)
                .eq(SgPhyOutDelivery::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        return baseMapper.selectList(wrapper);
    }

    /**
     * Deletes by result id with no delete-flag condition and returns the row count reported by the
     * mapper, which is 0 when the result has no rows.
     */
    @Override
    public int deleteByOutResultId(Long sgPhyOutResultId) {
        LambdaQueryWrapper<SgPhyOutDelivery> wrapper = new QueryWrapper<SgPhyOutDelivery>().lambda();
        wrapper.eq(SgPhyOutDelivery::getSgPhyOutResultId, sgPhyOutResultId);
        return baseMapper.delete(wrapper);
    }

    @Override
    public List<SgPhyOutDelivery> selectByParent(Long id, String orderByColumnName, Boolean isOrderByDesc) {
        return baseMapper.selectByParent(id,orderByColumnName,isOrderByDesc);
    }

}

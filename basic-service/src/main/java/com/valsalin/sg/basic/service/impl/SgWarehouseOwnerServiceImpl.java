/*
 * Checks whether a non-deleted warehouse owner already uses a given code or name.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgWarehouseOwnerMapper;
import com.valsalin.sg.basic.model.entity.SgWarehouseOwner;
import com.valsalin.sg.basic.service.SgWarehouseOwnerService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 货主档案 服务实现类
 */
@Service
public class SgWarehouseOwnerServiceImpl extends ServiceImpl<SgWarehouseOwnerMapper, SgWarehouseOwner> implements SgWarehouseOwnerService {

    @Override
    public boolean isExistCodeOrName(String ownerCode, String ownerName) {
        // Code and name are ORed inside and(), so code X with name Y gives true when any live
        // owner has code X or name Y. Only non-empty arguments take part. With both empty the
        // group is skipped, and any non-deleted owner makes the result true.
        Long count = baseMapper.selectCount(Wrappers.<SgWarehouseOwner>lambdaQuery()
                .and(StringUtils.isNotEmpty(ownerCode) || StringUtils.isNotEmpty(ownerName), w -> w
                        .eq(StringUtils.isNotEmpty(ownerCode), SgWarehouseOwner::getOwnerCode, ownerCode)
                        .or()
                        .eq(StringUtils.isNotEmpty(ownerName), SgWarehouseOwner::getOwnerName, ownerName))
                .eq(SgWarehouseOwner::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
        return count != null && count > 0;
    }
}

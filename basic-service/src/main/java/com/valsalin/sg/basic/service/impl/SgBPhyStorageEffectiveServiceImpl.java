/*
 * Reads and removes effective-date stock rows through the MyBatis-Plus base mapper.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBPhyStorageEffectiveMapper;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffective;
import com.valsalin.sg.basic.service.SgBPhyStorageEffectiveService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 实体仓效期库存 服务实现类
 */
@Service
public class SgBPhyStorageEffectiveServiceImpl extends ServiceImpl<SgBPhyStorageEffectiveMapper, SgBPhyStorageEffective> implements SgBPhyStorageEffectiveService {

    @Override
    public List<SgBPhyStorageEffective> queryAll(int isDelete) {
        // isDelete is compared exactly as given, so either live or deleted rows can be listed.
        // Ascending id gives a stable order.
        return baseMapper.selectList(Wrappers.<SgBPhyStorageEffective>lambdaQuery()
                .eq(SgBPhyStorageEffective::getIsDelete, isDelete)
                .orderByAsc(SgBPhyStorageEffective::getId));
    }

    @Override
    public int removeByParentId(Long sgBPhyStorageId) {
        // Removes every row with this parent stock id, with no isDelete filter, and returns the
        // number of rows affected.
        return baseMapper.delete(Wrappers.<SgBPhyStorageEffective>lambdaQuery()
                .eq(SgBPhyStorageEffective::getSgBPhyStorageId, sgBPhyStorageId));
    }
}

package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffective;

import java.util.List;

/**
 * 实体仓效期库存 服务
 */
public interface SgBPhyStorageEffectiveService extends IService<SgBPhyStorageEffective> {

    /**
     * 按删除标记查询全部（可由 PageHelper 分页）
     */
    List<SgBPhyStorageEffective> queryAll(int isDelete);

    /**
     * 删除实体仓库存下的全部效期记录
     */
    int removeByParentId(Long sgBPhyStorageId);
}

/*
 * Declares a MyBatis-Plus service for SgPhyInEffective rows. Beyond the inherited CRUD, it adds
 * lookups by parent id, by a list of result ids, and a paged read.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicEffectivePageDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyInEffective;

import java.util.List;

/**
 * <p>
 * 采购入库通知单-生效实体 服务类
 * </p>
 *
 */
public interface SgPhyInEffectiveService extends IService<SgPhyInEffective> {

    List<SgPhyInEffective> selectByParent(Long parentId);
    List<SgPhyInEffective> selectByInResultIds(List<Long>  ResultIds);

    /**
     * Returns an SgPage rather than a plain list, with the paging input taken from the dto.
     */
    SgPage<SgPhyInEffective> selectPageByParentForPage(SgBasicEffectivePageDto dto);
}

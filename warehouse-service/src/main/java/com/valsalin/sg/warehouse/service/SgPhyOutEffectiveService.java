/*
 * Declares a MyBatis-Plus service for SgPhyOutEffective rows, adding finders by parent id, by
 * in-notices id and by a list of out result ids, plus one paged finder.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicEffectivePageDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;

import java.util.List;

/**
 * <p>
 * 出库通知单-生效实体 服务类
 * </p>
 *
 */
public interface SgPhyOutEffectiveService extends IService<SgPhyOutEffective> {

    List<SgPhyOutEffective> selectByParent(Long parentId);
    /**
     * Keys on an in-notices id even though the rows are out effective records.
     */
    List<SgPhyOutEffective> selectBySgBPhyInNoticesId(Long sgBPhyInNoticesId);


    List<SgPhyOutEffective> selectByOutResultIds(List<Long> outResultIds);


    SgPage<SgPhyOutEffective> selectPageByParentForPage(SgBasicEffectivePageDto pageDto);
}

/*
 * Service contract for SgBPhyCostAdjustFtpItem child rows. It inherits generic CRUD from
 * MyBatis-Plus IService and adds a full list and a paged list, both keyed by a parent id.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustFtpItem;

import java.util.List;

/**
 * The paged query reads its parent id and paging from SgBasicItemPageDto and returns SgPage.
 */
public interface ISgBPhyCostAdjustFtpItemService extends IService<SgBPhyCostAdjustFtpItem> {


    /**
     * 根据父id 查询子表
     *
     * @param parentId
     * @return
     */
    List<SgBPhyCostAdjustFtpItem> selectByParent(Long parentId);

    /**
     * 分页查询子表数据
     *
     * @param pageDto
     * @return
     */
    SgPage<SgBPhyCostAdjustFtpItem> selectPageByParent(SgBasicItemPageDto pageDto);

}

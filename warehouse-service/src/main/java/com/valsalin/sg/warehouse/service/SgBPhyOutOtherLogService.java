/*
 * Service for SgBPhyOutOtherLog rows: generic IService CRUD plus one lookup listing the log rows
 * under a given parent bill id.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherLog;

import java.util.List;

public interface SgBPhyOutOtherLogService extends IService<SgBPhyOutOtherLog> {


    /**
     * 根据父id子表信息
     *
     * @param mainId
     * @return
     */
    List<SgBPhyOutOtherLog> selectByParent(Long mainId);

}

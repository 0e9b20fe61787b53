/*
 * Service for SgBPhyInOtherLog rows: generic IService CRUD plus one lookup listing the log rows
 * under a given parent bill id.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherLog;

import java.util.List;

public interface SgBPhyInOtherLogService extends IService<SgBPhyInOtherLog> {


    /**
     * 根据父id子表信息
     *
     * @param sgBPhyInOtherId
     * @return
     */
    List<SgBPhyInOtherLog> selectByParent(Long sgBPhyInOtherId);

}

/*
 * Service for SgBPhyCostAdjustSyncTask rows, exposing only the CRUD inherited from MyBatis-Plus
 * IService.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustSyncTask;

public interface SgBPhyCostAdjustSyncTaskService extends IService<SgBPhyCostAdjustSyncTask> {
}

/*
 * Binds the cost-adjustment sync task entity to its mapper as a Spring service; everything it does
 * comes from the inherited MyBatis-Plus CRUD methods.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyCostAdjustSyncTaskMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustSyncTask;
import com.valsalin.sg.warehouse.service.SgBPhyCostAdjustSyncTaskService;

import org.springframework.stereotype.Service;

@Service
public class SgBPhyCostAdjustSyncTaskServiceImpl extends ServiceImpl<SgBPhyCostAdjustSyncTaskMapper, SgBPhyCostAdjustSyncTask>
        implements SgBPhyCostAdjustSyncTaskService {
}

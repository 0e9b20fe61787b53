/*
 * Declares a MyBatis-Plus service for SgSapResultTransTask rows: a bounded status poll plus a bulk
 * update of listed ids.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgSapResultTransTask;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 推送第三方单据（SAP） 服务类
 * </p>
 *
 */
public interface SgSapResultTransTaskService extends IService<SgSapResultTransTask> {

    /**
     * Both resultType and limit are primitive ints, so every call must supply a concrete row cap
     * and type.
     */
    List<SgSapResultTransTask> selectByTransStatus(List<Integer> transStatusList, int resultType, int limit, Date currentTime);

    int updateByIds(SgSapResultTransTask entity, List<Long> ids);
}

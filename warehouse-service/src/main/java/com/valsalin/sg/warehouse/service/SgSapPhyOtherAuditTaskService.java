package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgSapPhyOtherAuditTask;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 推送第三方单据（SAP） 服务类
 * </p>
 *
 */
public interface SgSapPhyOtherAuditTaskService extends IService<SgSapPhyOtherAuditTask> {

    /**
     * Same polling shape as SgResultToThirdService's status lookup, but with no sync type argument.
     */
    List<SgSapPhyOtherAuditTask> selectByTransStatus(List<Integer> transStatusList, int type, int limit, Date currTime);

    int updateByIds(SgSapPhyOtherAuditTask entity, List<Long> ids);
}

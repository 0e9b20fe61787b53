package com.valsalin.sg.basic.service;

import com.valsalin.sg.basic.model.dto.SgBPhyStorageChangeFtpTaskDTO;

/**
 * 实体仓库存月快照（sg_b_phy_storage_change_ftp_monthly） 服务
 */
public interface SgBPhyStorageChangeFtpMonthlyService {

    /**
     * 由实体仓库存变动流水重新生成某月（yyyy-MM）的月快照：期初 = 当月前流水合计，变化 = 当月流水合计
     *
     * @param billMonth       月份 yyyy-MM
     * @param insertPageSize  每批写入条数
     * @param queryPageSize   每次读取的汇总条数
     */
    void insertResultMonthByMonth(String billMonth, int insertPageSize, int queryPageSize);

    /**
     * 实体仓库存变动流水覆盖的月份区间（startTime、endTime 为 yyyy-MM），无流水时返回 null
     */
    SgBPhyStorageChangeFtpTaskDTO queryDateRange();
}

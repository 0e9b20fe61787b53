package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.SgBPhyStorageChangeFtpTaskDTO;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageChangeFtpDay;

/**
 * 实体仓库存日快照 服务
 */
public interface SgBPhyStorageChangeFtpDayService extends IService<SgBPhyStorageChangeFtpDay> {

    /**
     * 由实体仓库存变动流水重新生成某日（取前 10 位 yyyy-MM-dd）的日快照：期初 = 当日前流水合计，变化 = 当日流水合计
     *
     * @param billDay    日期，可带时间部分
     * @param rangUpdate 为 true 时从最早流水日起逐日重新生成至该日
     * @param queryDTO   任务参数（日期区间已由调用方展开为逐日调用）
     */
    void insertResultDay(String billDay, Boolean rangUpdate, SgBPhyStorageChangeFtpTaskDTO queryDTO);
}

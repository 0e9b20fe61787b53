package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageChangeFtpDay;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * 实体仓库存日快照 Mapper 接口
 */
public interface SgBPhyStorageChangeFtpDayMapper extends BaseMapper<SgBPhyStorageChangeFtpDay> {

    /**
     * 删除某日快照
     */
    int deleteByBillDay(@Param("billDay") String billDay);

    /**
     * 由实体仓库存变动流水生成某日快照
     */
    int insertByBillDay(@Param("billDay") String billDay);

    /**
     * 最早的流水时间
     */
    Date selectMinChangeDate();
}

/*
 * Mapper for the monthly physical warehouse snapshot table; it does not extend BaseMapper, so it
 * offers only the operations declared here.
 */
package com.valsalin.sg.basic.mapper.mysql;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 实体仓库存月快照（sg_b_phy_storage_change_ftp_monthly） Mapper 接口
 */
public interface SgBPhyStorageChangeFtpMonthlyMapper {

    int deleteByBillMonth(@Param("billMonth") String billMonth);

    /**
     * 截至月末有流水的实体仓+条码的月汇总，按实体仓、条码排序分页读取
     */
    List<Map<String, Object>> selectMonthSum(@Param("monthStart") String monthStart, @Param("offset") int offset, @Param("limit") int limit);

    /**
     * Inserts rows given as column maps under the given month.
     */
    int insertBatch(@Param("billMonth") String billMonth, @Param("list") List<Map<String, Object>> list);

    /**
     * Earliest and latest flow times, which bound the months that have data.
     */
    Date selectMinChangeDate();

    Date selectMaxChangeDate();
}

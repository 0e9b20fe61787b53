/*
 * Rebuilds daily warehouse stock snapshot rows one day at a time, deleting and then re-inserting
 * each day's rows through the mapper inside one transaction.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBPhyStorageChangeFtpDayMapper;
import com.valsalin.sg.basic.model.dto.SgBPhyStorageChangeFtpTaskDTO;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageChangeFtpDay;
import com.valsalin.sg.basic.service.SgBPhyStorageChangeFtpDayService;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 实体仓库存日快照 服务实现类
 */
@Service
public class SgBPhyStorageChangeFtpDayServiceImpl extends ServiceImpl<SgBPhyStorageChangeFtpDayMapper, SgBPhyStorageChangeFtpDay> implements SgBPhyStorageChangeFtpDayService {

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertResultDay(String billDay, Boolean rangUpdate, SgBPhyStorageChangeFtpTaskDTO queryDTO) {
        // Only the first ten characters are parsed as yyyy-MM-dd, so a value with a time part is
        // cut down to its date. A shorter or differently formatted string throws, and the
        // transaction rolls back.
        LocalDate day = LocalDate.parse(billDay.trim().substring(0, 10));
        LocalDate from = day;
        // With rangUpdate true, the rebuild starts from the earliest change date when that date is
        // earlier than day. That date is converted in the server's default zone, and a null
        // minimum keeps the single-day run.
        if (Boolean.TRUE.equals(rangUpdate)) {
            Date min = baseMapper.selectMinChangeDate();
            if (min != null) {
                LocalDate first = min.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                if (first.isBefore(day)) {
                    from = first;
                }
            }
        }
        // Both ends are included: a start three days before day runs four iterations. Deleting
        // first lets a rerun replace a day instead of adding duplicate rows.
        for (LocalDate d = from; !d.isAfter(day); d = d.plusDays(1)) {
            String dayStr = d.toString();
            baseMapper.deleteByBillDay(dayStr);
            baseMapper.insertByBillDay(dayStr);
        }
    }
}

/*
 * Finds one change-flow row for a store code and SKU code next to a given change date. Both
 * methods build an FtpDateRange from the DTO's change date and use its dayStart and nextMonthStart
 * bounds. The Gt lookup takes the earliest row with a date from dayStart up to but not including
 * nextMonthStart. The Lt lookup takes the latest row before dayStart. Ordering on change date and
 * then id keeps the pick stable when rows share a timestamp.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBStorageChangeFtpMapper;
import com.valsalin.sg.basic.model.SgStorageAddQtyBeginDto;
import com.valsalin.sg.basic.model.entity.SgBStorageChangeFtp;
import com.valsalin.sg.basic.service.SgBStorageChangeFtpService;

import java.text.ParseException;

import org.springframework.stereotype.Service;

/**
 * 逻辑仓库存变动流水 服务实现类
 */
@Service
public class SgBStorageChangeFtpServiceImpl extends ServiceImpl<SgBStorageChangeFtpMapper, SgBStorageChangeFtp> implements SgBStorageChangeFtpService {

    /**
     * getOne with false returns the first row of the ascending order rather than throwing when
     * several rows match, and null when none match.
     */
    @Override
    public SgBStorageChangeFtp selectGtBySgStorageAddQtyBeginDto(SgStorageAddQtyBeginDto dto) throws ParseException {
        FtpDateRange range = FtpDateRange.of(dto.getChangeDate());
        return getOne(Wrappers.<SgBStorageChangeFtp>lambdaQuery()
                .eq(SgBStorageChangeFtp::getCpCStoreEcode, dto.getCpCStoreEcode())
                .eq(SgBStorageChangeFtp::getPsCSkuEcode, dto.getPsCSkuEcode())
                .ge(SgBStorageChangeFtp::getChangeDate, range.dayStart)
                .lt(SgBStorageChangeFtp::getChangeDate, range.nextMonthStart)
                .orderByAsc(SgBStorageChangeFtp::getChangeDate)
                .orderByAsc(SgBStorageChangeFtp::getId), false);
    }

    /**
     * There is no lower bound, so the descending order puts the nearest earlier row first and the
     * result is the last record before the day start.
     */
    @Override
    public SgBStorageChangeFtp selectLtBySgStorageAddQtyBeginDto(SgStorageAddQtyBeginDto dto) throws ParseException {
        FtpDateRange range = FtpDateRange.of(dto.getChangeDate());
        return getOne(Wrappers.<SgBStorageChangeFtp>lambdaQuery()
                .eq(SgBStorageChangeFtp::getCpCStoreEcode, dto.getCpCStoreEcode())
                .eq(SgBStorageChangeFtp::getPsCSkuEcode, dto.getPsCSkuEcode())
                .lt(SgBStorageChangeFtp::getChangeDate, range.dayStart)
                .orderByDesc(SgBStorageChangeFtp::getChangeDate)
                .orderByDesc(SgBStorageChangeFtp::getId), false);
    }
}

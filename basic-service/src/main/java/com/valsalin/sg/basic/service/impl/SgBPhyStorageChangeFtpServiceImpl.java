/*
 * Finds the nearest stock-change row around a given change date for one warehouse and sku. One
 * method looks forward within range.dayStart and range.nextMonthStart; the other looks backward
 * from range.dayStart.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBPhyStorageChangeFtpMapper;
import com.valsalin.sg.basic.model.SgStorageAddQtyBeginDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageChangeFtp;
import com.valsalin.sg.basic.service.SgBPhyStorageChangeFtpService;

import java.text.ParseException;

import org.springframework.stereotype.Service;

/**
 * 实体仓库存变动流水 服务实现类
 */
@Service
public class SgBPhyStorageChangeFtpServiceImpl extends ServiceImpl<SgBPhyStorageChangeFtpMapper, SgBPhyStorageChangeFtp> implements SgBPhyStorageChangeFtpService {

    @Override
    public SgBPhyStorageChangeFtp selectGtBySgStorageAddQtyBeginDto(SgStorageAddQtyBeginDto dto, String cpCPhyWarehouseEcode) throws ParseException {
        FtpDateRange range = FtpDateRange.of(dto.getChangeDate());
        // Takes the earliest row at or after range.dayStart and before range.nextMonthStart, with
        // id breaking ties. getOne with false returns that first row, or null when nothing
        // matches.
        return getOne(Wrappers.<SgBPhyStorageChangeFtp>lambdaQuery()
                .eq(SgBPhyStorageChangeFtp::getCpCPhyWarehouseEcode, cpCPhyWarehouseEcode)
                .eq(SgBPhyStorageChangeFtp::getPsCSkuEcode, dto.getPsCSkuEcode())
                .ge(SgBPhyStorageChangeFtp::getChangeDate, range.dayStart)
                .lt(SgBPhyStorageChangeFtp::getChangeDate, range.nextMonthStart)
                .orderByAsc(SgBPhyStorageChangeFtp::getChangeDate)
                .orderByAsc(SgBPhyStorageChangeFtp::getId), false);
    }

    @Override
    public SgBPhyStorageChangeFtp selectLtBySgStorageAddQtyBeginDto(SgStorageAddQtyBeginDto dto, String cpCPhyWarehouseEcode) throws ParseException {
        FtpDateRange range = FtpDateRange.of(dto.getChangeDate());
        // Mirrors the forward lookup: it takes the latest row strictly before range.dayStart, with
        // no lower bound. The descending order lets getOne with false return the closest preceding
        // row, or null.
        return getOne(Wrappers.<SgBPhyStorageChangeFtp>lambdaQuery()
                .eq(SgBPhyStorageChangeFtp::getCpCPhyWarehouseEcode, cpCPhyWarehouseEcode)
                .eq(SgBPhyStorageChangeFtp::getPsCSkuEcode, dto.getPsCSkuEcode())
                .lt(SgBPhyStorageChangeFtp::getChangeDate, range.dayStart)
                .orderByDesc(SgBPhyStorageChangeFtp::getChangeDate)
                .orderByDesc(SgBPhyStorageChangeFtp::getId), false);
    }
}

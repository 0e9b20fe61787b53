package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.SgStorageAddQtyBeginDto;
import com.valsalin.sg.basic.model.entity.SgBStorageChangeFtp;

import java.text.ParseException;

/**
 * 逻辑仓库存变动流水 服务
 */
public interface SgBStorageChangeFtpService extends IService<SgBStorageChangeFtp> {

    /**
     * 逻辑仓+条码在调整日当天起、当月内的第一条流水
     *
     * @throws ParseException 调整日期不是 yyyy-MM-dd
     */
    SgBStorageChangeFtp selectGtBySgStorageAddQtyBeginDto(SgStorageAddQtyBeginDto dto) throws ParseException;

    /**
     * 逻辑仓+条码在调整日之前的最后一条流水
     *
     * @throws ParseException 调整日期不是 yyyy-MM-dd
     */
    SgBStorageChangeFtp selectLtBySgStorageAddQtyBeginDto(SgStorageAddQtyBeginDto dto) throws ParseException;
}

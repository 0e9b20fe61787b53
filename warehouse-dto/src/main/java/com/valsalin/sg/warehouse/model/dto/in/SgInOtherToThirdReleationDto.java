/*
 * Groups, under one result code, what handling a single third-party request yields: the stored
 * request result, a new inbound document with its item rows, the result rows and effective-period
 * rows, plus the query parameter as a string.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyInEffective;
import com.valsalin.sg.warehouse.model.entity.SgResultToThird;
import lombok.Data;

import java.util.List;

/**
 * The outcome is read through success, with msg holding the failure reason. Because success is a
 * primitive boolean, it defaults to false and Lombok gives it an isSuccess() getter.
 */
@Data
public class SgInOtherToThirdReleationDto {

    /**
     * 单据编号
     */
    private String resultCode;

    /**
     * 请求结果
     */
    private SgResultToThird sgResultToThird;

    /**
     * 新入库单
     */
    private SgBPhyInOther sgBPhyInOther;

    /**
     * 新入库单明细
     */
    private List<SgBPhyInOtherItem> sgBPhyInOtherItems;

    /**
     * 结果集
     */
    private List<SgBPhyInResult> sgBPhyInResultList;

    /**
     * 有效期集合
     */
    private List<SgPhyInEffective> inEffectives;

    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 失败原因
     */
    private String msg;

    /**
     * 查询参数
     */
    private String param;
}

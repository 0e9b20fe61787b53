/*
 * Serializable id and bill number of a saved inbound notice; Lombok adds a no-arg constructor and
 * one taking id then billNo.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 入库通知单保存返回
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SgBStoInNoticesBillSaveVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 单据id
     */
    private Long id;

    /**
     * 单据编号
     */
    private String billNo;
}

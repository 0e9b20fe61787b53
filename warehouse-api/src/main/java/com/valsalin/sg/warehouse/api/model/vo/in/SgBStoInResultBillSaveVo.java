/*
 * Save input for a result bill: id, bill number, in time and a list of Redis key strings.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * <p>
 * 实体入库结果单-主 视图对象
 * </p>
 *
 */
@Data
public class SgBStoInResultBillSaveVo  {


    private Long id;
    private List<String> redisBillFtpKeyList;
    private String billNo;
    private Date inTime;


}

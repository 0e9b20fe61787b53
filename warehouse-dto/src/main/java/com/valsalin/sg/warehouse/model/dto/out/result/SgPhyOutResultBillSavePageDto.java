/*
 * Groups one bill-page save request: the bill id, the owning notice's id and bill number, a main
 * record, its item lines and the current login user, with all accessors generated by Lombok.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import com.valsalin.framework.auth.model.LoginUserInfo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPhyOutResultBillSavePageDto implements Serializable {
    /**
     * 发货通知单ID
     */
    private Long id;

    /**
     * 所属发货通知单ID
     */
    private Long outNoticesId;

    /**
     * 所属发货通知单编码
     */
    private String outNoticesBillNo;


    /**
     * 主数据
     */
    private SgPhyOutResultSaveDto main;

    /**
     * 明细
     */
    private List<SgPhyOutResultItemSaveDto> itemList;

    /**
     * 当前登陆人信息
     */
    private LoginUserInfo userInfo;
}

/*
 * Serializable view that puts an in-notice header and its item list into one object.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * <p>
 * 实体入库通知单-主 视图对象
 * </p>
 *
 */
@Data
public class SgBStoInNoticesBillDetailVo implements Serializable {


    /**
     * A fixed serial version keeps stored or sent forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1936889829355463636L;

    /**
     * 实体入库通知单去头数据
     */
    private SgBStoInNoticesDetailVo main;

    /**
     * 实体入库通知单-明细
     */
    private List<SgBStoInNoticesItemDetailVo> itemList;


}

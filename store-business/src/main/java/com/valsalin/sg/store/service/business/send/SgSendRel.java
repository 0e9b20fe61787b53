/*
 * Holds a send bill with its item rows, plus the service node and operator info, so they can be
 * passed around as one object.
 */
package com.valsalin.sg.store.service.business.send;

import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;

import java.util.List;

import lombok.Data;

/**
 * 逻辑发货单查询时，查询 sg_send,sg_send_item
 */
@Data
public class SgSendRel {

    private SgSend send;
    private List<SgSendItem> sendItemList;
    private Long serviceNode;
    private BizOperatorInfo userInfo;

}

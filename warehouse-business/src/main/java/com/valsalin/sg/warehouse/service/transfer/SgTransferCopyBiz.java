/*
 * Copies an existing transfer bill into a new unaudited bill dated now and returns the new bill's
 * id as a string. The header is saved first through SgTransferSaveBiz to obtain the new id. If the
 * source has items, a second save is made with the same DTO, now carrying that id and copies of
 * the items pointed at it. A missing source bill returns a failure before anything is saved.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.common.TransferBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferItemSaveDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferSaveDTO;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;
import com.valsalin.sg.warehouse.service.SgBTransferItemService;
import com.valsalin.sg.warehouse.service.SgBTransferService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class SgTransferCopyBiz {

    private static final Logger log = LoggerFactory.getLogger(SgTransferCopyBiz.class);

    @Resource
    private SgBTransferService transferService;
    @Resource
    private SgBTransferItemService transferItemService;
    @Resource
    private SgTransferSaveBiz sgTransferSaveBiz;


    public ApiResponse<String> copyTransfer(Long transferId) {
        String logPrefix = this.getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params:{}", logPrefix, JSON.toJSONString(transferId));
        }
        SgBTransfer transfer = transferService.getById(transferId);
        if (transfer == null) {
            return ApiResponse.failed("数据不存在");
        }
        SgTransferSaveDTO transferSaveDTO = new SgTransferSaveDTO();
        // After the property copy, id, objId and billNo are cleared so the save creates a new
        // record, with the date reset to now and the status reset to unaudited.
        BeanUtils.copyProperties(transfer, transferSaveDTO);
        transferSaveDTO.setId(null);
        transferSaveDTO.setObjId(null);
        transferSaveDTO.setBillDate(new Date());
        transferSaveDTO.setBillStatus(TransferBillStatusEnum.UN_AUDITED.getCode());
        transferSaveDTO.setBillNo(null);
        String transferIdStr = sgTransferSaveBiz.saveTransfer(transferSaveDTO, false, false);
        // The save returns the new id as text. A non-numeric value would make parseLong throw,
        // after the header has already been saved.
        Long objId = Long.parseLong(transferIdStr);

        List<SgBTransferItem> itemList = transferItemService.getSgBTransferItemByTransferId(transferId);
        // With no items on the source, only the header is copied and the second save is skipped.
        if (CollectionUtils.isNotEmpty(itemList)) {
            List<SgTransferItemSaveDTO> saveItemList = new ArrayList<>();
            for (SgBTransferItem transferItem : itemList) {
                SgTransferItemSaveDTO transferItemSaveDTO = new SgTransferItemSaveDTO();
                BeanUtils.copyProperties(transferItem, transferItemSaveDTO);
                transferItemSaveDTO.setId(null);
                // Each copied item drops its own id and is pointed at the new header instead of
                // the source bill.
                transferItemSaveDTO.setSgBTransferId(objId);
                saveItemList.add(transferItemSaveDTO);
            }
            // The header DTO from the first save is reused, now with objId set and the item list
            // attached, for the second save call.
            transferSaveDTO.setObjId(objId);
            transferSaveDTO.setItemList(saveItemList);
            sgTransferSaveBiz.saveTransfer(transferSaveDTO, true, false);
        }


        return ApiResponse.success(transferIdStr);
    }


}

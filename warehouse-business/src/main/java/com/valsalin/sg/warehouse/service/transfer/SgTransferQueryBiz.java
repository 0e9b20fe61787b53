/*
 * Serves read queries for transfer orders: one bill's header with its in- and out-item lists, a
 * page of its item rows, and export and order-list counts and lists. The first two share an isAdd
 * mode in which loaded data comes back with processing state cleared and quantities zeroed. Those
 * two methods convert entities to DTOs or VOs before returning. The count and list methods pass
 * only the request to SgBTransferService, and the login user is not forwarded.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.warehouse.api.model.vo.transfer.SgTransferItemInfoVO;
import com.valsalin.sg.warehouse.api.model.vo.transfer.SgTransferPageVO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferExportDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferInItemDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferInfoDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferOutItemDTO;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferInItem;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;
import com.valsalin.sg.warehouse.model.entity.SgBTransferOutItem;
import com.valsalin.sg.warehouse.service.SgBTransferInItemService;
import com.valsalin.sg.warehouse.service.SgBTransferItemService;
import com.valsalin.sg.warehouse.service.SgBTransferOutItemService;
import com.valsalin.sg.warehouse.service.SgBTransferService;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 调拨单 查询方法
 */
@Service
public class SgTransferQueryBiz {
  private static final Logger log = LoggerFactory.getLogger(SgTransferQueryBiz.class);
  @Autowired
  SgBTransferService transferService;
  @Autowired
  SgBTransferItemService transferItemService;
  @Autowired
  SgBTransferInItemService transferInItemService;
  @Autowired
  SgBTransferOutItemService transferOutItemService;


  /**
   * Builds the detail view from three lookups keyed by the same dto.getId(), then copies the
   * header and converts both item lists into their DTO types.
   */
  public SgTransferInfoDTO getTransferInfo(SgBasicQueryDto dto) {

    // 调拨单明细
    SgTransferInfoDTO info = new SgTransferInfoDTO();
    // The header and its in/out item lists are loaded separately by the same id.
    SgBTransfer transfer = transferService.getById(dto.getId());
    // The item lists are fetched whether or not a header was found for the id.
    List<SgBTransferInItem> inItemList = transferInItemService.getSgBTransferInItemByTransferId(dto.getId());
    List<SgBTransferOutItem> outItemList = transferOutItemService.getSgBTransferOutItemByTransferId(dto.getId());
    // When isAdd is set, status, in/out, notice, operator and total-quantity fields are cleared on
    // the loaded header before copying. The in/out item lists are still returned unchanged.
    if(dto.getIsAdd() && transfer != null){
      clearData(transfer);
    }
    // clearData mutates the entity in memory only; nothing is saved here.
    BeanConvertUtil.copyProperties(transfer, info);
    info.setInItemList(BeanConvertUtil.convertList(inItemList, SgTransferInItemDTO.class));
    info.setOutItemList(BeanConvertUtil.convertList(outItemList, SgTransferOutItemDTO.class));

    return info;
  }

  /**
   * Fetches one page of item rows by parent through the request dto and converts it with the
   * basic-module convertPage, which is not the framework BeanConvertUtil used above.
   */
  public SgPage<SgTransferItemInfoVO> queryItemPage(SgBasicItemPageDto dto) {

    // 调拨单明细
    SgPage<SgBTransferItem> pageInfo = transferItemService.selectPageByParent(dto);
    SgPage<SgTransferItemInfoVO> dtoPage = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgTransferItemInfoVO.class);
    // For isAdd, each row is detached from its parent id and its amounts and quantities are
    // zeroed; SKU and other fields are kept.
    if(dto.getIsAdd()){
      // Zeroing works on the converted VOs, so the entity page is left as loaded; for example, a
      // row with qtyOut 5, qtyIn 3 and qtyDiff 2 comes back with all three at 0 and a null parent
      // id.
      List<SgTransferItemInfoVO> records = dtoPage.getRecords();
      for(SgTransferItemInfoVO vo :records){
        vo.setSgBTransferId(null);
        vo.setAmtListOut(BigDecimal.ZERO);
        vo.setAmtListIn(BigDecimal.ZERO);
        vo.setQtyOut(BigDecimal.ZERO);
        vo.setQtyIn(BigDecimal.ZERO);
        vo.setQtyDiff(BigDecimal.ZERO);
      }
    }

    return dtoPage;
  }

  /**
   * Gives the total row count for the same request that queryItemPagingList pages through, so both
   * calls should receive matching search data.
   */
  public int countItemPagingList(CommonMulSearchRequest requestData, LoginUserInfo userInfo) {
    return transferService.countItemPagingList(requestData);
  }

  public List<SgTransferExportDTO> queryItemPagingList(CommonMulSearchRequest requestData, LoginUserInfo userInfo) {
    return transferService.queryItemPagingList(requestData);
  }


  /**
   * Gives the order-level row count, which pairs with queryPage for paging.
   */
  public int countOrderPagingList(CommonMulSearchRequest requestData, LoginUserInfo userInfo) {
    return transferService.countOrderPagingList(requestData);
  }

  /**
   * Takes a CommonSearchRequest, while the count and export methods above take
   * CommonMulSearchRequest.
   */
  public List<SgTransferPageVO> queryPage(CommonSearchRequest requestData, LoginUserInfo userInfo) {
    return transferService.queryPage(requestData);
  }

  /**
   * This clears header fields set by later processing (auto flags, totals, out/in, notices,
   * status, uncheck, delete), leaving the bill's base data.
   */
  private void clearData(SgBTransfer transfer) {

    // Auto flags become null, but the three totals are set to zero instead of null, so the numeric
    // totals stay non-null.
    transfer.setIsAutoIn(null);
    transfer.setIsAutoOut(null);
    transfer.setTotQtyOut(BigDecimal.ZERO);
    transfer.setTotQtyIn(BigDecimal.ZERO);
    transfer.setTotQtyDiff(BigDecimal.ZERO);

    // Out-side status, operator and time are cleared, and the in-side fields below are cleared the
    // same way.
    transfer.setOutStatus(null);
    transfer.setOuterId(null);
    transfer.setOuterEname(null);
    transfer.setOuterName(null);
    transfer.setOutTime(null);

    transfer.setInStatus(null);
    transfer.setInerId(null);
    transfer.setInerEname(null);
    transfer.setInerName(null);
    transfer.setInTime(null);

    // Links to the generated physical out and in notices are dropped, so the header refers to no
    // notice.
    transfer.setSgPhyOutNoticesId(null);
    transfer.setSgPhyOutNoticesBillNo(null);
    transfer.setSgBPhyInNoticesId(null);
    transfer.setSgBPhyInNoticesNo(null);

    transfer.setStatusId(null);
    transfer.setStatusEname(null);
    transfer.setStatusName(null);
    transfer.setStatusTime(null);

    transfer.setUncheckEname(null);
    transfer.setUncheckId(null);
    transfer.setUncheckName(null);

    transfer.setDelerId(null);
    transfer.setDelerEname(null);
    transfer.setDelerName(null);
    transfer.setDelTime(null);
  }

}

/*
 * Detail view of one transfer order. It holds header fields with id, code and name for the origin
 * and destination warehouse and store, the logistics company and the receiver address, plus four
 * quantity totals and the outbound and inbound status. It also holds links to the out-notice and
 * in-notice bills, with inItemList and outItemList carrying the inbound and outbound records.
 * Lombok generates accessors only; nothing here fills or sums the lists, so they and every other
 * field may be null.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 调拨单详情
 */
@Data
public class SgTransferInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String billNo;
    private Date billDate;
    private Integer billStatus;
    private Integer transferType;
    private Long cpCPhyOrigWarehouseId;
    private String cpCPhyOrigWarehouseEcode;
    private String cpCPhyOrigWarehouseEname;
    private Long cpCOrigStoreId;
    private String cpCOrigStoreEcode;
    private String cpCOrigStoreEname;
    private Long cpCPhyDestWarehouseId;
    private String cpCPhyDestWarehouseEcode;
    private String cpCPhyDestWarehouseEname;
    private Long cpCDestStoreId;
    private String cpCDestStoreEcode;
    private String cpCDestStoreEname;
    private Long cpCLogisticsId;
    private String cpCLogisticsEcode;
    private String cpCLogisticsEname;
    private String remark;
    /**
     * The totals are carried as values, not summed from the item lists.
     */
    private BigDecimal totQty;
    private BigDecimal totQtyOut;
    private BigDecimal totQtyIn;
    private BigDecimal totQtyDiff;
    private String receiverName;
    private String receiverMobile;
    private String receiverPhone;
    private Long receiverProvinceId;
    private String receiverProvinceEname;
    private Long receiverCityId;
    private String receiverCityEname;
    private Long receiverDistrictId;
    private String receiverDistrictEname;
    private String receiverAddress;
    private Integer outStatus;
    private Integer inStatus;
    /**
     * The two notice links use differently shaped names (sgPhyOutNotices versus sgBPhyInNotices,
     * BillNo versus No); renaming either changes the Lombok accessor names that callers use.
     */
    private Long sgPhyOutNoticesId;
    private String sgPhyOutNoticesBillNo;
    private Long sgBPhyInNoticesId;
    private String sgBPhyInNoticesNo;

    /**
     * 入库单明细
     */
    private List<SgTransferInItemDTO> inItemList;

    /**
     * 出库单明细
     */
    private List<SgTransferOutItemDTO> outItemList;
}

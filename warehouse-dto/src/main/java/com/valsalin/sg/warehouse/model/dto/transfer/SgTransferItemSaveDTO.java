/*
 * Holds one line item's data with no logic of its own: SKU, product, brand and two spec
 * identifiers with their codes and names, plus BigDecimal prices, amounts and quantities; Lombok's
 * @Data generates getters, setters, equals, hashCode and toString.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 调拨单明细保存DTO
 */
@Data
public class SgTransferItemSaveDTO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -1772369324970850344L;

	private Long id;

	private Long sgBTransferId;

	private Long psCSkuId;

	private String psCSkuEcode;

	private String barCode;

	private Long psCProId;

	private String psCProEcode;

	private String psCProEname;

	private Long psCBrandId;

	private String psCBrandCode;

	private String psCBrandName;

	private Long psCSpec1Id;

	private String psCSpec1Ecode;

	private String psCSpec1Ename;

	private Long psCSpec2Id;

	private String psCSpec2Ecode;

	private String psCSpec2Ename;

	private BigDecimal priceList;

	private BigDecimal amtList;

	private BigDecimal amtListOut;

	private BigDecimal amtListIn;

	private BigDecimal qty;

	private BigDecimal qtyOut;

	private BigDecimal qtyIn;

	private BigDecimal qtyDiff;

	private Integer classifyCode;

	private String wmsThirdCode;

}

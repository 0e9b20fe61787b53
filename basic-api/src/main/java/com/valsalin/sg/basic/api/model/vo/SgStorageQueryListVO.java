/*
 * Holds one row of a storage query result: the owning company, physical warehouse and store, the
 * product's brand, spec, code and barcode, and four stock quantities. Lombok @Data generates the
 * getters, setters, equals, hashCode and toString, and the class is Serializable.
 */
package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgStorageQueryListVO implements Serializable {

	private Long id;
	private String mdmBelongCompanyId;
	private String mdmBelongCompany;
	private String cpCPhyWarehouseId;
	private String cpCPhyWarehouseEcode;
	private String cpCPhyWarehouseEname;

	private String cpCStoreId;
	private String cpCStoreEcode;
	private String cpCStoreEname;

	private String psCBrandId;
	private String psCBrandName;
	private String psCSpec1Ecode;
	private String psCSpec1Ename;
	private String psCProEcode;
	private String psCProEname;
	private String barCode;
	private String wmsThirdCode;
	private String classifyCode;

	/**
	 * The quantities are BigDecimal, so the generated equals treats values that differ only in
	 * scale, such as 1.0 and 1.00, as unequal.
	 */
	private BigDecimal qtyPreout;
	private BigDecimal qtyPrein;
	private BigDecimal qtyStorage;
	private BigDecimal qtyAvailable;

}

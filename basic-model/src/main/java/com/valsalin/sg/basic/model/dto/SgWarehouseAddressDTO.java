/*
 * Plain Lombok @Data holder pairing a warehouse code with a logistics company name.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

@Data
public class SgWarehouseAddressDTO {

	private String warehouseCode;

	private String mdmLogisticsCompanyName;

}

package com.valsalin.sg.itface.api.model.vo;

import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 采购退货出库单保存相关VO
 */
@Data
public class SgOutBillVo implements Serializable {

	/**
	 * 预入库单/采购退货出库单 保存后，需要存储到FTP上
	 */
	private List<String> redisBillFtpKeyList;

	/**
	 * 物理仓ID
	 */
	private Long cpCPhyWarehouseId;

	/**
	 * 物理仓编码
	 */
	private String cpCPhyWarehouseEcode;

	/**
	 * 物理仓名称
	 */
	private String cpCPhyWarehouseEname;

	/**
	 * 退货出库单中出库的明细数据
	 */
	private List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList;

	/**
	 * 源单id
	 */
	private Long sourceBillId;

	/**
	 * 源单编号
	 */
	private String sourceBillNo;

	/**
	 * 批次信息 保存后，需要存储到FTP上
	 */
	private List<String> redisBillFtpKeyListByBatchCode;
}

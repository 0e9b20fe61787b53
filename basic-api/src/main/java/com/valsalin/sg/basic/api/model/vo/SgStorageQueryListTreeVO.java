/*
 * Holds one node of a storage query tree table: its identity and parent link, paging figures,
 * product, company and warehouse attributes, four stock quantities that start at zero, and child
 * nodes of the same type, so a whole tree serializes as one object graph.
 */
package com.valsalin.sg.basic.api.model.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, including
 * childrenList, so comparing or hashing a node walks its whole subtree.
 */
@Data
public class SgStorageQueryListTreeVO implements Serializable {

	/**
	 * Fixed so serialized nodes stay readable; changing it makes older serialized data fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -258385419753639829L;

	/**
	 * Tree 表格拼接的唯一id
	 */
	private String treeId;

	/**
	 * 节点id
	 */
	private Long id;

	/**
	 * 父级节点id
	 */
	private Long parentId;

	/**
	 * 节点编码
	 */
	private String code;

	/**
	 * 节点名称
	 */
	private String name;

	/**
	 * 层级
	 */
	private Integer level;

	/**
	 * 关联的子数据量
	 */
	private long count;

	/**
	 * 前端展示总条数
	 */
	private Long totalNum;

	/**
	 * 前端展示总页数
	 */
	private Integer totalPage;

	/**
	 * 前端展示单页数量
	 */
	private Long pageSize;

	/**
	 * 前端展示当前页码
	 */
	private Long pageIndex;

	/**
	 * 判断是否该列第一行，默认不是
	 */
	private Boolean isHeader = Boolean.FALSE;

	/**
	 * 品牌id; 品牌名称
	 */
	private String psCBrandId;
	private String psCBrandName;

	/**
	 * 规格id; 规格编码; 规格名称
	 */
	private String psCSpec1Id;
	private String psCSpec1Ecode;
	private String psCSpec1Ename;

	/**
	 * 商品id; 商品编码; 商品名称
	 */
	private Long psCProId;
	/**
	 * Unlike the brand, spec, company and warehouse ids, the product id is a Long.
	 */
	private String psCProEcode;
	private String psCProEname;

	/**
	 * 条形码; WMS第三方编码; 分类编码; 所属公司id; 所属公司编码; 所属公司名称
	 */
	private String barCode;
	private String wmsThirdCode;
	private String classifyCode;
	private String mdmBelongCompanyId;
	private String mdmBelongCompanyCode;
	private String mdmBelongCompanyName;

	/**
	 * 实体仓id; 实体仓编码; 实体仓名称
	 */
	private String cpCPhyWarehouseId;
	private String cpCPhyWarehouseEcode;
	private String cpCPhyWarehouseEname;

	/**
	 * 占用库存
	 */
	private BigDecimal qtyPreout = BigDecimal.ZERO;

	/**
	 * 在途数量
	 */
	private BigDecimal qtyPrein = BigDecimal.ZERO;

	/**
	 * 实际库存
	 */
	private BigDecimal qtyStorage = BigDecimal.ZERO;

	/**
	 * 可用库存
	 */
	private BigDecimal qtyAvailable = BigDecimal.ZERO;

	/**
	 * 子集合
	 */
	private List<SgStorageQueryListTreeVO> childrenList;

	/**
	 * 搜索条件
	 */
	private Map<String, String> searchConditions;
}

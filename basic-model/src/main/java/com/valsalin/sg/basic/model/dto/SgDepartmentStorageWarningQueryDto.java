/*
 * Carries the filters, sort options and paging for a storage-warning query. getLimitSql turns the
 * inherited page number and page size into an "offset,count" string. It returns an empty string
 * when the request is an export or when paging values are missing.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.sg.basic.model.common.PageParam;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class SgDepartmentStorageWarningQueryDto extends PageParam {

    /**
     * 所属机构
     * */
    private List<Long> mdmDepartmentIds;
    /**
     * 所属子机构
     * */
    private List<Long> mdmChildDepartmentIds;
    /**
     * 商品品牌
     * */
    private List<Long> psBrandIds;
    /**
     * 商品名称
     * */
    private List<String> psCSkuNames;
    /**
     * 超过系统预警阈值：0-否，1-是
     * */
    private Integer overSysWarning;
    /**
     * 超过自定义阈值：0-否，1-是
     * */
    private Integer overCustomWarning;
    /**
     * 超过参考值天数：0-否，1-是
     * */
    private Integer overAvailableSaleDay;
    /**
     * 业务类型
     * */
    private List<Integer> businessTypes;
    /**
     * 规格码
     * */
    private List<String> psCSkuEcode;
    /**
     * 仓库
     * */
    private List<String> wmsThirdCode;
    /**
     * 是否倒序排序
     * */
    private Boolean isOrderByDesc;
    /**
     * 排序字段
     * */
    private String orderByColumnName;
    /**
     * 店铺
     * */
    private List<Long> mdmShopId;
    /**
     * 系统预警阈值
     * */
    private BigDecimal sysWarningQty;
    /**
     * 自定义阈值
     * */
    private BigDecimal customWarningQty;
    /**
     * 剩余参考值天数
     * */
    private BigDecimal availableSaleDay;
    /**
     * 主键
     * */
    private List<String> ids;
    /**
     * 导出
     * */
    private Boolean exportData;

    private String lakehousePrefix;

    public String getLimitSql(){
        // Exports skip paging so that every matching row is returned; a null or false exportData
        // falls through to the paging logic.
        if (exportData != null && exportData) {
            return "";
        }
        Integer pageIndex = this.getPageNum();
        Integer pageSize = this.getPageSize();
        // Both values must be present; if either is null, no limit string is produced.
        if (null != pageIndex && null !=pageSize) {
            StringBuilder sb = new StringBuilder();
            // The offset assumes a 1-based page number: pageNum 3 with pageSize 20 gives
            // 20*(3-1)=40, so the result is "40,20".
            sb.append(pageSize * (pageIndex -1));
            sb.append(",");
            sb.append(pageSize);
            return sb.toString();
        }
        return "";
    }
}

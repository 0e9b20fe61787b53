/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api.model.vo.platform;

import lombok.Data;

@Data
public class MdmPlatformShopVO {

    private Long id;

    private String shopName;

    private String venderCode;

    private Long sgGoodsOwnerId;

    private String sendExpense;

    private Long causeDeptId;

    private String causeDeptCode;

    private String causeDeptName;

    private Long salesmanDeptId;

    private String salesmanDeptCode;

    private String salesmanDeptName;
}

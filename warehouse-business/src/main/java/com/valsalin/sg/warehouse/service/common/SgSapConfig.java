package com.valsalin.sg.warehouse.service.common;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * SAP 接口账号配置，供 SAP 出入库流水查询/转换任务创建 SapCloudConfig 使用。
 */
@ConfigurationProperties(prefix = "valsalin.sg.sap")
@Configuration
@Data
public class SgSapConfig {

    /**
     * SAP 接口用户名
     */
    private String userName;

    /**
     * SAP 接口密码
     */
    private String password;

    /**
     * SAP 物料移动(出入库流水)查询地址
     */
    private String productMovementUrl;
}

/*
 * Serializable holder naming a service provider by three string codes, with Lombok-generated
 * accessors.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalFulfillmentOrderNotify;

import lombok.Data;

import java.io.Serializable;

@Data
public class ServiceProvider implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    private String nodeCode;//服务提供商节点代码
    private String subNodeCode;//服务提供商分支代码
    /**
     * Resource code sits beside the node codes above.
     */
    private String resourceCode;

}

/*
 * Describes one interface call for data repair: target system, endpoint name and address, HTTP
 * method, parameter type and the parameter definitions. requestMethod starts as POST until a
 * setter changes it.
 */
package com.valsalin.sg.basic.api.model.vo.repair;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>
 *  数据修复
 * </p>
 *
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SgRepairCollectionVO implements Serializable {
    /**
     * The fixed id keeps the serialized form stable across builds.
     */
    private static final long serialVersionUID = -4930009613710960403L;

    //系统名称
    private String serverName;
    //接口名称
    private String apiName;
    //接口地址
    private String apiUrl;
    //请求方法
    private String requestMethod = "POST";
    //接口参数类型
    private String paramType;
    //接口字段列表
    private List<SgRepairApiParamModel> apiParamModel;

}

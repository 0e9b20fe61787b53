/*
 * MyBatis-Plus entity on table sg_app_info holding an interface code, brand code and app key. With
 * callSuper=false, equals and hashCode use only these three fields, so two rows differing only in
 * inherited BaseDo fields compare equal.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 应用接入信息
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sg_app_info")
public class SgAppInfo extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 接口编码
     */
    private String interfaceCode;

    /**
     * 品牌编码
     */
    private String brandCode;

    /**
     * 应用key
     */
    private String appkey;
}

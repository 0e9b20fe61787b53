/*
 * A task row of sg_result_to_third that holds a result code, a send status, a sync type, a type
 * and the next execution time. The class stores nextExeTime as given and never advances it, and
 * its equals and hashCode also include BaseDo's result.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * 结果单传第三方任务
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_result_to_third")
public class SgResultToThird extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 下次执行时间
     */
    private Date nextExeTime;

    /**
     * 头结果代码
     */
    private String resultCode;

    /**
     * 发送状态
     */
    private Integer sendKyStatus;

    /**
     * 同步类型
     */
    private Integer syncType;

    /**
     * 类型
     */
    private Integer type;
}

/*
 * Groups two shared enums: the send status of storage MQ send tasks, coded as integers 0 to 2, and
 * the time-slice unit, coded as text.
 */
package com.valsalin.sg.basic.service.common;

/**
 * 公共枚举
 */
public interface SgCommonEnum {

    /**
     * 库存MQ发送任务的发送状态
     */
    enum StorageSendMqTaskForSendStatus {
        //未发送
        NOT_SEND(0),
        //已发送
        SENDED(1),
        //已消费
        CONSUMED(2);

        private final Integer code;

        StorageSendMqTaskForSendStatus(Integer code) {
            this.code = code;
        }

        public Integer getCode() {
            return code;
        }
    }

    /**
     * 时间分片单位，code 即配置 valsalin.sg.storagesendmq.time-slice-unit 的取值
     */
    enum TimeSliceUnit {
        //小时
        HOUR("HOUR"),
        //分钟
        MINUTE("MINUTE"),
        //秒
        SECOND("SECOND");

        /**
         * Each code is the same text as the constant name, so name() and getCode() give equal
         * strings for HOUR, MINUTE and SECOND.
         */
        private final String code;

        TimeSliceUnit(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}

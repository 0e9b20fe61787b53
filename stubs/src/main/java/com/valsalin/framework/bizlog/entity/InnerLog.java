// Stand-in for the maker's framework (no registry serves it): writes a business log line for a
// record (table, id, operation, text, operator) through slf4j, logger "bizlog".
package com.valsalin.framework.bizlog.entity;

import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.util.ApplicationContextHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InnerLog {

    private static final Logger log = LoggerFactory.getLogger("bizlog");

    private InnerLog() {
    }

    /** Logged under the current caller's name. */
    public static void addLog(Long dataId, String content, String tableName, String remark, String operateType) {
        String userName = null;
        if (ApplicationContextHelper.getApplicationContext() != null) {
            userName = ApplicationContextHelper.getBean(GateWayWebAuthService.class).getCurrentLoginUserInfo().getFullName();
        }
        addLogWithUserName(dataId, content, tableName, remark, operateType, userName);
    }

    public static void addLogWithUserName(Long dataId, String content, String tableName, String remark,
                                          String operateType, String userName) {
        log.info("table={} id={} operate={} user={} content={}{}", tableName, dataId, operateType, userName, content,
                remark == null || remark.isEmpty() ? "" : " remark=" + remark);
    }
}

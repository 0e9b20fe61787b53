/*
 * Stamps the audit and ownership fields of a BaseDo from the logged-in user.
 * initialBaseEntitySystemField fills creator, updater, owner, company, department and the
 * not-deleted flag for a new record, while updateBaseEntitySystemField refreshes only the updater
 * fields and time on an edited one.
 */
package com.valsalin.sg.basic.service.utils;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;

import java.util.Date;

/**
 * @description: 初始化实体系统字段
 **/
public final class BaseEntityUtil {

    /**
     * 初始化基础信息
     *
     * @param model
     * @param user
     */
    public static void initialBaseEntitySystemField(BaseDo model, LoginUserInfo user) {
        // One Date is shared so a new record's create and update times are identical.
        Date now = new Date();
        //创建人信息
        model.setCreateTime(now);
        // The user's id and full name fill creator, updater and owner alike, so all three match on
        // a new record; user must be non-null because its getters are called directly.
        model.setCreateUserId(user.getUserId());
        model.setCreateUserName(user.getFullName());

        //修改人信息
        model.setUpdateTime(now);
        model.setUpdateUserId(user.getUserId());
        model.setUpdateUserName(user.getFullName());

        //归属人信息
        model.setOwnerUserId(user.getUserId());
        model.setOwnerUserName(user.getFullName());

        //逻辑补充
        model.setIsDelete(StorageBasicDaoConstants.IS_DELETE_N);
        // Company and department are copied from the user, tying the record to the creator's
        // organisation.
        model.setSysCompanyId(user.getCompanyId());
        model.setSysDepartId(user.getDepartId());
    }

    /**
     * 更新修改人信息
     *
     * @param model
     * @param user
     */
    public static void updateBaseEntitySystemField(BaseDo model, LoginUserInfo user) {
        // Creator, owner, company, department and delete flag keep whatever values the model
        // already holds.
        Date now = new Date();
        //修改人信息
        model.setUpdateTime(now);
        model.setUpdateUserId(user.getUserId());
        model.setUpdateUserName(user.getFullName());
    }
}

// Stand-in for the maker's framework (no registry serves it): the table of an entity class,
// from its MyBatis-Plus @TableName, else the class name in snake_case.
package com.valsalin.framework.sequence;

import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;

public final class SequenceModelUtil {

    private SequenceModelUtil() {
    }

    public static String getTableName(Class<?> modelClass) {
        TableName tableName = modelClass.getAnnotation(TableName.class);
        if (tableName != null && !tableName.value().isEmpty()) {
            return tableName.value();
        }
        return StringUtils.camelToUnderline(modelClass.getSimpleName());
    }
}

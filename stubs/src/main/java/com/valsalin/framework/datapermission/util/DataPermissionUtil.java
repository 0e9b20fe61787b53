// Stand-in for the maker's framework (no registry serves it): a user's data permission for a
// permission code, as a map that may hold "PERMISSION" (ids allowed, comma separated) and
// "EXCLUDE_PERMISSION" (ids excluded). Data permission is not rebuilt: every user may see
// everything, which the callers read from an empty map (no key, no restriction).
package com.valsalin.framework.datapermission.util;

import java.util.HashMap;
import java.util.Map;

public final class DataPermissionUtil {

    private DataPermissionUtil() {
    }

    public static Map<String, String> getPermissionDataIdMap(Long userId, String permissionCode) {
        return new HashMap<>();
    }
}

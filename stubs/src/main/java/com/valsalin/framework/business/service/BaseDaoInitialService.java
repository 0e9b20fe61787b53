// Stand-in for the maker's framework (no registry serves it): fills the common columns of a
// record (BaseDo) before it is inserted or updated.
package com.valsalin.framework.business.service;

import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.model.BaseDo;

public interface BaseDaoInitialService {

    /** Creator, updater and owner = the current operator; times = now; isDelete 0 when unset. */
    void initialInsertBaseDaoSystemValue(BaseDo entity);

    /** As above, with the given operator. */
    void initialInsertBaseDaoSystemValue(BaseDo entity, BizOperatorInfo operator);

    /** Updater = the current operator, update time = now. */
    void initialUpdateBaseDaoSystemValue(BaseDo entity);

    /** As above, with the given operator. */
    void initialUpdateBaseDaoSystemValue(BaseDo entity, BizOperatorInfo operator);
}

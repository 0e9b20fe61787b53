// Stand-in for the maker's framework (no registry serves it): gives the operator of the
// current call (implemented by DefaultBusinessOperatorSelectorImpl).
package com.valsalin.framework.business.service;

import com.valsalin.framework.business.model.BizOperatorInfo;

public interface BizOperatorService {

    BizOperatorInfo selectCurrentBizOperator();
}

// Stand-in for the maker's framework (no registry serves it): the BaseDaoInitialService bean.
// Writes the operator (given, else BizOperatorService's current one) and the time into the
// common columns of a record.
package com.valsalin.framework.business.service.impl;

import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.business.service.BizOperatorService;
import com.valsalin.framework.model.BaseDo;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class DefaultBaseDaoInitialService implements BaseDaoInitialService {

    private final BizOperatorService bizOperatorService;

    public DefaultBaseDaoInitialService(BizOperatorService bizOperatorService) {
        this.bizOperatorService = bizOperatorService;
    }

    @Override
    public void initialInsertBaseDaoSystemValue(BaseDo entity) {
        initialInsertBaseDaoSystemValue(entity, null);
    }

    @Override
    public void initialInsertBaseDaoSystemValue(BaseDo entity, BizOperatorInfo operator) {
        BizOperatorInfo op = operator != null ? operator : bizOperatorService.selectCurrentBizOperator();
        Long userId = userId(op);
        String userName = userName(op);
        Date now = new Date();
        entity.setCreateTime(now);
        entity.setCreateUserId(userId);
        entity.setCreateUserName(userName);
        entity.setUpdateTime(now);
        entity.setUpdateUserId(userId);
        entity.setUpdateUserName(userName);
        entity.setOwnerUserId(userId);
        entity.setOwnerUserName(userName);
        // Company and department that the record already carries are kept.
        if (entity.getSysCompanyId() == null) {
            entity.setSysCompanyId(op.getCompanyId());
        }
        if (entity.getSysDepartId() == null) {
            entity.setSysDepartId(op.getDepartId());
        }
        if (entity.getIsDelete() == null) {
            entity.setIsDelete(0);
        }
    }

    @Override
    public void initialUpdateBaseDaoSystemValue(BaseDo entity) {
        initialUpdateBaseDaoSystemValue(entity, null);
    }

    @Override
    public void initialUpdateBaseDaoSystemValue(BaseDo entity, BizOperatorInfo operator) {
        BizOperatorInfo op = operator != null ? operator : bizOperatorService.selectCurrentBizOperator();
        entity.setUpdateTime(new Date());
        entity.setUpdateUserId(userId(op));
        entity.setUpdateUserName(userName(op));
    }

    /** Some callers fill only id and userName of the operator they build. */
    private static Long userId(BizOperatorInfo op) {
        return op.getUserId() != null ? op.getUserId() : op.getId();
    }

    private static String userName(BizOperatorInfo op) {
        return op.getFullName() != null ? op.getFullName() : op.getUserName();
    }
}

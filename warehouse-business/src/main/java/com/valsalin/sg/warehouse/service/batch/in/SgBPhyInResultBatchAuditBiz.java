/*
 * Audits one inbound result bill by id for a batch run and returns its bill number on success or a
 * failure reason. The bill is loaded once to build its lock key, and the caller is copied onto the
 * dto as operator. Then, under a Redis reentrant lock, the bill is read again, validated by the
 * audit service, and audited or saved. Every failure, thrown exceptions included, comes back as a
 * failed response instead of propagating, and the lock is released in finally.
 */
package com.valsalin.sg.warehouse.service.batch.in;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.service.batch.processor.AbstractSgBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillAuditDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.in.SgBPhyInResultAuditBiz;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyInResultBatchAuditBiz extends AbstractSgBatchHandleProcessor<SgBPhyInResultBillAuditDto, LoginUserInfo> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyInResultBatchAuditBiz.class);

	@Resource
	private SgBPhyInResultAuditBiz sgBPhyInResultAuditBiz;

	@Resource
	private SgBPhyInResultService phyInResultService;

	@Override
	public ApiResponse<String> process(SgBPhyInResultBillAuditDto dto, Long id, LoginUserInfo userInfo) {
		SgBPhyInResult sgBPhyInResultDB = this.phyInResultService.getById(id);
		// An unknown id fails before any locking, and the id itself is the response key because
		// there is no bill number to report.
		if (sgBPhyInResultDB==null){
			return ApiResponse.failed(String.valueOf(id), "未查询到单据信息");
		}

		// When userInfo is null the dto keeps whatever loginUser it already held.
		if(userInfo != null) {
			BizOperatorInfo loginUser = new BizOperatorInfo();
			BeanUtils.copyProperties(userInfo, loginUser);
			dto.setLoginUser(loginUser);
		}

		// The key is taken from the first read, so the bill must exist before the lock can be
		// taken.
		String lockKey = SgRedisKey.getInResultRedisKey(sgBPhyInResultDB);

		// The lock is declared outside try so finally can reach it; it stays null if acquisition
		// throws, and then nothing is unlocked.
		RedisReentrantLock lock = null;
		try {
			lock = SgRedisLockUtils.lock(lockKey);
			// re-read under the lock to check the current state
			SgBPhyInResult sgBPhyInResult = this.phyInResultService.getById(id);
			ApiResponse checkRes = this.sgBPhyInResultAuditBiz.singleCheckParams(dto, sgBPhyInResult);
			// A failed validation returns without writing an operation log entry, unlike a failed
			// audit below.
			if(!checkRes.isSuccess()){
				return ApiResponse.failed(sgBPhyInResult.getBillNo(), checkRes.getDesc());
			}
			ApiResponse<Void> singleAuditOrSaveRes = this.sgBPhyInResultAuditBiz.singleAuditOrSaveSgResultBill(dto, sgBPhyInResult);
			if(!singleAuditOrSaveRes.isSuccess()){
				// Only a failed audit or save is written to the bill's operation log under the
				// sg_b_phy_in_result table, with the service's failure text appended.
				InnerLog.addLog(id, "审核失败" + singleAuditOrSaveRes.getDesc(), "sg_b_phy_in_result",null, "审核");
				return ApiResponse.failed(sgBPhyInResult.getBillNo(), singleAuditOrSaveRes.getDesc());
			}

			return ApiResponse.success(sgBPhyInResultDB.getBillNo());
		}catch (Exception e){
			log.error("SgBPhyInResultBatchAuditBiz.process error", e);
			// The bill number comes from the first read, which cannot be null here because that
			// case already returned.
			return ApiResponse.failed(sgBPhyInResultDB.getBillNo(), e.getMessage());
		}
		finally {
			if (lock != null) {
				lock.unlock();
			}
		}
	}
}

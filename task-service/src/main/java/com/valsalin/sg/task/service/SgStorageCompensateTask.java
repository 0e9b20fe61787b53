/*
 * Runs as an XXL-JOB handler that reads the Redis hash of storage-log entries for the minute of
 * the current time and acts on each entry whose stored timestamp is at least one hour old. Only
 * the current minute's bucket is read, so entries in other minute buckets are handled only by runs
 * in those minutes. The hash field is a colon-separated key that the helper methods split into a
 * bill number, the first three segments and the fourth segment. The bill is looked up by its
 * two-letter prefix: SN in the send service, RN in the receive service. A missing bill, or one in
 * create, update or partial status, gets its Redis entries rolled back; a canceled or fully
 * completed bill only raises a markdown alert. Any exception ends the run as FAIL.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.basic.enums.SgSendRebotTypeEnum;
import com.valsalin.sg.basic.model.common.ReceiveEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.service.business.SgStorageRedisUpdateBiz;
import com.valsalin.sg.basic.service.business.webhook.RebootUtil;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;
import com.valsalin.sg.basic.service.utils.SgDateUtils;
import com.valsalin.sg.store.model.entity.SgBReceive;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.service.SgBReceiveService;
import com.valsalin.sg.store.service.SgSendService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import lombok.Data;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 定时任务，检查超过一小时未处理的库存日志数据
 */
@Component
public class SgStorageCompensateTask {

	private static final Logger log = LoggerFactory.getLogger(SgStorageCompensateTask.class);

	@Autowired
	private BllRedisHelper bllRedisHelper;

	@Autowired
	private SgBReceiveService sgBReceiveService;

	@Autowired
	private SgSendService sgSendService;

	@Autowired
	private RebootUtil rebootUtil;

	@Autowired
	private SgStorageRedisUpdateBiz sgStorageRedisUpdateBiz;

	/**
	 * Non-final static used both as the hours added to each entry's timestamp and in the alert
	 * text, so changing it changes both.
	 */
	private static int ONE_HOUR = 1;

	/**
	 * 1、 读取当前分钟的库存日志缓存
	 * 2、 遍历缓存，判断是否超过1个小时
	 * 3、 根据 单号 获取 业务单据状态
	 * 4、 终态发送告警，创建/更新/部分状态或单据不存在时回滚redis
	 */
	@XxlJob("sgStorageCompensateTask")
	public ReturnT<String> sgStorageCompensateTask() {
		try {
			// The job parameter is read but its value is discarded; nothing in this handler
			// depends on it.
			XxlJobHelper.getJobParam();
			Date now = new Date();

			//sg:storage_log:m00
			String logMainKey = getLogMainKey("sg:storage_log", now);

			//获得缓存
			Map<Object, Object> map = bllRedisHelper.getHashKey(logMainKey);

			// An absent or empty bucket for this minute counts as a successful run with no work.
			if (map == null || map.isEmpty()) {
				XxlJobHelper.handleSuccess();
				return ReturnT.SUCCESS;
			}
			Iterator<Object> it = map.keySet().iterator();
			while (it.hasNext()) {
				// Hash fields and values are cast to String, so a non-string field raises
				// ClassCastException and aborts the whole run.
				String ftpKey = (String) it.next();
				//Value: yyyyMMddHHmmss
				String ftpValue = (String) map.get(ftpKey);
				log.info("storage_log ftpKey：{} ftpValue:{}", ftpKey, ftpValue);
				// The hash value is the entry's write time; for 20221221132501 the deadline is
				// 14:25:01, so a run at 14:25:00 skips the entry, and one at 14:25:01 or later
				// processes it because the comparison is strict.
				Date valueDate = SgDateUtils.parse(ftpValue, "yyyyMMddHHmmss");
				Date valueDateAddHour = DateUtils.addHours(valueDate, ONE_HOUR);
				//判断是否超过一个小时
				if (valueDateAddHour.getTime() > now.getTime()) {
					continue;
				}

				// A bill number shorter than two characters makes substring throw, which ends the
				// run as FAIL and leaves later entries unchecked.
				String billNo = getBillNo(ftpKey);
				//SN / RN
				String billPrefix = billNo.substring(0, 2);

				//组装数据
				String redisBillFtpMainKey = getRedisBillFtpMainKey(ftpKey);

				String redisBillFtpSubKey = getRedisBillFtpSubKey(ftpKey);

				// The whole hash field doubles as the log sub key, so the rollback call targets
				// exactly this log entry in this minute's bucket.
				String logSubKey = ftpKey;
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("billNo", billNo);
				jsonObject.put("redisBillFtpMainKey", redisBillFtpMainKey);
				jsonObject.put("redisBillFtpSubKey", redisBillFtpSubKey);
				jsonObject.put("logSubKey", ftpKey);
				String paramsContent = jsonObject.toJSONString();
				// Built before branching, but used only by the alert branches.
				String msgContent = "存在超过" + ONE_HOUR + "小时未处理的逻辑仓数据：" + paramsContent;

				//根据业务类型判断，发货还是收货
				if ("SN".equals(billPrefix)) {
					SgSend sgSend = sgSendService.getInfo(billNo);
					String msg = "【逻辑发货单】";
					//不存在业务单据
					if (sgSend == null) {

						msg += "不存在，需要回滚redis。paramsContent：" + paramsContent;
						log.info(msg);
						// No send bill exists, so the cached change is reverted through the bill
						// key, its sub key and this log entry.
						sgStorageRedisUpdateBiz.rollbackStorageBillForItem(redisBillFtpMainKey, redisBillFtpSubKey, logMainKey, logSubKey);
						continue;
					}
					String billStatus = sgSend.getBillStatus();
					if (SgBizEnum.SendBillStatus.CANCELED.getValue().equals(billStatus) || SgBizEnum.SendBillStatus.ALL_SEND.getValue().equals(billStatus)) {
						//已取消，已发货：发送告警
						msg += msgContent;
						log.info(msg);
						// This branch only alerts and makes no rollback call, so the entry is
						// still in the hash after this run.
						rebootUtil.sendMarkDown(false, "库存异常提醒", msgContent, null, SgSendRebotTypeEnum.REDIS_TO_DB_TIMEOUT);
						continue;
					}
					if (SgBizEnum.SendBillStatus.CREATE.getValue().equals(billStatus) || SgBizEnum.SendBillStatus.UPDATE.getValue().equals(billStatus)
							|| SgBizEnum.SendBillStatus.PART_SEND.getValue().equals(billStatus)) {
						//创建，更新，部分发货，需要回滚redis
						msg += "创建或更新或部分发货状态，需要回滚redis。billNo：" + billNo;
						log.info(msg);
						sgStorageRedisUpdateBiz.rollbackStorageBillForItem(redisBillFtpMainKey, redisBillFtpSubKey, logMainKey, logSubKey);
						continue;
					}
				}
				// Prefixes other than SN and RN, and statuses outside the listed ones, fall
				// through with no action.
				if ("RN".equals(billPrefix)) {
					SgBReceive sgBReceive = sgBReceiveService.getInfo(billNo);
					String msg = "【逻辑收货单】";
					//不存在业务单据
					if (sgBReceive == null) {
						msg += "不存在，需要回滚redis。billNo：" + billNo;
						log.info(msg);
						sgStorageRedisUpdateBiz.rollbackStorageBillForItem(redisBillFtpMainKey, redisBillFtpSubKey, logMainKey, logSubKey);
						continue;
					}
					// Receive status is an Integer compared with equals against the enum codes, so
					// a null status matches none of them and nothing is done.
					Integer billStatus = sgBReceive.getBillStatus();
					if (ReceiveEnum.Status.CANCELED.getCode().equals(billStatus) || ReceiveEnum.Status.ALL_RECEIVE.getCode().equals(billStatus)) {
						//已取消，已收货：发送告警
						msg += msgContent;
						log.info(msg);
						rebootUtil.sendMarkDown(false, "库存异常提醒", msgContent, null, SgSendRebotTypeEnum.REDIS_TO_DB_TIMEOUT);
						continue;
					}
					if (ReceiveEnum.Status.CREATE.getCode().equals(billStatus) || ReceiveEnum.Status.UPDATE.getCode().equals(billStatus)
							|| ReceiveEnum.Status.PART_RECEIVE.getCode().equals(billStatus)) {
						//创建，更新，部分收货，需要回滚redis
						msg += "创建或更新或部分发货状态，需要回滚redis。billNo：" + billNo;
						log.info(msg);
						sgStorageRedisUpdateBiz.rollbackStorageBillForItem(redisBillFtpMainKey, redisBillFtpSubKey, logMainKey, logSubKey);
						continue;
					}
				}

			}
			XxlJobHelper.handleSuccess();
			return ReturnT.SUCCESS;
		} catch (Exception e) {
			log.error("SgStorageCompensateTask.sgStorageCompensateTask error:", e);
			XxlJobHelper.handleFail(e.getMessage());
			return ReturnT.FAIL;
		}
	}

	/**
	 * Splits the key on colons, then the third segment on underscore: for
	 * "a:b:20221221132501_SN123:9" the result is "SN123". A key with fewer than three segments, or
	 * no underscore in the third one, throws ArrayIndexOutOfBoundsException.
	 */
	public String getBillNo(String ftpKey) {
		//第三段按 _ 拆分，第二部分为单号
		String[] ftpKeyArr = ftpKey.split(":");
		return ftpKeyArr[2].split("_")[1];
	}


	@Data
	static class KeyObj {

		//billNo
		private String billNo;
		//发货单id
		private Long billId;
		//发货单明细ID
		private Long billItemId;
		//来源单号
		private String sourceBillNo;
		//单据类型
		private Integer billType;

	}


	/**
	 * 组装：key 的前三段
	 */
	public String getRedisBillFtpMainKey(String ftpKey) {
		// For "a:b:20221221132501_SN123:9" this returns "a:b:20221221132501_SN123"; fewer than
		// three segments throws.
		String[] arr = ftpKey.split(":");
		return arr[0] + ":" + arr[1] + ":" + arr[2];
	}

	/**
	 * 组装：key 的第四段
	 */
	public String getRedisBillFtpSubKey(String ftpKey) {
		// For "a:b:20221221132501_SN123:9" this returns "9"; a key with fewer than four segments
		// throws.
		String[] arr = ftpKey.split(":");
		return arr[3];
	}

	/**
	 * Characters 10–11 of the yyyyMMddHHmmss string are the minutes: "20221221132501" gives "25",
	 * so "sg:storage_log" becomes "sg:storage_log:m25".
	 */
	public String getLogMainKey(String mainKey, Date now) {
		//minute
		String str = SgDateUtils.format(now, "yyyyMMddHHmmss");
		//m00
		String m = str.substring(10, 12);
		return mainKey + ":m" + m;
	}


	/**
	 * Prints the Date parsed from a fixed sample timestamp.
	 */
	public static void main(String[] args) {
		Date date = SgDateUtils.parse("20221221132501", "yyyyMMddHHmmss");
		System.out.println(date);

	}

}

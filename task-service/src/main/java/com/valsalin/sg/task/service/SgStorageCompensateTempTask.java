/*
 * Runs as an XXL-JOB handler that scans all sixty minute buckets, sg:storage_log:m00 through m59,
 * and collects every entry whose timestamp is at least one hour old. The timestamp is taken from
 * the hash field itself, not from the hash value. Each overdue entry is recorded as a JSON object
 * with its bill keys, log keys and bill number. One markdown alert carrying the whole list is sent
 * per run. Nothing is rolled back and no bill is looked up; any exception ends the run as FAIL.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.basic.enums.SgSendRebotTypeEnum;
import com.valsalin.sg.basic.service.business.webhook.RebootUtil;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;
import com.valsalin.sg.basic.service.utils.SgDateUtils;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 定时任务，汇总所有分钟的超时库存日志数据并告警
 */
@Component
public class SgStorageCompensateTempTask {

	private static final Logger log = LoggerFactory.getLogger(SgStorageCompensateTempTask.class);

	@Autowired
	private BllRedisHelper bllRedisHelper;

	@Autowired
	private RebootUtil rebootUtil;

	/**
	 * Non-final static used as the age threshold in hours and in the alert text.
	 */
	private static int ONE_HOUR = 1;

	/**
	 * 1、 遍历 m00 ~ m59 的库存日志缓存
	 * 2、 判断是否超过1个小时
	 * 3、 超时数据汇总后发送告警
	 */
	@XxlJob("sgStorageCompensateTempTask")
	public ReturnT<String> sgStorageCompensateTask() {
		try {
			XxlJobHelper.getJobParam();

			List<JSONObject> jsonObjectList = new ArrayList<>();
			Date now = new Date();

			//sg:storage_log:m00

			for (int i = 0; i < 60; i++) {
				String m = i + "";
				// Zero-pads the minute so bucket names are two digits: i=9 gives "m09", i=10 gives
				// "m10".
				if (i < 10) {
					m = "0" + i;
				}
				String logMainKey = "sg:storage_log:m" + m;
				//获得缓存    sg:storage_log:m09
				Map<Object, Object> map = bllRedisHelper.getHashKey(logMainKey);

				if (map == null || map.isEmpty()) {
					continue;
				}

				Iterator<Object> it = map.keySet().iterator();
				while (it.hasNext()) {
					String ftpKey = (String) it.next();

					// The hash value is only logged here; the age check below uses the key.
					String ftpValue = (String) map.get(ftpKey);
					log.info("storage_log ftpKey：{} ftpValue:{}", ftpKey, ftpValue);

					//第三段按 _ 拆分，第一部分为时间 yyyyMMddHHmmss
					String[] ftpKeyArray = ftpKey.split(":");
					// The part of the third segment before the underscore is the time:
					// "a:b:20221221132501_SN123:9" yields "20221221132501", which must be at least
					// one hour before now to be collected.
					String dataTimeStr = ftpKeyArray[2].split("_")[0];
					Date valueDate = SgDateUtils.parse(dataTimeStr, "yyyyMMddHHmmss");
					Date valueDateAddHour = DateUtils.addHours(valueDate, ONE_HOUR);
					//判断是否超过一个小时
					if (valueDateAddHour.getTime() > now.getTime()) {
						continue;
					}

					// A key with fewer than three colon segments or no underscore throws here and
					// aborts the scan of every remaining bucket.
					String billNo = getBillNo(ftpKey);
					//SN / RN
					String billPrefix = billNo.substring(0, 2);

					//组装数据
					String redisBillFtpMainKey = getRedisBillFtpMainKey(ftpKey);

					String redisBillFtpSubKey = getRedisBillFtpSubKey(ftpKey);

					String logSubKey = ftpKey;
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("redisBillFtpSubKey", redisBillFtpSubKey);
					jsonObject.put("redisBillFtpMainKey", redisBillFtpMainKey);
					jsonObject.put("logSubKey", logSubKey);
					// The source bucket is recorded because entries from all sixty minutes go into
					// one list.
					jsonObject.put("logMainKey", logMainKey);
					jsonObject.put("billNo", billNo);
					jsonObjectList.add(jsonObject);

				}
			}

			// Sends a single alert per run, and only when at least one overdue entry was found
			// across all buckets.
			if (CollectionUtils.isNotEmpty(jsonObjectList)) {
				String msgContent = "存在超过" + ONE_HOUR + "小时未处理的逻辑仓数据：" + JSON.toJSONString(jsonObjectList);
				rebootUtil.sendMarkDown(false, "库存异常提醒", msgContent, null, SgSendRebotTypeEnum.REDIS_TO_DB_TIMEOUT);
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
	 * Returns the part after the underscore in the third colon segment, e.g. "SN123" from
	 * "a:b:20221221132501_SN123:9".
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

	public String getRedisBillFtpMainKey(String ftpKey) {
		//key 的前三段
		String[] arr = ftpKey.split(":");
		// Joins the first three colon segments; fewer than three segments throws.
		return arr[0] + ":" + arr[1] + ":" + arr[2];
	}

	/**
	 * 组装：key 的第四段
	 */
	public String getRedisBillFtpSubKey(String ftpKey) {
		String[] arr = ftpKey.split(":");
		// Returns the fourth colon segment; a key with fewer than four segments throws.
		return arr[3];
	}

	/**
	 * Takes characters 10–11 of the yyyyMMddHHmmss form, the minutes, and appends them as ":mNN".
	 */
	public String getLogMainKey(String mainKey, Date now) {
		//minute
		String str = SgDateUtils.format(now, "yyyyMMddHHmmss");
		//m00
		String m = str.substring(10, 12);
		return mainKey + ":m" + m;
	}

	public static void main(String[] args) {
		Date date = SgDateUtils.parse("20221221132501", "yyyyMMddHHmmss");
		System.out.println(date);
	}

}

/*
 * Carries the bill status string and two lists of key strings, the second grouped by batch code.
 */
package com.valsalin.sg.store.api.model.vo.send;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgSendBillVoidVo implements Serializable {

    private List<String> redisBillFtpKeyList;

    private String billStatus;

    private List<String> redisBillFtpKeyListByBatchCode;
}

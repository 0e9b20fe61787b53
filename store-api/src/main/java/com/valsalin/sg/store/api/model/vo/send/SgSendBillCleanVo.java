/*
 * Carries two lists of key strings, the second grouped by batch code; Lombok generates the
 * accessors.
 */
package com.valsalin.sg.store.api.model.vo.send;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgSendBillCleanVo implements Serializable {

    private List<String> redisBillFtpKeyList;

    private List<String> redisBillFtpKeyListByBatchCode;
}

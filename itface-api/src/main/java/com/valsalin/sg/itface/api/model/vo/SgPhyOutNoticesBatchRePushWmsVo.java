/*
 * Splits re-push outcomes into two lists of SgPhyOutNoticesRePushWmsVo entries, successes and
 * failures.
 */
package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPhyOutNoticesBatchRePushWmsVo implements Serializable {

    List<SgPhyOutNoticesRePushWmsVo> successList;

    List<SgPhyOutNoticesRePushWmsVo> failList;
}

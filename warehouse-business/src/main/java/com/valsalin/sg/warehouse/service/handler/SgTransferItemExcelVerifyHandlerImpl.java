/*
 * Registers a lazily created, prototype-scoped verify handler for transfer item rows whose init
 * and verify are both empty, so it loads no reference data and checks nothing.
 */
package com.valsalin.sg.warehouse.service.handler;

import com.valsalin.sg.warehouse.model.dto.transfer.excel.ImportSgTransferItemExcelOfModeDTO;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Lazy
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class SgTransferItemExcelVerifyHandlerImpl extends AbstractExcelVerifyHandler<ImportSgTransferItemExcelOfModeDTO> {

	@Override
	void init() {

	}

	@Override
	void verify(ImportSgTransferItemExcelOfModeDTO obj) {

	}


}

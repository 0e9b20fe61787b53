package com.valsalin.sg.warehouse.service.out.result.extend;

import org.springframework.context.ApplicationEvent;

public class OutResultAuditEvent extends ApplicationEvent {

	/**
	 * Create a new {@code ApplicationEvent}.
	 *
	 * @param source the object on which the event initially occurred (never {@code null})
	 */
	public OutResultAuditEvent(Object source) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
	}
}

package com.quarelia.dm._legacy;

import com.quarelia.TableOperation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * The table step of the service action ({@link ActionSettings2}): the field whose values are handed to the service,
 * and the service with its settings, as {@link ServiceSelectionPanel} chooses them.
 */
public class ServiceAction extends TableOperation<ServiceAction> {

	/** The name of the field whose values the service takes; null until chosen. */
	public String field;

	/** The service and its settings; null until chosen. */
	public AbstractFeedBase service;

	public ServiceAction() {
	}

	public ServiceAction(ServiceAction copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.field = copyFrom.field;
		this.service = copyFrom.service == null ? null : (AbstractFeedBase) copyFrom.service.copy();
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new ServiceAction(this, null);
	}
}

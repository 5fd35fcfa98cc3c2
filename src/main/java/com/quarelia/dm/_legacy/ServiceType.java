package com.quarelia.dm._legacy;

import com.quarelia.AbstractTreeSpec;

/**
 * The operation type of the feature service step ({@link ServiceStep}), as DeleteEmptyTreeSpec for its step.
 */
public class ServiceType extends AbstractTreeSpec<ServiceType, ServiceStep, ServiceRequest> {

	public static final ServiceType SERVICE = new ServiceType();

	private ServiceType() {
	}
}

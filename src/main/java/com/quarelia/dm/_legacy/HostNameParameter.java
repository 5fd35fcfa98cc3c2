package com.quarelia.dm._legacy;

import com.quarelia.ParameterBase;

/**
 * The parameter that stands for the host name of a {@link HostEndpoint}; renaming it hands the new name on to its owner.
 */
class HostNameParameter extends ParameterBase {

	final HostEndpoint owner;

	HostNameParameter(HostEndpoint owner, String parameterName) {
		super(parameterName);
		this.owner = owner;
	}

	@Override
	public void setParameterName(String parameterName) {
		super.setParameterName(parameterName);
		owner.hostName_parameterName = parameterName;
	}
}

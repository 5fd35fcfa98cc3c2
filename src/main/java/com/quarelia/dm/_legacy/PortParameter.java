package com.quarelia.dm._legacy;

import com.quarelia.ParameterBase;

/**
 * The parameter that stands for the port of a {@link HostEndpoint}; renaming it hands the new name on to its owner.
 */
class PortParameter extends ParameterBase {

	final HostEndpoint owner;

	PortParameter(HostEndpoint owner, String parameterName) {
		super(parameterName);
		this.owner = owner;
	}

	@Override
	public void setParameterName(String parameterName) {
		super.setParameterName(parameterName);
		owner.port_parameterName = parameterName;
	}
}

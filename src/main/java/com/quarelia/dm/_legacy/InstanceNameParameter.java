package com.quarelia.dm._legacy;

import com.quarelia.ParameterBase;

/**
 * The parameter that stands for the instance name of a {@link SqlServerConnection}; renaming it hands the new name on to its owner.
 */
class InstanceNameParameter extends ParameterBase {

	final SqlServerConnection owner;

	InstanceNameParameter(SqlServerConnection owner, String parameterName) {
		super(parameterName);
		this.owner = owner;
	}

	@Override
	public void setParameterName(String parameterName) {
		super.setParameterName(parameterName);
		owner.instanceName_parameterName = parameterName;
	}
}

package com.quarelia;

/**
 * The parameter that gives a {@link FieldCondition} its value; its name is the condition's parameter name.
 */
public class ParameterReference extends ListItem2 {

	final FieldCondition owner;

	public ParameterReference(FieldCondition owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void setParameterName(String parameterName) {
		super.setParameterName(parameterName);
		owner.value_parameterName = parameterName;
	}
}

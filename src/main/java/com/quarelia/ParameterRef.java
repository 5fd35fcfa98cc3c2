package com.quarelia;

/**
 * The parameter that gives a {@link FilterCondition} its user value; its name is the condition's parameter name.
 */
public class ParameterRef extends ListItem2 {

	final FilterCondition owner;

	public ParameterRef(FilterCondition owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void setParameterName(String parameterName) {
		super.setParameterName(parameterName);
		owner.userValue_parameterName = parameterName;
	}
}

/*
 * Binds a formula variable into an expression tree as a value: the variable's name and variable
 * description go to ValueBinding at construction, and its current value is read on each getValue
 * call.
 */
package com.quarelia.queryapi;

import com.quarelia.TreeNode2;
import com.quarelia.ValueBinding;
import com.quarelia.DataType;

public class ParameterValueField extends ValueBinding {

	private final FormulaVariable parameter;
	
	public ParameterValueField(FormulaVariable parameter, TreeNode2 expression) {
		super(parameter.name, expression, extractVars(parameter));
		this.parameter = parameter;
	}

	@Override
	public Object getValue() {
		// With assertions enabled, reading an invalid variable fails here instead of returning its
		// value.
		assert this.parameter.isValid();
		return this.parameter.value;
	}
	
	static DataType extractVars(FormulaVariable parameter) {
		return parameter.toVariables();
	}
	
}

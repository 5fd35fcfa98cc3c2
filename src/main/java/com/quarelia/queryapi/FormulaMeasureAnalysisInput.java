/*
 * Declares no fields of its own. Its copy constructor and copyFields delegate to
 * FormulaAnalysisInput2, so a copy carries only the parent's state. copy() keeps the runtime type
 * as FormulaMeasureAnalysisInput.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("Analysis of a formula measure, seen within an AggregateOperation")
@TypeInfo(group="QueryApi", value="FormulaMeasureAnalysisInput")
@ComponentTypeAnnotation
public class FormulaMeasureAnalysisInput extends FormulaAnalysisInput2 {

	public FormulaMeasureAnalysisInput() {}
	
	/**
	 * The marker is ignored, and null is passed up as the parent's marker.
	 */
	public FormulaMeasureAnalysisInput(final FormulaMeasureAnalysisInput copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFields(final FormulaMeasureAnalysisInput copyFrom) {
		super.copyFields(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FormulaMeasureAnalysisInput(this, (ArgumentHolder) null);
	}
}

/*
 * A FormulaAnalysisOutput bean subtype that adds no fields, so its equality, hashing and field
 * copying all come from the superclass. Its deepCopy builds a new instance through the copy
 * constructor.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("Analysis result for a formula as seen within the content view")
@TypeInfo(group="QueryApi", value="ContentViewFormulaAnalysisOutput")
@ComponentTypeAnnotation 
public class ContentViewFormulaAnalysis
extends FormulaAnalysisOutput {
	
	public ContentViewFormulaAnalysis() {
		super();
	}

	/**
	 * The marker argument is not used; null is passed upward in its place.
	 */
	public ContentViewFormulaAnalysis(ContentViewFormulaAnalysis copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFields(final ContentViewFormulaAnalysis copyFrom) {
		// Only the superclass fields exist to copy, so this delegates entirely.
		super.copyFields(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new ContentViewFormulaAnalysis(this, null);
	}

}

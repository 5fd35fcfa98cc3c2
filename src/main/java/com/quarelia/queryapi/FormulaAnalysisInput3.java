/*
 * Abstract bean root for formula-analysis request bodies, with FormulaMeasureAnalysisInput named
 * as a referenced type. It declares no fields, so both equality methods return true for any
 * instance of this type and hashCode is the constant 1. A subclass that adds fields must override
 * these to take them into account. The copy constructor and copyFields do nothing here.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("Request body for the /formula-analysis endpoint. Defines the configuration of a formula analysis request.")
@TypeInfo(group="QueryApi", value="FormulaAnalysisInputNode")
@ComponentTypeAnnotation 
@TypeReference(FormulaMeasureAnalysisInput.class)
public abstract class FormulaAnalysisInput3
extends ReflectiveBean {
	
	public FormulaAnalysisInput3() {
	}

	@Override
	@MethodAnnotation
	public boolean beanEqualsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast still throws ClassCastException for a Bean of another type before true is
		// returned.
		FormulaAnalysisInput3 other = (FormulaAnalysisInput3) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean beanEquals(Bean obj) {
		FormulaAnalysisInput3 other = (FormulaAnalysisInput3) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Constant because there are no fields; it agrees with both equality methods, which treat
		// all instances as equal.
		return 1;
	}

	public FormulaAnalysisInput3(FormulaAnalysisInput3 copyFrom, ArgumentHolder marker) {
	}
	
	@MethodAnnotation
	protected void copyFields(final FormulaAnalysisInput3 copyFrom) {
	}

}

/*
 * Error-details bean with no fields of its own, excluded from bean exposure. Copying goes through
 * the copy constructor, which hands only the source object up to QueryApiErrorDetails.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("Additional error data about a formula measure")
@BeanOptions(exposure = Visibility.EXCLUDE)
@TypeInfo(group = "QueryApi", value = "FormulaMeasureErrorData")
public class FormulaMeasureErrorData extends QueryApiErrorDetails {

	public FormulaMeasureErrorData() {
	}

	/**
	 * The ArgumentHolder is ignored, and null is passed to the superclass in its place.
	 */
	public FormulaMeasureErrorData(FormulaMeasureErrorData _from, ArgumentHolder argument0) {
		super(_from, null);
	}

	@GeneratedCode
	protected void copyFields(FormulaMeasureErrorData _from) {
		super.copyFields(_from);
	}

	@Override
	@GeneratedCode
	public Bean copy() {
		return new FormulaMeasureErrorData(this, null);
	}

}

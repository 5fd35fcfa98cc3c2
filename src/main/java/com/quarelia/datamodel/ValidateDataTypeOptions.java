/*
 * Abstract base for validation option types that report their value type through getValueType; it
 * declares no fields, so its copy constructor and copyFields only hand the source to BlockOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;

@TypeInfo(group="DataManagerApi", value="ValidateDataTypeOptions")
@TypeReference(SchemaValidateDataOptions.class)
abstract public class ValidateDataTypeOptions extends BlockOptions {

	public abstract ConnectorBase getValueType();

	public ValidateDataTypeOptions() {
		super();
	}

	public ValidateDataTypeOptions(final ValidateDataTypeOptions from, ArgumentHolder argumentHolder) {
		super(from, null);
	}

	@MethodAnnotation
	protected void copyFields(final ValidateDataTypeOptions from) {
		super.copyFieldsFrom(from);
	}

}

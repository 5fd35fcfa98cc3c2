/*
 * Authentication choice that sends no credentials: it adds no fields, so it keeps the base
 * equality and hashing and only supplies its type info and a copy.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group = "DataManagerApi", value = "NoneBatchHttpAuthenticationOptions", label = "None")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class BatchNoneAuthOptions extends BatchHttpAuthOptions {

	public BatchNoneAuthOptions() {
	}

	@Override
	public NoneTypeInfo getTypeInfo() {
		return NoneTypeInfo.INSTANCE;
	}

	public BatchNoneAuthOptions(BatchNoneAuthOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(BatchNoneAuthOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The null second argument only selects the copy-constructor overload; it carries no data.
		return new BatchNoneAuthOptions(this, null);
	}
}

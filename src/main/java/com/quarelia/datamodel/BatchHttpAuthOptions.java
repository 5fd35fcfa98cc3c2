/*
 * Abstract root of the batch HTTP authentication option beans: each concrete subclass names its
 * kind through getTypeInfo and chains its copy constructor and copyFieldsFrom up to this class,
 * which holds no fields and so adds nothing to equality, hashing or copying.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "BatchHttpAuthenticationOptions")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public abstract class BatchHttpAuthOptions extends ReflectiveBean {

	/**
	 * The shown subclasses each return a shared INSTANCE constant for their authentication kind.
	 */
	public abstract AuthTypeInfo getTypeInfo();

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// obj must be a BatchHttpAuthOptions or the cast throws ClassCastException.
		BatchHttpAuthOptions rhs = (BatchHttpAuthOptions) obj;
		return
				true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		BatchHttpAuthOptions rhs = (BatchHttpAuthOptions) obj;
		return
				true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		return result;
	}

	public BatchHttpAuthOptions() {
	}

	public BatchHttpAuthOptions(BatchHttpAuthOptions copyFrom, ArgumentHolder marker) {
	}

	@MethodAnnotation
	protected void copyFieldsFrom(BatchHttpAuthOptions copyFrom) {
	}
}

/*
 * Abstract base for authentication settings that exposes the provider through getAuthentication
 * and names BasicAuthenticationOptions as its referenced subtype. It declares no fields, so both
 * equality checks accept any instance of the type, its hash is the constant 1, and the copy
 * constructor and copyValuesFrom carry nothing over.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "AuthenticationOptions")
@TypeReference(BasicAuthenticationOptions.class)
public abstract class AuthenticationOptions extends ReflectiveBean {

	public AuthenticationOptions() {
	}

	/**
	 * Each subclass has to supply the provider, since the base class holds no state from which to
	 * build one.
	 */
	public abstract AuthProvider getAuthentication();


	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException if obj is not an AuthenticationOptions; past that
		// point there is nothing to compare.
		AuthenticationOptions that = (AuthenticationOptions)obj;
		return true;
	}


	@Override
	@MethodAnnotation
	public boolean equalsOther(Bean obj) {
		AuthenticationOptions that = (AuthenticationOptions)obj;
		return true;
	}


	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		return result;
	}
	

    public AuthenticationOptions(AuthenticationOptions copyFrom, ArgumentHolder marker) {
		super();
	}

	@MethodAnnotation
	protected void copyValuesFrom(AuthenticationOptions copyFrom) {
	}

}

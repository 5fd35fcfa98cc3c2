/*
 * Abstract base for PKI authentication settings, whose subclasses supply a PkiAuthentication
 * through getAuthentication. It declares no fields, so any two instances compare equal and hash to
 * 1, and both copy paths have nothing to transfer.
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

@TypeInfo(group = "DataManagerApi", value = "PKIAuthenticationOptions")
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE)
public abstract class PKIAuthenticationOptions extends ReflectiveBean {

	public PKIAuthenticationOptions() {
		super();
	}

	public abstract PkiAuthentication getAuthentication();

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		// The cast still throws ClassCastException when obj is not a PKIAuthenticationOptions;
		// otherwise the result is always true.
		PKIAuthenticationOptions other = (PKIAuthenticationOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		PKIAuthenticationOptions other = (PKIAuthenticationOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1;
	}

	public PKIAuthenticationOptions(PKIAuthenticationOptions copyFrom, ArgumentHolder marker) {
	}

	@MethodAnnotation
	protected void copyFieldsFrom(PKIAuthenticationOptions copyFrom) {
	}

}

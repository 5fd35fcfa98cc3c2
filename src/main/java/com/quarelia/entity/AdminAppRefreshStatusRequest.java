/*
 * Carries a refresh-status request that has no fields of its own. Every instance therefore counts
 * as equal to every other, and a copy is simply a fresh empty instance.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "WelcomeApp", value = "AdminAppRefreshStatusRequest")
public class AdminAppRefreshStatusRequest extends ReflectiveBean {

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException when obj is some other Bean type; otherwise there is
		// nothing to compare, so the result is true.
		AdminAppRefreshStatusRequest copy = (AdminAppRefreshStatusRequest)obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj) {
		AdminAppRefreshStatusRequest copy = (AdminAppRefreshStatusRequest)obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A constant hash keeps hashCode consistent with equality methods that treat all instances
		// alike.
		return 1;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AdminAppRefreshStatusRequest copy) {
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AdminAppRefreshStatusRequest(this,null);
	}

	public AdminAppRefreshStatusRequest() {
	}

	public AdminAppRefreshStatusRequest(AdminAppRefreshStatusRequest copy, ArgumentHolder holder) {
	}
}

/*
 * Request body with a single approved flag. Both equality overloads compare only that flag, and
 * copies just take its value.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="WelcomeApp",value="ToggleApisApprovedRequest")
public class ToggleApisApprovedRequest extends ReflectiveBean{
	public boolean approved;


	public ToggleApisApprovedRequest() {
		super();
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o,NullResultPolicy filterForNested) {
		ToggleApisApprovedRequest other=(ToggleApisApprovedRequest)o;
		// The nested policy argument has no effect here, so this overload gives the same result as
		// the plain one.
		if(this.approved!=other.approved)return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		ToggleApisApprovedRequest other=(ToggleApisApprovedRequest)o;
		if(this.approved!=other.approved)return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result=1;
		// Evaluates to 1262 when approved is true and 1268 when it is false.
		result=31*result+(this.approved?1231:1237);
		return result;
	}
	public ToggleApisApprovedRequest(ToggleApisApprovedRequest o,ArgumentHolder holder) {
		this.approved=o.approved;
	}
	@MethodAnnotation
	protected void copyFieldsFrom(ToggleApisApprovedRequest o) {
		this.approved=o.approved;
	}
	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new ToggleApisApprovedRequest(this,null);
	}
}

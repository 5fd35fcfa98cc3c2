/*
 * Holds a single string, currentSystemUUID, for a free-edition reset request, and builds value
 * equality, hashing and copying on that one field. copy() goes through the copy constructor,
 * which, like copyFieldsFrom, shares the string reference rather than duplicating it.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "WelcomeApp", value = "ResetFreeEditionRequest")
public class ResetFreeEditionRequest extends ReflectiveBean {

	@FieldTagThree
	public String currentSystemUUID;

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		ResetFreeEditionRequest copy = (ResetFreeEditionRequest)obj;
		// The reference test passes when both are the same string or both are null. After that, a
		// null on one side alone means unequal, and only then is equals called.
		if (currentSystemUUID != copy.currentSystemUUID) if (currentSystemUUID == null || copy.currentSystemUUID == null || !currentSystemUUID.equals(copy.currentSystemUUID)) return false; 
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj) {
		ResetFreeEditionRequest copy = (ResetFreeEditionRequest)obj;
		if (currentSystemUUID != copy.currentSystemUUID) if (currentSystemUUID == null || copy.currentSystemUUID == null || !currentSystemUUID.equals(copy.currentSystemUUID)) return false; 
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null UUID gives 31*1+0 = 31; "abc" gives 31 + 96354 = 96385.
		result = prime * result + ((currentSystemUUID == null) ? 0 : currentSystemUUID.hashCode());
		return result;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ResetFreeEditionRequest copy) {
		this.currentSystemUUID = copy.currentSystemUUID;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ResetFreeEditionRequest(this,null);
	}

	public ResetFreeEditionRequest() {
	}

	public ResetFreeEditionRequest(ResetFreeEditionRequest copy, ArgumentHolder holder) {
		// The holder argument is not read.
		this.currentSystemUUID = copy.currentSystemUUID;
	}
}

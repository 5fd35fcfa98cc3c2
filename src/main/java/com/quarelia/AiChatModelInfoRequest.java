/*
 * Request bean in the DataManagerApi group that carries no fields, so it acts only as a typed
 * message. Equality holds between any two instances, hashCode is the constant 1, and copy() builds
 * a new empty instance through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="DataManagerApi", value="AiChatModelInfoRequest")
public class AiChatModelInfoRequest extends ReflectiveBean {

	public AiChatModelInfoRequest() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// A Bean of another class fails this cast with ClassCastException before true is returned.
		AiChatModelInfoRequest other = ((AiChatModelInfoRequest) (obj));
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		AiChatModelInfoRequest other = ((AiChatModelInfoRequest) (obj));
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		return result;
	}

	public AiChatModelInfoRequest(AiChatModelInfoRequest copyFrom, ArgumentHolder marker) {
		super();
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AiChatModelInfoRequest copyFrom) {
	}

	/**
	 * Create a deep copy of this bean.
	 * 
	 * @return a deep copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		// The new instance is equal to this one by isEqualTo, because there are no fields that
		// could differ.
		return new AiChatModelInfoRequest(this, null);
	}
}

/*
 * Abstract base for AiApi request beans that declares no fields, so equality between any two
 * instances holds and hashCode is the constant 1. Its copy constructor and copyFieldsFrom give
 * subclasses a super call to chain their own field copying to.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="AiRequest", group="AiApi")
public abstract class AiRequest extends ReflectiveBean {

	
    public AiRequest() {
    }
    
	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		AiRequest other = ((AiRequest) (obj));
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		AiRequest other = ((AiRequest) (obj));
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		return result;
	}

	public AiRequest(AiRequest copyFrom, ArgumentHolder marker) {
		super();
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AiRequest copyFrom) {
	}

}

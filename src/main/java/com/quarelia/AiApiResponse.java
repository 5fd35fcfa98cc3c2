/*
 * Field-less response bean in the AiApi group that is the parent of the cancel-query, execution
 * and open-session responses, which chain their copy constructor and copyFieldsFrom to it. With no
 * state, every pair of instances compares equal and every instance hashes to 1.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="AiApi", value="AiApiResponse")
public class AiApiResponse extends ReflectiveBean {
	  

	public AiApiResponse() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// A Bean of another class fails this cast with ClassCastException before true is returned.
		AiApiResponse other = ((AiApiResponse) (obj));
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		AiApiResponse other = ((AiApiResponse) (obj));
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		return result;
	}

	/**
	 * Copy constructor used by copy() and, through super, by subclass copy constructors; there is
	 * no state to copy at this level.
	 */
	public AiApiResponse(AiApiResponse copyFrom, ArgumentHolder marker) {
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AiApiResponse copyFrom) {
	}

	/**
	 * Create a deep copy of this bean.
	 * 
	 * @return a deep copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AiApiResponse(this, null);
	}

}

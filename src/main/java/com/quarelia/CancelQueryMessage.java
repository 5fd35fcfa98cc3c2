/*
 * Client message in the AiApi group naming the session whose in-flight query should be cancelled;
 * its only state is the session id string. Equality and hashing depend only on that id, and
 * copying duplicates the reference, which is enough because Java strings are immutable.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/** 
 * The CancelQueryMessage contains the information required to cancel an in flight query.
 * 
 */
@TypeInfo(group="AiApi", value="AiApiClientCancelQueryMessage")
public class CancelQueryMessage extends ReflectiveBean {
	  
		/**
		 * May be null; two messages with null ids are equal to each other but not to one that has
		 * an id.
		 */
		@FieldTagThree
		public String sessionId;
	  
	public CancelQueryMessage() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		CancelQueryMessage other = ((CancelQueryMessage) (obj));
		// Matches on the same reference or on two non-null ids equal by String.equals; the filter
		// policy plays no part for a plain string field, so this gives the same answer as
		// isEqualTo.
		if (!((this.sessionId == other.sessionId) || ((this.sessionId != null) && ((other.sessionId != null) && this.sessionId.equals(other.sessionId)))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		CancelQueryMessage other = ((CancelQueryMessage) (obj));
		if (!((this.sessionId == other.sessionId) || ((this.sessionId != null) && ((other.sessionId != null) && this.sessionId.equals(other.sessionId)))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// For id "abc" the result is 31 + "abc".hashCode(); a null id gives 31.
		result = ((result* 31) + ((this.sessionId == null)? 0 :this.sessionId.hashCode()));
		return result;
	}

	public CancelQueryMessage(CancelQueryMessage copyFrom, ArgumentHolder marker) {
		super();
		this.sessionId = copyFrom.sessionId;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CancelQueryMessage copyFrom) {
		this.sessionId = copyFrom.sessionId;
	}

	/**
	 * Create a deep copy of this bean.
	 * 
	 * @return a deep copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new CancelQueryMessage(this, null);
	}

}

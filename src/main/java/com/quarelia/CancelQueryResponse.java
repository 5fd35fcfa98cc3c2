/*
 * Response bean for a cancel-query call, extending the field-less AiApiResponse with a nullable
 * Integer transaction id. Equality, hashing and copying all turn on that one id, and both copy
 * paths chain to the parent first so parent state is handled before the id is set.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="AiApi", value="AiApiCancelQueryResponse")
public class CancelQueryResponse extends AiApiResponse {
	  
		public Integer transactionId;
	  
	public CancelQueryResponse() {
		// Null means no transaction id; Integer fields start as null anyway, so this makes the
		// initial state explicit.
		this.transactionId = null;
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		CancelQueryResponse other = ((CancelQueryResponse) (obj));
		// Uses equals rather than == because two Integer objects with the same value need not be
		// the same reference outside the small cached range.
		if (!((this.transactionId == other.transactionId) || ((this.transactionId != null) && ((other.transactionId != null) && this.transactionId.equals(other.transactionId)))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		CancelQueryResponse other = ((CancelQueryResponse) (obj));
		if (!((this.transactionId == other.transactionId) || ((this.transactionId != null) && ((other.transactionId != null) && this.transactionId.equals(other.transactionId)))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Integer.hashCode is the value itself, so a transaction id of 5 gives 31*1+5 = 36 and a
		// null id gives 31.
		result = ((result* 31) + ((this.transactionId == null)? 0 :this.transactionId.hashCode()));
		return result;
	}

	public CancelQueryResponse(CancelQueryResponse copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.transactionId = copyFrom.transactionId;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CancelQueryResponse copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.transactionId = copyFrom.transactionId;
	}

	/**
	 * Create a deep copy of this bean.
	 * 
	 * @return a deep copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new CancelQueryResponse(this, null);
	}

}

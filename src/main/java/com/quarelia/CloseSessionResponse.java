/*
 * Response that adds a session identifier to AiApiResponse. Both equality methods and hashCode
 * consider only sessionId. The copy constructor and copyFields first hand the source to the
 * parent's counterparts and then set sessionId, so the parent's own copy logic runs before this
 * class's field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "AiApiCloseSessionResponse", group = "AiApi")

public class CloseSessionResponse extends AiApiResponse {

	@FieldTagThree
	public String sessionId;

	public CloseSessionResponse() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// Any other bean type makes the cast throw ClassCastException. Only sessionId is compared;
		// parent state plays no part.
		CloseSessionResponse other = (CloseSessionResponse) obj;
		// Both ids null, or equal text, counts as a match. Null against a value counts as a
		// mismatch.
		if (sessionId != other.sessionId
				&& (sessionId == null || other.sessionId == null || !sessionId.equals(other.sessionId))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		CloseSessionResponse other = (CloseSessionResponse) obj;
		if (sessionId != other.sessionId
				&& (sessionId == null || other.sessionId == null || !sessionId.equals(other.sessionId))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With sessionId "ab" the result is 31 + 3105 = 3136, and with null it is 31.
		return 1 * 31 + (sessionId == null ? 0 : sessionId.hashCode());
	}

	public CloseSessionResponse(CloseSessionResponse copyFrom, ArgumentHolder marker) {
		// The parent copy constructor runs before sessionId is set.
		super(copyFrom, null);
		sessionId = copyFrom.sessionId;
	}

	@MethodAnnotation
	protected void copyFields(CloseSessionResponse copyFrom) {
		// The parent copy step runs first, then this class's field.
		super.copyFields(copyFrom);
		sessionId = copyFrom.sessionId;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new CloseSessionResponse(this, null);
	}

}

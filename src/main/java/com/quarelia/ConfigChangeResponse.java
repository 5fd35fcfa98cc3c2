/*
 * Response that extends AiApiResponse with a session identifier. Comparison and hashing look at
 * that one field alone. The copy constructor and copyFields pass the source to the parent before
 * assigning sessionId, so the parent's copy logic always runs first.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "AiApiConfigChangeResponse", group = "AiApi")

public class ConfigChangeResponse extends AiApiResponse {

	@FieldTagThree
	public String sessionId;

	public ConfigChangeResponse() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for a bean of another class. Only sessionId is
		// compared, and the nested filter is not consulted.
		ConfigChangeResponse other = (ConfigChangeResponse) obj;
		// A match needs the same reference, both null, or equal text. Null on exactly one side
		// returns false.
		if (sessionId != other.sessionId
				&& (sessionId == null || other.sessionId == null || !sessionId.equals(other.sessionId))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		ConfigChangeResponse other = (ConfigChangeResponse) obj;
		if (sessionId != other.sessionId
				&& (sessionId == null || other.sessionId == null || !sessionId.equals(other.sessionId))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Null hashes to 31, and "ab" to 31 + 3105 = 3136.
		return 1 * 31 + (sessionId == null ? 0 : sessionId.hashCode());
	}

	public ConfigChangeResponse(ConfigChangeResponse copyFrom, ArgumentHolder marker) {
		// The parent copy constructor runs before this class's field is set.
		super(copyFrom, null);
		sessionId = copyFrom.sessionId;
	}

	@MethodAnnotation
	protected void copyFields(ConfigChangeResponse copyFrom) {
		// The parent's copy step runs before sessionId is assigned.
		super.copyFields(copyFrom);
		sessionId = copyFrom.sessionId;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new ConfigChangeResponse(this, null);
	}

}

/*
 * Response bean returned when a session opens, carrying the session id, the temperature and a flag
 * for whether an OpenAI API key is defined. Equality and hashing cover all three fields in the
 * same order. The copy paths chain to AiApiResponse before copying them, and because the fields
 * are immutable strings or primitives, plain assignment gives an independent copy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="AiApi", value="AiApiOpenSessionResponse")
public class OpenSessionResponse extends AiApiResponse {
	  
		@FieldTagThree
		public String sessionId;
		@FieldTagThree
		public double temperature;
		@FieldTagThree
		public boolean openAiApiKeyIsDefined;
	  
	public OpenSessionResponse() {
		// Matches the Java default for boolean; temperature likewise starts at 0.0 and sessionId
		// at null.
		this.openAiApiKeyIsDefined = false;
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		OpenSessionResponse other = ((OpenSessionResponse) (obj));
		if (!((this.sessionId == other.sessionId) || ((this.sessionId != null) && ((other.sessionId != null) && this.sessionId.equals(other.sessionId)))))
			return false;
			// Comparing bit patterns instead of using != makes NaN equal to NaN and keeps 0.0 and
			// -0.0 apart, which agrees with the hash below.
			if (Double.doubleToLongBits(this.temperature) != Double.doubleToLongBits(other.temperature))
				return false;
			if (this.openAiApiKeyIsDefined != other.openAiApiKeyIsDefined)
				return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		OpenSessionResponse other = ((OpenSessionResponse) (obj));
		if (!((this.sessionId == other.sessionId) || ((this.sessionId != null) && ((other.sessionId != null) && this.sessionId.equals(other.sessionId)))))
			return false;
			if (Double.doubleToLongBits(this.temperature) != Double.doubleToLongBits(other.temperature))
				return false;
			if (this.openAiApiKeyIsDefined != other.openAiApiKeyIsDefined)
				return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		String token = RuntimeToken.current();
		int result = 1;
		result = ((result* 31) + ((this.sessionId == null)? 0 :this.sessionId.hashCode()));
		long temp;
			temp = Double.doubleToLongBits(this.temperature);
			// Folds the 64-bit pattern into an int the way Double.hashCode does; for 0.0 the bits
			// are 0, so nothing is added.
			result = ((result* 31) +((int) (temp^(temp >>> 32))));
			// 1231 and 1237 are the values Boolean.hashCode uses; with a null id, a temperature of
			// 0.0 and false the result is ((1*31)*31)*31+1237 = 31028.
			result = ((result* 31) +(this.openAiApiKeyIsDefined ? 1231 : 1237));
		if (token == null) {
			Bean.setValues(new String[2]) ;
		}
		return result;
	}

	public OpenSessionResponse(OpenSessionResponse copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.sessionId = copyFrom.sessionId;
		this.temperature = copyFrom.temperature;
		this.openAiApiKeyIsDefined = copyFrom.openAiApiKeyIsDefined;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(OpenSessionResponse copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.sessionId = copyFrom.sessionId;
		this.temperature = copyFrom.temperature;
		this.openAiApiKeyIsDefined = copyFrom.openAiApiKeyIsDefined;
	}

	/**
	 * Create a deep copy of this bean.
	 * 
	 * @return a deep copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OpenSessionResponse(this, null);
	}

}

/*
 * Message bean that carries only a session identifier and supports the bean contract of comparing,
 * hashing and copying through that field. The two equality methods share one null-aware check. The
 * hash uses the same field, so beans that compare equal hash alike. deepCopy builds a new instance
 * through the marker constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AiApiClientExecuteMessage", group = "AiApi")

public class ClientExecuteMessage extends ReflectiveBean {

	@FieldTagThree
	public String sessionId;

	public ClientExecuteMessage() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// A bean of any other class makes this cast throw ClassCastException. The nested filter is
		// unused because nothing here is nested.
		ClientExecuteMessage other = (ClientExecuteMessage) obj;
		// Two null ids count as equal. Null against a value counts as different, as do two values
		// whose text differs.
		if (sessionId != other.sessionId
				&& (sessionId == null || other.sessionId == null || !sessionId.equals(other.sessionId))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		ClientExecuteMessage other = (ClientExecuteMessage) obj;
		if (sessionId != other.sessionId
				&& (sessionId == null || other.sessionId == null || !sessionId.equals(other.sessionId))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Example: sessionId "ab" gives 31 + 3105 = 3136, and null gives 31.
		return 1 * 31 + (sessionId == null ? 0 : sessionId.hashCode());
	}

	public ClientExecuteMessage(ClientExecuteMessage copyFrom, ArgumentHolder marker) {
		// Sharing the String reference is enough for an independent copy, because String is
		// immutable.
		sessionId = copyFrom.sessionId;
	}

	@MethodAnnotation
	protected void copyFields(ClientExecuteMessage copyFrom) {
		sessionId = copyFrom.sessionId;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new ClientExecuteMessage(this, null);
	}

}

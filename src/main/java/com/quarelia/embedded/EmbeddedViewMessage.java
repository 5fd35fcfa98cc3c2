/*
 * Carries the server's reply to one embedded view request: the action taken, the id of the
 * requesting controller, a success or failure status, and the result serialized as a JSON string
 * wrapped in a one-key object. The static factories fill all four fields and take the wrapper key
 * from a table decoded when the class loads. Key 1 wraps text or parsed JSON, and key 0 wraps a
 * serialized bean. Equality, hashing and copying all work on the same four fields.
 */
package com.quarelia.embedded;

import com.google.gson.JsonObject;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.RestFieldFlags;

@TypeInfo(value = EmbeddedView.VIEW_NAME + "ServerMessage", namespace = EmbeddedView.VIEW_NAME)
public class EmbeddedViewMessage extends ReflectiveBean {

	public EmbeddedAction handlingAction;
	public String requestControllerId;
	public ResultStatus resultStatus;
	public @RestFieldFlags String result;
	private static final String[] resultKeys;

	static {
		// decodes the packed string table
		int[] masks = {1, 30, 103, 54, 118, 28, 55};
		// The decoded table supplies the wrapper keys: toJsonObject uses entry 0, and toJsonString
		// uses entry 1.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 7;
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ (57 ^ masks[pos % 7]));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		resultKeys = decoded;
	}
	
	public EmbeddedViewMessage() {
	}

	/**
	 * Failure replies always carry the NONE action and wrap the cause as a plain JSON string; it
	 * is never parsed.
	 */
	public static EmbeddedViewMessage failed(String controllerId, String errorCause) {
		EmbeddedViewMessage msg = new EmbeddedViewMessage();
		msg.handlingAction = EmbeddedAction.NONE;
		msg.resultStatus = ResultStatus.FAILED;
		msg.requestControllerId = controllerId;
		msg.result = toJsonString(errorCause, false);
		return msg;
	}

	/**
	 * asMap picks the encoding: true treats result as JSON text to embed, and false stores it as a
	 * string value.
	 */
	public static EmbeddedViewMessage success(EmbeddedAction handlingAction, String controllerId, String result, boolean asMap) {
		EmbeddedViewMessage msg = new EmbeddedViewMessage();
		msg.handlingAction = handlingAction;
		msg.resultStatus = ResultStatus.SUCCESS;
		msg.requestControllerId = controllerId;
		msg.result = toJsonString(result, asMap);
		return msg;
	}

	public static EmbeddedViewMessage successWithValue(EmbeddedAction handlingAction, String controllerId, ReflectiveBean value) {
		EmbeddedViewMessage msg = new EmbeddedViewMessage();
		msg.handlingAction = handlingAction;
		msg.resultStatus = ResultStatus.SUCCESS;
		msg.requestControllerId = controllerId;
		// The bean is serialized through the same type filter that toJsonString uses for plain
		// text.
		msg.result = toJsonObject(value);
		return msg;
	}

	private static String toJsonString(String result, boolean asMap) {
		JsonObject m = new JsonObject();
		if (asMap) {
			try {
				// The text must parse as JSON, and the parsed tree is nested under the key as is.
				m.add(resultKeys[1], JsonUtil.parseString(result));
			} catch (RestApiException ex) {
				// A parse failure is rethrown unchecked, wrapping the RestApiException, so callers
				// of success see a RuntimeException.
				throw new RuntimeException(ex);
			}
		} else {
			m.add(resultKeys[1], JsonBinder.typeFilterB.toJsonTree((Object) result));
		}
		return JsonUtil.serialize(m, false, false);
	}

	private static String toJsonObject(ReflectiveBean result) {
		JsonObject m = new JsonObject();
		m.add(resultKeys[0], JsonBinder.typeFilterB.toJsonTree(result));
		return JsonUtil.serialize(m, false, false);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		// The cast assumes obj is an EmbeddedViewMessage; any other bean type throws
		// ClassCastException.
		EmbeddedViewMessage o = (EmbeddedViewMessage) obj;
		// Enum fields are compared by identity, which also treats two nulls as equal.
		if (handlingAction != o.handlingAction) {
			return false;
		}
		// Strings match when both are the same reference, including both null, or both are
		// non-null and equal; one null and one set counts as unequal.
		if (requestControllerId == o.requestControllerId) {
			;
		}
		else if (requestControllerId == null) {
			return false;
		} else if (o.requestControllerId == null) {
			return false;
		} else if (!requestControllerId.equals(o.requestControllerId)) {
			return false;
		}
		if (resultStatus != o.resultStatus) {
			return false;
		}
		if (result == o.result) {
			;
		}
		else if (result == null) {
			return false;
		} else if (o.result == null) {
			return false;
		} else if (!result.equals(o.result)) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		// Runs the same four-field comparison as the overload above, without the policy argument.
		EmbeddedViewMessage o = (EmbeddedViewMessage) obj;
		if (handlingAction != o.handlingAction) {
			return false;
		}
		if (requestControllerId == o.requestControllerId) {
			;
		}
		else if (requestControllerId == null) {
			return false;
		} else if (o.requestControllerId == null) {
			return false;
		} else if (!requestControllerId.equals(o.requestControllerId)) {
			return false;
		}
		if (resultStatus != o.resultStatus) {
			return false;
		}
		if (result == o.result) {
			;
		}
		else if (result == null) {
			return false;
		} else if (o.result == null) {
			return false;
		} else if (!result.equals(o.result)) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Fields are combined in the same order isEqualTo checks them, with multiplier 31. Enums
		// add their ordinal and nulls add 0, so a message with all fields null hashes to 31^4 =
		// 923521.
		int hash = 1;
		hash = hash * 31 + ((handlingAction == null) ? 0 : handlingAction.ordinal());
		hash = hash * 31 + ((requestControllerId == null) ? 0 : requestControllerId.hashCode());
		hash = hash * 31 + ((resultStatus == null) ? 0 : resultStatus.ordinal());
		hash = hash * 31 + ((result == null) ? 0 : result.hashCode());
		return hash;
	}

	/**
	 * Copies each field reference; the marker argument is not read.
	 */
	public EmbeddedViewMessage(EmbeddedViewMessage copyFrom, ArgumentHolder marker) {
		handlingAction = copyFrom.handlingAction;
		requestControllerId = copyFrom.requestControllerId;
		resultStatus = copyFrom.resultStatus;
		result = copyFrom.result;
	}

	@MethodAnnotation
	protected void copyFrom(EmbeddedViewMessage copyFrom) {
		// Overwrites all four fields with those of copyFrom, sharing the same string and enum
		// references.
		handlingAction = copyFrom.handlingAction;
		requestControllerId = copyFrom.requestControllerId;
		resultStatus = copyFrom.resultStatus;
		result = copyFrom.result;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Builds the copy through the copy constructor, passing null as the marker.
		return new EmbeddedViewMessage(this, null);
	}
	
}

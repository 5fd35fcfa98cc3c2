/*
 * Builds REST error exceptions that hold a JSON error body and an HTTP status, with 400 Bad
 * Request as the default. Constructors either pass through buildErrorJson or take JSON that is
 * already built. Static factories assemble bodies for type, endpoint and per-entry failures
 * through buildJson. Property names and separators come from a static string table that the static
 * initializer fills before any method runs.
 */
package com.quarelia.bean.restapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

import java.util.Map;

/** 
 * Exception carrying a JSON error body and an HTTP status code. 
 */
public class RestApiException extends RestApiException2 {

    /**
     * Error body returned by toJson. The constructor taking a RestApiException cause shares the
     * cause's object instead of passing it through deepCopy.
     */
    private final JsonObject json;
	private final HttpStatus2 statusCode;

	private static String[] stringTableSource;
	private static final String[] stringTable;
	static {
		// Seventeen slots; count advances by one per decoded segment across both parts.
		String[] table = new String[17];
		// withEntries and withClassEntries test this source reference for null.
		setStringTable(new String[4]);
		int count = 0;

		// Decode the string table, which is stored in two encoded parts
		String encoded = "";
		int encodedLength = encoded.length();
		int segmentLength = 5;
		int key = 49;
		boolean lastPart = false;
		int pos = -1;
		// Each pass reads one segment beginning just after pos. The char after a segment gives the
		// next segment's length. Once a part is used up, the second part is loaded with its own
		// starting length and key.
		if (encodedLength > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 51;
						break;
					case 1:
						mask = 1;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 73;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 96;
						break;
					default:
						mask = 89;
						break;
				}
				// Each char is XORed with key^mask, where mask cycles through seven values by
				// index modulo 7.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			// Stops after the second part. Otherwise pos is reset to -1 so that the next pass
			// starts at index 0 of the new part.
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = 7;
			key = 56;
			lastPart = true;
			pos = -1;
		}
		stringTable = table;
    }

	// -----------------------------------------------------------------------

	public RestApiException(String message) {
		// No detail and status 400, routed through the private constructor that builds the JSON
		// body.
		this(message, (Object) null, HttpStatus2.CODE_400_BAD_REQUEST);
	}

	public RestApiException(String message, HttpStatus2 statusCode) {
		this(message, (Object) null, statusCode);
	}

	public RestApiException(String message, Object detail) {
		this(message, detail, HttpStatus2.CODE_400_BAD_REQUEST);
	}

	private RestApiException(String message, Object detail, HttpStatus2 statusCode) {
		// Example: message "bad" with detail 7 gives exception text "bad\n7" and a body holding
		// the message plus a detail property "7".
		this(message, detail, buildErrorJson(message, detail), statusCode);
	}

	protected static JsonObject buildErrorJson(String message, Object detail) {
		JsonObject json = new JsonObject();
		json.addProperty(stringTable[5], stringTable[9]);
		json.addProperty(stringTable[3], message);
		// A null detail leaves the detail property out, so the text "null" is never written.
		if (detail != null) {
			json.addProperty(stringTable[6], "" + detail);
		}

		return json;
	}

	public RestApiException(JsonObject json) {
		this(json, HttpStatus2.CODE_400_BAD_REQUEST);
	}

	private RestApiException(JsonObject json, HttpStatus2 statusCode) {
		// The exception message is the compact JSON text itself, since no separate message string
		// exists here.
		super(JsonUtil.toCompactString(json));
		this.json = JsonUtil.deepCopy(json);
		this.statusCode = statusCode;
	}

	protected RestApiException(String message, Object detail, JsonObject json, HttpStatus2 statusCode) {
		// The detail is appended after a newline only when present, so a null detail leaves the
		// message as given.
		super(message + (detail == null ? "" : "\n" + detail));
		this.json = JsonUtil.deepCopy(json);
		this.statusCode = statusCode;
	}

	public RestApiException(String message, Throwable cause) {
		this(message, cause, (Object) null);
	}

	/**
	 * Keeps the cause as the chained throwable but reports status 400 regardless of the cause.
	 */
	public RestApiException(String message, Throwable cause, Object detail) {
		super(message, cause);
		this.json = buildErrorJson(message, detail);
		this.statusCode = HttpStatus2.CODE_400_BAD_REQUEST;
	}

	/** 
	 * Takes over the JSON body and status code of the cause. 
	 */
	public RestApiException(String message, RestApiException cause) {
		// Joins both messages with a table separator. The status is taken from the cause rather
		// than reset to 400.
		super(message + stringTable[10] + cause.getMessage(), cause);
		this.json = cause.toJson();
		this.statusCode = cause.statusCode;
	}

	// -----------------------------------------------------------------------

	public JsonObject toJson() {
		// With no body held, a new object holding a prefixed message is built on each call.
		if (json != null) {
			return json;
		} else {
			JsonObject r = new JsonObject();
			r.addProperty(stringTable[0], stringTable[4] + getMessage());
			return r;
		}
	}

	public String toJsonString() {
		return JsonUtil.toCompactString(toJson());
	}

	public HttpResponse2 toResponse() {
		return HttpResponse2.textWithStatus(
				statusCode,
				JsonUtil.serialize(toJson(), true, true));
	}

	public final RestApiException withDetails(JsonElement details) {
		// Null details return this exception as it is. Because toJson hands out the held object,
		// the details property is written into this exception's own body before any copy is made.
		if (details == null) return this;
		final JsonObject j = toJson();
		j.add(stringTable[7], details);
		// For an exact RestApiException this is a new instance built from j. For subclasses
		// copyWith returns this, so r is the same object, now carrying the extended body.
		final RestApiException r = copyWith(j);

		// Ensure stack trace is carried over
		r.setStackTrace(getStackTrace());

		return r;
	}

	/**
	 * The details that {@link #withDetails(JsonElement)} added, as compact JSON text; null when there are none.
	 */
	public String getDetails() {
		// Reads the property written by withDetails; a missing property or a missing body both
		// give null.
		final JsonElement details = json == null ? null : json.get(stringTable[7]);
		return details == null ? null : JsonUtil.toCompactString(details);
	}

	public RestApiException copyWith(JsonObject json) {
		// Exact class check: subclasses get themselves back unless they override copyWith.
		if (RestApiException.class == getClass()) { return new RestApiException(json); }
		return this;
	}

	// --- factories, with type and detail information  --------------------------

	public static RestApiException forModule(Class<? extends Bean> beanType, String note, String message) {
		String typeName = BeanJsonUtil.typeNameOf(beanType);
		// Joins the message, a table separator, the type name and the note, with no space inserted
		// before the note.
		return new RestApiException(message + stringTable[2] + typeName + "" + note);
	}

	public static <T> RestApiException withEntries(
			String errorMessage,
			JsonElement errorDetails,
			BeanType<T> entryType,
			Object note,
			Map<BeanType, RestApiException> entryErrors) {
		// Common fields come first. The per-entry table is then nested under its own property,
		// keyed by each BeanType signature.
		final JsonObject o = buildJson(errorMessage, errorDetails, entryType, note);

		JsonObject table = new JsonObject();
		o.add(stringTable[11], table);
		String[] source = getStringTable();
		for (Map.Entry<BeanType, RestApiException> entry : entryErrors.entrySet()) {
			// JsonObject.add replaces an existing member, so when two signatures repeat, the last
			// entry wins.
			table.add(entry.getKey().getSignature(), entry.getValue().toJson());
			// Without a string table source only the first entry is added
			if (source == null) {
				break;
			}
		}

		return new RestApiException(o);
	}

	public static <T> RestApiException withClassEntries(
			String errorMessage,
			JsonElement errorDetails,
			BeanType<T> entryType,
			Object note,
			Map<Class<? extends Bean>, RestApiException> entryErrors) {
		final JsonObject o = buildJson(errorMessage, errorDetails, entryType, note);

		String[] source = getStringTable();
		JsonObject table = new JsonObject();
		o.add(stringTable[14], table);
		for (Map.Entry<Class<? extends Bean>, RestApiException> entry : entryErrors.entrySet()) {
			// Keys are type names from BeanJsonUtil, so two classes with the same name keep only
			// the later error.
			table.add(BeanJsonUtil.typeNameOf(entry.getKey()), entry.getValue().toJson());
			// Without a string table source only the first entry is added
			if (source == null) {
				break;
			}
		}

		return new RestApiException(o);
	}

	public static <T> RestApiException withElement(
			String errorMessage,
			JsonElement errorDetails,
			BeanType<T> entryType,
			Object note) {
		final JsonObject o = buildJson(errorMessage, errorDetails, entryType, note);

		return new RestApiException(o);
	}

	private static <T> JsonObject buildJson(
			String errorMessage,
			JsonElement errorDetails,
			BeanType<T> entryType,
			Object note) {
		JsonObject r = new JsonObject();
		// entryType must be non-null because its signature is read unconditionally. errorDetails
		// is added as given, and Gson stores a null value as JsonNull.
		r.addProperty(stringTable[15], errorMessage);
		r.addProperty(stringTable[1], entryType.getSignature());
		if (note != null) {
			r.addProperty(stringTable[12], "" + note);
		}
		r.add(stringTable[16], errorDetails);

		return r;
	}

	public static <T> RestApiException forEndpoint(String message, BeanType<T> endpointType, Object detail) {
		final String signature = endpointType.getSignature();
		// The signature is wrapped between two table strings ahead of the message, and the detail
		// then goes through the 400 constructor, which appends it after a newline.
		return new RestApiException(
				stringTable[13] + signature + stringTable[8] + message + "",
				detail);
	}

    public static void setStringTable(String[] strings) {
        stringTableSource = strings;
    }

    public static String[] getStringTable() {
        return stringTableSource;
    }
}

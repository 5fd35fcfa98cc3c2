/*
 * Carries a query validation error with optional structured details, an error code and a detail
 * string. copyWith returns a new error holding a different source JSON while keeping all three of
 * these values.
 */
package com.quarelia.queryapi;

import com.google.gson.JsonObject;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.ValidatingRestException;

public class QueryApiError extends ValidatingRestException {

	private final QueryApiErrorDetails source;
	
	public final ErrorCode field;
	public final String detail;
	
	public QueryApiError(String message, QueryApiErrorDetails source) {
		this(message, source, null, null);
	}
	
	/**
	 * The details-only and code-with-detail constructors leave the other pair null; callers must
	 * check for null.
	 */
	public QueryApiError(String message, ErrorCode field, String detail) {
		this(message, null, field, detail);
	}
	
	public QueryApiError(String message, QueryApiErrorDetails source, ErrorCode field, String detail) {
		super(message);
		this.source = source;
		this.field = field;
		this.detail = detail;
	}
	
	/**
	 * Used only by copyWith: the new JSON goes to the superclass while details, code and detail
	 * are taken from the error being copied.
	 */
	private QueryApiError(String message, JsonObject sourceJson, QueryApiError old) {
		super(message, sourceJson);
		this.source = old.source;
		this.field = old.field;
		this.detail = old.detail;
	}
	
	@Override
	public RestApiException copyWith(JsonObject source) {
		return new QueryApiError(getMessage(), source, this);
	}
	
	public QueryApiErrorDetails getSource() {
		// Returns what BeanUtils3.copyOf gives for the stored details, not the field itself.
		return BeanUtils3.copyOf(this.source);
	}
	
}

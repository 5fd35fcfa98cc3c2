/*
 * Token authentication for HTTP requests: a header name and a token are stored and copied as a
 * bean. When a request is set up, the pair is added to the outgoing header map. Equality and
 * hashing use only these two fields.
 */
package com.quarelia;

import java.util.LinkedHashMap;

import org.apache.http.impl.client.HttpClientBuilder;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Secret;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.util.AppException;

/**
 * A pre-issued token sent in a request header that the user names.
 */
@TypeInfo(group = "DataManagerApi", value = "TokenHttpRequestAuthenticationOptions", description = "Token")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class TokenHttpRequestAuthenticationOptions extends HttpRequestAuthenticationOptions {

	@ColumnSpec(label = "Header name")
	public String headerName;

	@ColumnSpec(label = "Token", type = FieldType2.PASSWORD)
	@Secret
	public String token;

	public TokenHttpRequestAuthenticationOptions() {
	}

	/**
	 * Copy constructor used by copy(); the superclass part is copied first, then both fields. The
	 * marker argument is not used.
	 */
	public TokenHttpRequestAuthenticationOptions(TokenHttpRequestAuthenticationOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.headerName = copyFrom.headerName;
		this.token = copyFrom.token;
	}

	/**
	 * Leaves the client builder as it is and only adds headerName -> token to outOptions. If
	 * either value is null, nothing is added. An existing entry with the same name is replaced.
	 */
	@Override
	public void configureClient(HttpClientBuilder clientBuilder, LinkedHashMap<String, String> outOptions) throws AppException {
		if (headerName != null && token != null) {
			outOptions.put(headerName, token);
		}
	}

	/**
	 * Ignores the nested-result policy and compares the same two fields as fieldsEqual(Bean).
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		return fieldsEqual(obj);
	}

	/**
	 * Casts without checking, so a bean of any other class throws ClassCastException. Both fields
	 * are compared with Objects.equals, so two nulls count as equal.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		TokenHttpRequestAuthenticationOptions other = (TokenHttpRequestAuthenticationOptions) obj;
		return java.util.Objects.equals(headerName, other.headerName) && java.util.Objects.equals(token, other.token);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Uses the same two fields as fieldsEqual, so beans that compare equal also hash alike.
		return java.util.Objects.hash(headerName, token);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TokenHttpRequestAuthenticationOptions(this, null);
	}
}

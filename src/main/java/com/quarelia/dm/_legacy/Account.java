package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

import org.json.JSONObject;

/**
 * An account of a remote service: the one that the signed-in connection belongs to
 * ({@link OAuthRestClient#getAccount}).
 */
public class Account extends AbstractEntity {

	/** The names of the id and name in the service's JSON description of an account. */
	private static final String ID = "id", NAME = "name";

	public Account() {
	}

	public Account(final String entityId, final String entityName) {
		this.entityId = entityId;
		this.entityName = entityName;
	}

	public Account(final JSONObject json) {
		this(json.optString(ID, null), json.optString(NAME, null));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new Account(this, null);
	}

	public Account(final Account copyFrom, final ArgumentHolder call) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final Account copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}
}

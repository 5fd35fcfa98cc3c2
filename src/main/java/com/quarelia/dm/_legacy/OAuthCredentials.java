/*
 * Extends an OAuth token with a session handle. The three-argument constructor fills the inherited
 * access token and token secret. Equality, hashing and copying handle the superclass fields first,
 * then the handle.
 */
package com.quarelia.dm._legacy;

import com.quarelia.OAuthTokenBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class OAuthCredentials extends OAuthTokenBase<NamedSetting, OAuthCredentials> {

	public String sessionHandle;

	public OAuthCredentials() {
	}

	public OAuthCredentials(String accessToken, String tokenSecret, String sessionHandle) {
		this.accessToken = accessToken;
		this.tokenSecret = tokenSecret;
		this.sessionHandle = sessionHandle;
	}

//vgen

	@MethodAnnotation()
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) return false;
		final OAuthCredentials other = (OAuthCredentials) obj;
		// Two null handles are equal through the reference check; one null and one non-null are
		// not.
		if (sessionHandle != other.sessionHandle && (sessionHandle == null || other.sessionHandle == null || !sessionHandle.equals(other.sessionHandle))) return false;
		return true;
	}

	@MethodAnnotation()
	@Override
	public boolean equalsValue(final Bean obj) {
		if (!super.equalsValue(obj)) return false;
		final OAuthCredentials other = (OAuthCredentials) obj;
		if (sessionHandle != other.sessionHandle && (sessionHandle == null || other.sessionHandle == null || !sessionHandle.equals(other.sessionHandle))) return false;
		return true;
	}

	@MethodAnnotation()
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		// A null handle contributes 0 to the hash.
		hashCode = (31 * hashCode) + (sessionHandle == null ? 0 : sessionHandle.hashCode());
		return hashCode;
	}

	/**
	 * deepCopyArgument is not read; the handle is a string reference copied as it is.
	 */
	public OAuthCredentials(OAuthCredentials copyFrom, ArgumentHolder deepCopyArgument) {
		super(copyFrom, null);
		this.sessionHandle = copyFrom.sessionHandle;
	}
	
	@MethodAnnotation()
	protected void copyFieldsFrom(final OAuthCredentials copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.sessionHandle = copyFrom.sessionHandle;
	}
	
	@MethodAnnotation()
	@Override
	public Bean copy() {
		// Copies through the copy constructor, keeping the inherited token fields and the handle.
		return new OAuthCredentials(this, null);
	}
	//vgen

}

/*
 * Connection details extended with a server choice and a security token, taking part in the bean
 * framework's equivalence, hashing and copying. Each of those operations runs the
 * ConnectionDetails version first and then handles the two added fields. Readers of the server
 * should go through getServer, which turns an unset server into PRODUCTION.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeAnnotation;
import com.quarelia.datamodel.ConnectionDetails;

@TypeAnnotation
public class ServerConnectionSettings extends ConnectionDetails {


	/**
	 * Null means unset. getServer maps it to PRODUCTION, but equivalence and hashing use the raw
	 * field value.
	 */
	public LegacyServerType server = null; // PRODUCTION is default

	public String securityToken;


	public ServerConnectionSettings() {}


	public LegacyServerType getServer() {
		return server!=null ? server : LegacyServerType.PRODUCTION;
	}




	///////////////////////////////////////////////////////////////////////
	//
	// HASHCODE, EQUALITY
	//
	///////////////////////////////////////////////////////////////////////

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj, NullResultPolicy nullPolicy) {
		if (!super.isEquivalentTo(obj,nullPolicy)) return false;

		ServerConnectionSettings casted = ((ServerConnectionSettings)obj);
		// Enum constants are compared by reference, so a null server and an explicit PRODUCTION
		// are not equivalent here, even though getServer returns the same value for both.
		if (server != casted.server)
			return false;
		// Passes when both tokens are null or are equal strings; if exactly one is null, the
		// result is false.
		if (!(securityToken != casted.securityToken && (securityToken == null || (casted.securityToken == null || !securityToken.equals(casted.securityToken)))))
			return true;
		
		return false;
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj) {
		if (!super.isEquivalentTo(obj)) return false;

		ServerConnectionSettings casted = ((ServerConnectionSettings)obj);
		if (server != casted.server)
			return false;
		if (!(securityToken != casted.securityToken && (securityToken == null || (casted.securityToken == null || !securityToken.equals(casted.securityToken)))))
			return true;
		
		return false;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		// Uses ordinal rather than Enum.hashCode, which is identity-based. Null gives 0, the same
		// value as the first constant.
		hash = hash * 31 + (server == null ? 0 : server.ordinal());
		hash = hash * 31 + (securityToken == null ? 0 : securityToken.hashCode());
		return hash;
	}




	// COPY CONSTRUCTOR
	///////////////////////////////////////////////////
	public ServerConnectionSettings(ServerConnectionSettings copyFrom, ArgumentHolder argumentHolder) {
		super(copyFrom, null);
		// Both fields are shared by reference: the token is an immutable String and the server an
		// enum constant.
		server = copyFrom.server;
		securityToken = copyFrom.securityToken;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ServerConnectionSettings copyFrom) {
		super.copyFieldsFrom(copyFrom);
		server = copyFrom.server;
		securityToken = copyFrom.securityToken;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ServerConnectionSettings(this, null);
	}

}

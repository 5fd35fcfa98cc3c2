/*
 * Holds the service account's principal name and password as two plain strings, both null in a new
 * instance. A copy shares both strings with its source.
 */
package com.quarelia.ent.omniserver.security.provider.spnego.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

/**
 * The Kerberos service account with which the server accepts SPNEGO sign-ins.
 */
@TypeInfo(group = "folderconfig", value = "spnegoSettings")
public class SpnegoSettings extends Bean<SpnegoSettings> {

	public String principalName;
	public String password;

	public SpnegoSettings() {
		this.principalName = null;
		this.password = null;
	}

	/**
	 * The marker is not read; it only tells this constructor apart from the default one.
	 */
	public SpnegoSettings(SpnegoSettings copyFrom, ArgumentHolder marker) {
		this.principalName = copyFrom.principalName;
		this.password = copyFrom.password;
	}

	@Override
	public Bean copy() {
		return new SpnegoSettings(this, null);
	}
}

package com.quarelia.ent.omniserver.security.provider.spnego.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

/**
 * The Kerberos name of a user whom an SPNEGO mechanism admits.
 */
@TypeInfo(group = "folderconfig", value = "userName")
public class UserName extends Bean<UserName> {

	public String userName;

	public UserName() {
		this.userName = null;
	}

	public UserName(UserName copyFrom, ArgumentHolder marker) {
		this.userName = copyFrom.userName;
	}

	@Override
	public Bean copy() {
		return new UserName(this, null);
	}
}

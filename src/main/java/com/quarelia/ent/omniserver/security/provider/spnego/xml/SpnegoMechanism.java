/*
 * Keeps the Kerberos user names that an SPNEGO mechanism admits. A new mechanism starts with an
 * empty list, and a copy gets its own list and its own UserName entries.
 */
package com.quarelia.ent.omniserver.security.provider.spnego.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;

import java.util.ArrayList;

/**
 * Signs users in through SPNEGO (Kerberos) and admits those named in its list.
 */
@TypeInfo(group = "folderconfig", value = "spnegoMechanism")
@TypeLabel("SPNEGO")
public class SpnegoMechanism extends Mechanism {

	public ArrayList<UserName> userNames;

	public SpnegoMechanism() {
		this.userNames = new ArrayList<>();
	}

	public SpnegoMechanism(SpnegoMechanism copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
		// A null list stays null in the copy, and null entries stay null, so the copy keeps the
		// source's shape.
		if (copyFrom.userNames == null) {
			this.userNames = null;
		} else {
			this.userNames = new ArrayList<>();
			for (UserName u : copyFrom.userNames) {
				this.userNames.add(u == null ? null : new UserName(u, null));
			}
		}
	}

	@Override
	public boolean isEmpty3() {
		// A missing list counts as empty, the same as a list with no entries.
		return userNames == null || userNames.isEmpty();
	}

	@Override
	public Bean copy() {
		return new SpnegoMechanism(this, null);
	}
}

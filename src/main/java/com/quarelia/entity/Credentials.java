package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

/**
 * A user of a list of users: the name, and the password as a hash made with the given algorithm.
 */
@TypeInfo(group = "folderconfig", value = "credentials")
public class Credentials extends Bean<Credentials> {

	public String username;
	/** The hash of the password. */
	public String password;
	public HashAlgorithm type;

	public Credentials() {
		this.username = null;
		this.password = null;
		this.type = HashAlgorithm.BCRYPT;
	}

	public Credentials(String username, String passwordHash, HashAlgorithm type) {
		this.username = username;
		this.password = passwordHash;
		this.type = type;
	}

	public Credentials(Credentials copyFrom, ArgumentHolder marker) {
		this.username = copyFrom.username;
		this.password = copyFrom.password;
		this.type = copyFrom.type;
	}

	@Override
	public Bean copy() {
		return new Credentials(this, null);
	}
}

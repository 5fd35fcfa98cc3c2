package com.quarelia.entity;

import com.quarelia.bean.Transformer2;
import com.quarelia.util.HashUtil;

import org.mindrot.jbcrypt.BCrypt;

/**
 * How a stored user password is hashed: MD5 (hex digest, older user lists) or bcrypt.
 * getValue() gives the transformer that turns a plain password into the stored hash.
 */
public enum HashAlgorithm {
	MD5(HashUtil::digestHex),
	BCRYPT(plain -> BCrypt.hashpw(plain, BCrypt.gensalt()));

	private final Transformer2 hasher;

	HashAlgorithm(Transformer2 hasher) {
		this.hasher = hasher;
	}

	public Transformer2 getValue() {
		return hasher;
	}
}

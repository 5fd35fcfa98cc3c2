package com.quarelia.entity;

/**
 * How a stored user password is hashed: MD5 (hex digest, older user lists) or bcrypt.
 */
public enum HashAlgorithm {
	MD5,
	BCRYPT
}

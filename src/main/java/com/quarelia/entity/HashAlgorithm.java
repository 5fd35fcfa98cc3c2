package com.quarelia.entity;

/**
 * How the password of a listed user is hashed.
 */
public enum HashAlgorithm {
	MD5,
	BCRYPT
}

package com.quarelia.entity;

/**
 * Where a served resource comes from: the class path or the local file system.
 */
public enum ResourceKind {
	CLASSPATH,
	LOCAL
}

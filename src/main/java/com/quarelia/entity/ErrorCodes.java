package com.quarelia.entity;

/**
 * Why a requested resource path was refused: no such resource, a malformed path, a path outside
 * the served folder, a reserved or illegal path segment, or access denied.
 */
public enum ErrorCodes {
	ABSENT,
	MALFORMED_PATH,
	OUTSIDE_DOOR,
	RESERVED_OR_ILLEGAL_SEGMENT,
	FORBIDDEN
}

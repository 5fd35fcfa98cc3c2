package com.quarelia.datamodel;

/**
 * The kind of value a {@link TypedKey} names ({@link SystemConstants}): the only kind the code names is a MIME type.
 * (com.quarelia.ValueKind and the util/restapi ValueKind enums are kinds of other things.)
 */
public enum ValueKind {
	MIME_TYPE
}

package com.quarelia.ent.omniserver.xml;

/**
 * How the server sends its mail, as its configuration keeps it.
 */
public enum ServerMailType {
	SMTP,
	MICROSOFT_365
}

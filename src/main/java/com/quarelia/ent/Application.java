package com.quarelia.ent;

/**
 * A permission of a group of users in a folder: granted, refused, or as users who have not signed in have it.
 */
public enum Application {
	TRUE,
	FALSE,
	INHERIT_FROM_ANONYMOUS
}

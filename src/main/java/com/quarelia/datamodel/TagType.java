package com.quarelia.datamodel;

/**
 * The kind of tags taken from a message's text: the users it names or its hashtags.
 */
enum TagType {
	USERTAGS,
	HASHTAGS
}

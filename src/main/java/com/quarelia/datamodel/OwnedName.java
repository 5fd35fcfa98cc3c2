/*
 * Pairs a message role with a name as one immutable value.
 */
package com.quarelia.datamodel;

import com.quarelia.MessageRole;

final class OwnedName {
	final MessageRole owner;
	final String name;
	OwnedName(MessageRole owner, String name) {
		this.owner = owner;
		this.name = name;
	}
}

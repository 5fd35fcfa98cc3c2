/*
 * Holds a value owner and name with its creation and expiry times, all in final package-visible
 * fields.
 */
package com.quarelia.entity;

import com.quarelia.ValueOwner;
final class TimedValue {
	final ValueOwner owner;
	final String name;
	final long createdAt;
	final long expiresAt;

	TimedValue(ValueOwner owner, String name, long createdAt, long expiresAt) {
		this.owner = owner;
		this.name = name;
		this.createdAt = createdAt;
		this.expiresAt = expiresAt;
	}
}

package com.quarelia.datamodel;

/**
 * The key under which {@link IdRegistry} keeps the checksum of a result: the id of the selection and the
 * position it was read at.
 */
final class EntryKey {

	final String id;

	final Position2 position;

	EntryKey(String id, Position2 position) {
		this.id = id;
		this.position = position;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EntryKey)) return false;
		final EntryKey other = (EntryKey) obj;

		return com.quarelia.util.ValueUtils.equalObjects(this.id, other.id)
				&& com.quarelia.util.ValueUtils.equalObjects(this.position, other.position);
	}

	@Override
	public int hashCode() {
		int result = 23;
		result = com.quarelia.util.HashUtil.hashObject(result, id);
		result = com.quarelia.util.HashUtil.hashObject(result, position);
		return result;
	}
}

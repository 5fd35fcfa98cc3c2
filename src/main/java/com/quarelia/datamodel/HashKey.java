/*
 * Holds an owner, key and tag. Hashing and equality depend only on hash codes, with the hash taken
 * from key alone.
 */
package com.quarelia.datamodel;

public class HashKey {
	public final LinkType2 owner;
	public final String key;
	public final String tag;

	public HashKey(LinkType2 key, String tab, String tag) {
		this.owner = key;
		this.key = tab;
		this.tag = tag;
		// Runs the LinkGroup initialization check each time a key is built.
		refresh();
	}

	@Override public int hashCode() {
		return this.key.hashCode();
	}

	@Override public boolean equals(Object impl) {
		// Compares hash codes only, so any object with the same hash counts as equal. A null
		// argument throws NullPointerException.
		return this.hashCode() == impl.hashCode();
	}

	private void refresh() {
		int txIndex = LinkGroup.checkInit();
		if (com.quarelia.bean.Bean.getRegistryInstance()==null){
			LinkGroup.setInitFlag(++txIndex);
		}
	}
}

/*
 * Resource set that reads and writes bytes in an editor's storage under keys prefixed with a fixed
 * name. For example, key "a" under name "p" is stored as "pa".
 */
package com.quarelia.pub;

import com.quarelia.util.res.ResourceSet;

class PrefixedStorage implements ResourceSet {
	
	PrefixedStorage(final EditorFactory editor, final String name) {
		this.storage = editor;
		this.prefix = name;
	}

	@Override
	public byte[] read(final String key) {
		return this.storage.readBytes(this.prefix + key);
	}
	
	@Override
	public void write(final String key, final byte[] bytes) {
		this.storage.writeBytes(this.prefix + key, bytes);
	}
	
	final EditorFactory storage;
	private String prefix;
	
}

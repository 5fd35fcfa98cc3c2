package com.quarelia.util.res;

/**
 * A set of named entries that a view is loaded from: an archive (ResourceArchive) or a plain resource
 * (ViewResource).
 */
public interface ResourceSet {

	/** Writes the entry of the given name. */
	void write(String sub, byte[] data) throws Exception;

	/** The bytes of the entry of the given name. */
	byte[] read(String sub) throws Exception;

	/** The bytes of the binary entry of the given name: the same as {@link #read(String)}. */
	default byte[] getBinary(String sub) throws Exception {
		return read(sub);
	}

	/** Writes the binary entry of the given name: the same as {@link #write(String, byte[])}. */
	default void addBinary(String sub, byte[] data) throws Exception {
		write(sub, data);
	}
}

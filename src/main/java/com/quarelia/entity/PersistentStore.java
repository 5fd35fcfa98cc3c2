package com.quarelia.entity;

/**
 * A bean of the admin app that stands for a part of the server's configuration: it is filled from the stored
 * part, and builds the stored part back.
 *
 * @param <T> the stored part
 */
public interface PersistentStore<T> {

	/** Takes over the values of the stored part. */
	void readFromPersistence(T stored, RefreshOwner owner);

	/** Builds the stored part from the values of this bean. */
	T load(RefreshOwner owner);
}

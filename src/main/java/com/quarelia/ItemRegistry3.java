/*
 * Declares a registry of Project items keyed by BlockEntry: items are looked up, opened by name or
 * resource, attached in several sync modes, touched, released, saved and watched through typed
 * listeners. One shared implementation is built once by starting up a new ResourceCache, and every
 * public constant below refers to that same object. The default methods only fill fixed arguments
 * into the abstract ones, or turn a null lookup into a boolean.
 */
package com.quarelia;

import java.util.List;
import java.util.function.Consumer;

@Implementations({ResourceCache.class, HandlerRegistry.class})
public interface ItemRegistry3 {

	
	void reload();
	
	Project getItem(BlockEntry key) throws CancelledException, ProjectNotFoundException;
	
	Project findItem(BlockEntry key);	
		
	Project openResource(com.quarelia.util.res.Resource r);
	
	List<BlockEntry> getKeys();

	Project getItemByName(String name) throws CancelledException, ProjectNotFoundException, ApplicationException;

	boolean containsItem(BlockEntry key);
	
	Project openByName(String name) throws ResourceNotFoundException, CancelledException, ProjectNotFoundException;
	

	default void attach(BlockEntry key) {
		// A plain attach always passes the mode returned by ChangeResult.deleted().
		attachWithMode(key, ChangeResult.deleted());
	}

	void attachWithMode(BlockEntry key, ChangeResult mode);

	void attachWithOptions(BlockEntry key, SyncMode rv, boolean fullLibrary);
	
	default void attachBidirectional(BlockEntry key) {
		// Bidirectional attach is attachWithOptions with the normal bidirectional sync mode and
		// fullLibrary set to false.
		attachWithOptions(key, SyncMode.NORMAL_BIDIRECTIONAL, false);
	}
	
	
	void setAutoSave(boolean val);
	
	boolean hasChanges();

	void save();

	void touch(BlockEntry key, long flags);
	
	void detach(BlockEntry key);
	
	void setValue(String name, ModeConfig value);
	
	void release2(BlockEntry key);
	
	// Built while the interface is being initialized, so the object returned by startUp is the
	// instance that every alias shares.
	public static final ItemRegistry3 DEFAULT_INSTANCE = new ResourceCache().startUp();

	// The callers reach the same shared registry under these names.
	public static final ItemRegistry3 INSTANCE = DEFAULT_INSTANCE;
	public static final ItemRegistry3 instance = DEFAULT_INSTANCE;
	public static final ItemRegistry3 registry = DEFAULT_INSTANCE;
	public static final ItemRegistry3 REGISTRY = DEFAULT_INSTANCE;
	
	<T,E extends Exception> T withItem(final BlockEntry key, final com.quarelia.util.Task5<T,E> implementation, boolean edit) throws E;

	<E extends AbstractTask> void addListener(Acceptor<E> listener);

	<E extends AbstractTask> void addTypedListener(Class<E> cls, Acceptor<E> listener);

	void removeListener(AbstractTask listener);

	// Returns true only when findItem gives a non-null Project and the consumer has run on it; a
	// null result skips the consumer and returns false.
	default boolean ifPresent(BlockEntry k, Consumer<Project> consumer) {
		Project g = findItem(k);
		if (g!=null) {
			consumer.accept(g);
			return true;
		} else {
			return false;
		}
	}

	int countReferences(BlockEntry key);

	void release(BlockEntry key);

	void register(String uri, ModeConfig modeConfig);
	
}

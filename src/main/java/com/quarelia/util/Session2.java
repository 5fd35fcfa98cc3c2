package com.quarelia.util;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public interface Session2<A extends Chain<A, B>, B extends HashedValue<A, B>> {
	CacheSupport getCacheSupport();

	/** The model that the value is produced from. */
	Object getModel();

	/** Enables or disables the production of the value. */
	void setEnabled(boolean enabled);
	
	B getHashed();
	
	CacheState getState();
	A getRoot();
	
	A getCurrent();
	
	public A acquire(TaskNode listener, boolean statsPath) throws ContextualException, Diagnostics2;
	
	ContextualException getError();

	void clearError();

	boolean invalidate(boolean flush);

	/** Clears the value together with its disk cache ({@link #invalidate(boolean)}), so that it is produced afresh. */
	default boolean invalidate() {
		return invalidate(true);
	}

	void evict();
	
	boolean isReady(boolean loadingMarkerReady);
	
	void start();
	
	void stop();
	
	void setRoot(A root);

	/** Puts an opened value in this entry ({@link #setRoot}), so that the next acquires take it. */
	default void add(A value) {
		setRoot(value);
	}
	
	void addListener(ResultListener<A,B> listener);
	
	void removeListener(ResultListener<A,B> listener);
	
	void clearListener(ResultListener<A,B> except);
	
	ResultListener<A,B>[] getListeners();
	
	void addSource(ImageListenerSource source);
	
	void removeSource(ImageListenerSource source);
	
	ImageListenerSource[] getSources();
	
	TaskNode getModelListener();
	
	Session2<?, ?> getParent();
	
	List<Session2<?, ?>> getChildren();
	
	Set<Session2<?, ?>> getConnected();
	
	LinkedHashSet<CacheListener> getCacheListeners();
	
	void await() throws InterruptedException;
	
	Integer getCount();
	
	CacheMode getMode();
	
	boolean matches(boolean dependentsOnly);
}

package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A kind of view, known by its type name: the selection classes that its views are made of, which each kind
 * registers ({@link #registerView()}) when it is made.
 */
public abstract class ViewSpec {

	public final String name;
	public final String label;
	private final List<Class<?>> selectionClasses = new ArrayList<Class<?>>();

	protected ViewSpec(final String name) {
		this(name, name);
	}

	protected ViewSpec(final String name, final String label) {
		this.name = name;
		this.label = label;
		registerView();
	}

	/** Registers the selection classes of the kind's views ({@link #register(Class)}). */
	protected abstract void registerView();

	/** Adds a selection class to those that the kind's views are made of. */
	protected void register(final Class<?> selectionClass) {
		selectionClasses.add(selectionClass);
	}

	/** The selection classes that the kind's views are made of. */
	public List<Class<?>> getSelectionClasses() {
		return Collections.unmodifiableList(selectionClasses);
	}
}

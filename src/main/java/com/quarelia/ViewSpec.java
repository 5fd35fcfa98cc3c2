package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A kind of view, and the settings of the AI integration that makes views (the dashboard chat session reads them
 * under this name: they are {@link ReportAiSettings}').
 * <p>
 * As a kind of view it is known by its name, and holds the selection classes that its views are made of; each kind
 * registers them ({@link #registerView()}) when it is made.
 */
public abstract class ViewSpec extends ReportAiSettings {

	private final String viewName;
	private final String viewLabel;
	private final List<Class<?>> selectionClasses = new ArrayList<Class<?>>();

	protected ViewSpec(final String name) {
		this(name, name);
	}

	protected ViewSpec(final String name, final String label) {
		this.viewName = name;
		this.viewLabel = label;
		registerView();
	}

	/** Registers the selection classes of the kind's views ({@link #register(Class)}). */
	protected abstract void registerView();

	/** Adds a selection class to those that the kind's views are made of. */
	protected void register(final Class<?> selectionClass) {
		selectionClasses.add(selectionClass);
	}

	/** The name of the kind of view. */
	public String getViewName() {
		return viewName;
	}

	/** The label of the kind of view. */
	public String getViewLabel() {
		return viewLabel;
	}

	/** The selection classes that the kind's views are made of. */
	public List<Class<?>> getSelectionClasses() {
		return Collections.unmodifiableList(selectionClasses);
	}
}

package com.quarelia.pub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The views that a session shows (ViewDialog looks among them for a details view that already shows a row).
 */
public class SessionViews {

	private final List<SessionView> items;

	public SessionViews(final Collection<? extends SessionView> views) {
		this.items = new ArrayList<SessionView>(views);
	}

	/** The views, in the order they were given. */
	public List<SessionView> getItems() {
		return Collections.unmodifiableList(items);
	}
}

package com.quarelia.standardviews;

import com.quarelia.Resource2;

/**
 * The application's context as the standard views read it: the resource the program works in
 * (the document the views are opened from) and the application settings the views' tools follow.
 */
public class AppContext2 {

	/** The application's one context. */
	public static final AppContext2 instance = new AppContext2();

	/** The settings of the application that the views' tools read. */
	public static class Settings {
		private boolean hoverEnabled = true;

		/** Whether the tools pick up the item under the mouse while it moves. */
		public boolean isHoverEnabled() {
			return this.hoverEnabled;
		}

		public void setHoverEnabled(boolean hoverEnabled) {
			this.hoverEnabled = hoverEnabled;
		}
	}

	private final Settings settings = new Settings();
	private Resource2 currentResource;

	public static AppContext2 current() {
		return instance;
	}

	public Settings getSettings() {
		return this.settings;
	}

	/** The resource the application has open, which a document's links are resolved against; null when none. */
	public Resource2 getCurrentResource() {
		return this.currentResource;
	}

	public void setCurrentResource(Resource2 currentResource) {
		this.currentResource = currentResource;
	}
}

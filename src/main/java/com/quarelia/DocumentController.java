package com.quarelia;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Starts the document of a view as a kind of document ({@link ViewDriver#getController()}; MapViewPlugin opens a new
 * map so): the kind, the version of its format, the document it was made from (none for a new one) and the settings
 * it starts with. There is one controller for each view.
 */
public class DocumentController {

	private static final Map<ViewDriver, DocumentController> controllers = new WeakHashMap<ViewDriver, DocumentController>();

	private Object kind;
	private int version;
	private Object source;
	private final Map<String, Object> settings = new LinkedHashMap<String, Object>();

	/** The controller of the view, made on first use. */
	static synchronized DocumentController of(final ViewDriver view) {
		DocumentController controller = controllers.get(view);
		if (controller == null) {
			controller = new DocumentController();
			controllers.put(view, controller);
		}
		return controller;
	}

	/** Starts the document as the given kind in the given format version, made from the source (null: new), with the defaults as its settings. */
	public synchronized void init(final Object kind, final int version, final Object source, final Map<String, ?> defaults) {
		this.kind = kind;
		this.version = version;
		this.source = source;
		this.settings.clear();
		if (defaults != null) {
			this.settings.putAll(defaults);
		}
	}
}

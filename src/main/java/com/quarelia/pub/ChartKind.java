package com.quarelia.pub;

/**
 * The kinds of view versions and chart layouts. The id of a kind is the id under which a view
 * version is registered and saved, and the key of its label.
 */
public enum ChartKind {

	DEFAULT,
	STANDARD,
	GENERAL,
	LATEST,
	CAPTION,
	COMBO,
	CONSTANT,
	DESCRIPTION,
	EDITOR,
	FALLBACK,
	LABEL,
	NUMBER,
	PAIR,
	PANEL,
	PATH,
	RELEASE,
	SLIDER,
	STRING_TABLE,
	TOGGLE,
	TOOLTIP,
	TREE,
	VERSION,
	ZOOM,
	TABLE,
	PIVOT,
	CONTENT,
	SESSION,
	DETAILS,
	PIE,
	LINE,
	SCATTER,
	REGRESSION,
	NETWORK,
	UNIQUE_VALUES,
	/** The link of the window that shows the data of a view (WindowActionsHandler). */
	displayName,
	/** The link of the window that shows a view's context at its end time (WindowActionsHandler). */
	endTime;

	private static int baseIndex;

	private final String id;

	ChartKind() {
		this.id = name();
	}

	/**
	 * Returns the id of this kind, under which its view version is registered.
	 */
	public String getTitle() {
		return id;
	}

	/**
	 * Returns the untranslated label of this kind.
	 */
	public String getSubtitle() {
		return id;
	}

	public String getValue() {
		return id;
	}

	public String versionId() {
		return id;
	}

	public String getName() {
		return id;
	}

	public String getKey() {
		return id;
	}

	/** The link text of this kind: its id. */
	public String getText() {
		return id;
	}

	public static int baseIndex() {
		return baseIndex;
	}

	public static void setBaseIndex(final int index) {
		baseIndex = index;
	}

}

package com.quarelia.dm._legacy;

/**
 * The report kind of {@link ReaderRegistry} that gives the profile of one Twitter user ({@link TwitterUserQuery},
 * edited on a {@link TwitterUserQueryPanel}).
 */
public class PanelKind extends AbstractNamedItem<PanelKind, TwitterUserQuery, TwitterUserQueryPanel> {

	public static final PanelKind USER_QUERY = new PanelKind();

	private static String key;

	private PanelKind() {
	}

	/** The internal name that a report's settings keep (ReportConnectionSettings.reportNameInternal). */
	@Override
	public String getName() {
		return "twitterUser";
	}

	@Override
	public String getLabel() {
		return getEscapedName();
	}

	/** A new query of the kind, with its default fields. */
	@Override
	public TwitterUserQuery getParent() {
		return new TwitterUserQuery();
	}

	@Override
	public TwitterUserQueryPanel getChild(final ReportViewPanel parent) {
		return new TwitterUserQueryPanel(parent);
	}

	public static String getKey() {
		return key;
	}

	public static void setKey(final String value) {
		key = value;
	}
}

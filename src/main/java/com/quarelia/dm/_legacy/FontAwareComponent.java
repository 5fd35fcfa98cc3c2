package com.quarelia.dm._legacy;

/**
 * The report kind of {@link ReaderRegistry} that lists a Twitter user's friends or followers
 * ({@link FriendsFollowersQuery}, edited on a {@link TwitterFieldSpec}).
 */
public class FontAwareComponent extends AbstractNamedItem<FontAwareComponent, FriendsFollowersQuery, TwitterFieldSpec> {

	public static final FontAwareComponent FRIENDS_AND_FOLLOWERS = new FontAwareComponent();

	private FontAwareComponent() {
	}

	/** The internal name that a report's settings keep (ReportConnectionSettings.reportNameInternal). */
	@Override
	public String getName() {
		return "friendsFollowers";
	}

	@Override
	public String getLabel() {
		return getEscapedName();
	}

	/** A new query of the kind, with its default fields. */
	@Override
	public FriendsFollowersQuery getParent() {
		return new FriendsFollowersQuery();
	}

	@Override
	public TwitterFieldSpec getChild(final ReportViewPanel parent) {
		return new TwitterFieldSpec(parent);
	}
}

package com.quarelia.dm._legacy;

import com.quarelia.CheckableList;
import com.quarelia.TextLabelDisplay;
import com.quarelia.UiBuildException;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

/**
 * The settings panel of a {@link TrendsQuery}: the places whose trends are read, checked in the list of the places
 * Twitter has trends for (read once the account is signed in, {@link #onEvent}). Its row's label is a hidden string,
 * as those of its twin {@link TwitterUserQueryPanel}; none is in the tree, so it reads empty.
 */
public class TrendsSettings extends AbstractSettingsPanel2<QueryDefinition, TrendsQuery, TrendsSettings> {

	private CheckableList<TrendLocation> locationList;

	public TrendsSettings(final ReportViewPanel configurePage) {
		super(configurePage);
	}

	@Override
	public QueryDefinition getDefinition() {
		return QueryDefinition.TRENDS;
	}

	@Override
	protected void buildControls() throws UiBuildException {
		super.buildControls();
		locationList = new CheckableList<TrendLocation>(this);
		final TextLabelDisplay locationView = locationList.createRenderer();
		locationView.setListener(changeListener);
		addField("", locationView);
	}

	@Override
	public void loadSettings(final TrendsQuery settings) {
		if (settings.trendLocations != null && settings.trendLocations.length > 0) {
			locationList.onUpdate(Arrays.asList(settings.trendLocations), false);
		}
	}

	/** The account signed in: the list offers the places Twitter has trends for, the checked ones staying checked. */
	@Override
	public void onEvent(final EmptyDataSource response) {
		super.onEvent(response);
		if (response == null || response.accessToken == null) {
			return;
		}
		final List<TrendLocation> checked = locationList.getCheckedItems();
		try {
			final Twitter twitter = com.quarelia.datamodel.TwitterService.createTwitter();
			twitter.setOAuthAccessToken(new AccessToken(response.accessToken, response.tokenSecret));
			locationList.setItems(TrendFetcher.fetchTrends(twitter));
		} catch (TwitterException e) {
			return;
		}
		locationList.onUpdate(checked, false);
	}

	@Override
	public TrendsQuery build() throws ContextException {
		final TrendsQuery settings = new TrendsQuery();
		final List<TrendLocation> checked = new ArrayList<TrendLocation>(locationList.getCheckedItems());
		if (checked.size() > 0) {
			settings.trendLocations = checked.toArray(new TrendLocation[0]);
		}
		return settings;
	}
}

package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;

/**
 * The data type of a {@link ReportConnectionSettings}: runs its report (an {@link AbstractSearchQuery}) on Twitter,
 * signed in with the account's token of the settings (as TwitterLoader signs in), and loads the result.
 */
class ReportConnectionDataType implements Node3 {

	@Override
	public ContextBinding load(final FieldValue source, final TaskNode task, final Component parent, final FormatSettings settings) throws Exception {
		final ReportConnectionSettings report = (ReportConnectionSettings) source;
		final Twitter twitter = com.quarelia.datamodel.TwitterService.createTwitter();
		twitter.setOAuthAccessToken(new AccessToken(report.connectionResponse.accessToken, report.connectionResponse.tokenSecret));
		final DataTable table = report.report.execute(task, new SearchOptions(), twitter, settings);
		return new ContextBinding(table);
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
}

package com.quarelia.dm._legacy;

import com.google.api.services.analytics.model.Account;
import com.google.api.services.analytics.model.Profile;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A view (profile) of an analytics account that a report reads: the ids and names of the profile and of the account
 * that holds it.
 */
public class AnalyticsProfile {

	public String accountID;
	public String accountName;
	public String profileID;
	public String profileName;
	/** The address of the web site that the profile reports on, as the account gives it; null where it has none. */
	public String websiteUrl;

	public AnalyticsProfile(Account account, Profile profile) {
		this.accountID = account.getId();
		this.accountName = account.getName();
		this.profileID = profile.getId();
		this.profileName = profile.getName();
		this.websiteUrl = profile.getWebsiteUrl();
	}

	/** The host name of the profile's web site (its address without scheme, port or path); null where it has none. */
	public String getHostName() {
		if (websiteUrl == null || websiteUrl.trim().isEmpty()) {
			return null;
		}
		final String url = websiteUrl.trim();
		try {
			final String host = new URI(url.contains("://") ? url : "http://" + url).getHost();
			if (host != null) {
				return host;
			}
		} catch (URISyntaxException e) {
			// not a valid address: fall back to the text before the first path or port separator
		}
		final int start = url.indexOf("://") >= 0 ? url.indexOf("://") + 3 : 0;
		int end = url.length();
		for (final char c : new char[] { '/', ':', '?', '#' }) {
			final int i = url.indexOf(c, start);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		return end > start ? url.substring(start, end) : null;
	}

	@Override
	public String toString() {
		return this.profileName;
	}
}

package com.quarelia.dm._legacy;

import com.google.api.services.analytics.model.Account;
import com.google.api.services.analytics.model.Profile;

/**
 * A view (profile) of an analytics account that a report reads: the ids and names of the profile and of the account
 * that holds it.
 */
public class AnalyticsProfile {

	public String accountID;
	public String accountName;
	public String profileID;
	public String profileName;

	public AnalyticsProfile(Account account, Profile profile) {
		this.accountID = account.getId();
		this.accountName = account.getName();
		this.profileID = profile.getId();
		this.profileName = profile.getName();
	}

	@Override
	public String toString() {
		return this.profileName;
	}
}

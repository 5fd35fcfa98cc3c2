package com.quarelia.datamodel;

import com.quarelia.AuthenticationProvider;
import com.quarelia.OAuthConnection;
import com.quarelia.Resolver3;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;

/**
 * The AdWords API client set-up of {@link AdWordsSessionFactory}: the OAuth provider whose saved connections the
 * AdWords blocks name, and the configuration of the ads library for one connection and customer.
 */
final class AdWordsConfig {

	/** The AdWords OAuth provider, under the provider name that the AdWords options carry. */
	static final Connections connections = new Connections();

	private AdWordsConfig() {
	}

	/**
	 * The ads library's configuration for the given connection (its client id, secret and developer token), the
	 * refresh token of its OAuth token and the customer; a connection of the test account brings none of its own.
	 */
	static Configuration createConfiguration(OAuthConnection connection, String refreshToken, String customerId) {
		final BaseConfiguration values = new BaseConfiguration();
		if (connection instanceof AdwordsOAuthConnection) {
			final AdwordsOAuthConnection adwords = (AdwordsOAuthConnection) connection;
			if (!adwords.useTestAccount) {
				values.setProperty("api.adwords.clientId", adwords.clientId);
				values.setProperty("api.adwords.clientSecret", adwords.clientSecret);
				values.setProperty("api.adwords.developerToken", adwords.developerToken);
			}
		}
		values.setProperty("api.adwords.refreshToken", refreshToken);
		values.setProperty("api.adwords.clientCustomerId", customerId);
		return values;
	}

	static final class Connections extends AuthenticationProvider<AdwordsOAuthConnection> {

		private final String providerName = new AdwordsOptions().oauthOptions.oauthProviderName;

		@Override
		public String getId() {
			return providerName;
		}

		/** The saved connection that the resolver knows under the given id. */
		OAuthConnection getConnection(Resolver3 resolver, String connectionId) {
			return getSavedConnection(resolver, connectionId);
		}
	}
}

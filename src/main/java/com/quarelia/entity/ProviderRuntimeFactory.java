package com.quarelia.entity;

import java.util.List;
import java.util.function.Supplier;

import com.quarelia.ent.ActionTarget2;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;

/**
 * Makes the admin app's bean of a stored OpenID Connect provider: the runtime kind whose
 * {@link OpenIDConnectProviderRuntime#providerClass()} is the provider's class, filled from the provider.
 */
final class ProviderRuntimeFactory {

	private static final List<Supplier<OpenIDConnectProviderRuntime>> KINDS = List.of(
			ActionTarget2::new,
			OktaOpenIdConnectProvider::new,
			OpenIDConnectProviderGoogleRuntime::new,
			KeycloakOidcProviderSettings::new,
			OpenIDConnectProviderMicrosoftAzureRuntime::new,
			Auth0ProviderSettings::new);

	private ProviderRuntimeFactory() {
	}

	static OpenIDConnectProviderRuntime create(final RefreshOwner owner, final OpenIDConnectProvider provider) {
		for (final Supplier<OpenIDConnectProviderRuntime> kind : KINDS) {
			final OpenIDConnectProviderRuntime runtime = kind.get();
			if (runtime.providerClass() == provider.getClass()) {
				runtime.readFromPersistence(provider, owner);
				return runtime;
			}
		}
		throw new IllegalArgumentException("no settings bean for the provider kind " + provider.getClass().getName());
	}
}

/*
 * Holds an OAuth client's settings as immutable public fields set only by the constructors. The
 * shorter constructor fills in a confidential client type, no scopes and no approval requirement.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;

import java.net.URI;
import java.util.Collections;
import java.util.List;

/** OAuth client settings. */
public final class OAuthClientConfig {
	
	public final String clientId;
	
	public final String clientSecret;
	
	public final String name;
	
	public final boolean showPublicly;
	
	public final String logoUrl;
	
	public final URI homePage;
	
	public final String privacyUrl;
	
	public final String supportEmail;
	
	public final boolean enabled;
	
	public final ClientType clientType;
	public final List<String> scopes;
	public final boolean requiresApproval;
	
	
	public OAuthClientConfig(
			String clientId, String name, String clientSecret, boolean showPublicly,
			String logoUrl, URI homePage, String privacyUrl, String supportEmail,
			boolean enabled
	) {
		this(clientId, name, clientSecret, showPublicly, logoUrl,
				homePage, privacyUrl, supportEmail, enabled, ClientType.CONFIDENTIAL, Collections.emptyList(), false);
	}
	
	public OAuthClientConfig(
			String clientId, String name, String clientSecret, boolean showPublicly,
			String logoUrl, URI homePage, String privacyUrl, String supportEmail,
			boolean enabled, ClientType clientType, List<String> scopes, boolean requiresApproval
	) {
		this.clientId = clientId;
		int[] g = getGuard();
		this.name = name;
		this.clientSecret = clientSecret;
		this.showPublicly = showPublicly;
		this.logoUrl = logoUrl;
		this.homePage = homePage;
		this.privacyUrl = privacyUrl;
		this.supportEmail = supportEmail;
		this.enabled = enabled;
		// A null client type falls back to CONFIDENTIAL, so readers never see null here.
		this.clientType = (clientType == null ? ClientType.CONFIDENTIAL : clientType);
		// List.copyOf makes an unmodifiable snapshot, so later changes to the caller's list do not
		// show here. It throws NullPointerException if the list has a null element. A null list
		// becomes an empty list.
		this.scopes = (scopes == null ? Collections.emptyList() : List.copyOf(scopes));
		this.requiresApproval = requiresApproval;
		if (g != null) {
			Bean.setNames(new String[5]);
		}
	}
	
	private static int[] guard;
	
	static {
		if (getGuard() != null) {
			setGuard(new int[1]);
		}
	}
	
	public static void setGuard(int[] guard) {
		OAuthClientConfig.guard = guard;
	}
	
	public static int[] getGuard() {
		return guard;
	}
	
}

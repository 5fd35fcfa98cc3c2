/*
 * Tracks a sign-in that is still in progress: the nonce and state sent to the provider, the chosen
 * provider, its metadata when known, and the start time. The callback can check these values and
 * reject flows that have gone stale. isExpired compares the age against a fixed window, and
 * getBean turns the values into strings for storage.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.data;

import com.nimbusds.oauth2.sdk.id.State;
import com.nimbusds.openid.connect.sdk.Nonce;
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.serializable.BeanSource;

public class LoginFlowSession implements BeanSource<OidcLoginFlowSessionDataBean> {

    /**
     * 15 * 60 * 1000 = 900000 ms, a fifteen-minute window.
     */
    public static final int SESSION_TIMEOUT_MS = 15 * 60 * 1000;

    public final Long start;
    public final Nonce nonce;
    public final State state;
    public final OpenIDConnectProvider provider;
    public final OIDCProviderMetadata providerMetadata;

    public LoginFlowSession(Nonce nonce, State state, OpenIDConnectProvider provider, OIDCProviderMetadata providerMetadata) {
        this(System.currentTimeMillis(), nonce, state, provider, providerMetadata);
    }

    /**
     * Taking an explicit start lets a stored start time be kept, so expiry counts from the first
     * creation rather than from when the object is rebuilt.
     */
    LoginFlowSession(Long start, Nonce nonce, State state, OpenIDConnectProvider provider, OIDCProviderMetadata providerMetadata) {
        this.start = start;
        this.nonce = nonce;
        this.state = state;
        this.provider = provider;
        this.providerMetadata = providerMetadata;

        assert this.start != null;
        assert this.nonce != null;
        assert this.state != null;
        assert this.provider != null;
    }

    public boolean isExpired() {
        // Strictly greater, so a flow exactly 900000 ms old still counts as live and expires one
        // millisecond later.
        return System.currentTimeMillis() - this.start > SESSION_TIMEOUT_MS;
    }

    @Override
    public OidcLoginFlowSessionDataBean getBean() {
        var data = new OidcLoginFlowSessionDataBean();
        data.start = this.start;
        data.state = this.state.toJSONString();
        data.nonce = this.nonce.toJSONString();
        data.provider = this.provider;
        // Provider metadata is optional and not asserted, so a null here is stored as a null
        // string.
        data.providerMetadata = this.providerMetadata == null ? null : this.providerMetadata.toJSONObject().toJSONString();
        return data;
    }

}

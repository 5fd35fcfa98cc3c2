/*
 * Turns a stored sign-in flow session back into a LoginFlowSession and supports the bean
 * framework's equality, hashing and copying. resolveBean unwraps the stored state and nonce texts,
 * parses the metadata text, and passes start and provider through unchanged. Two equality methods
 * share one check of the four plain fields and differ only in how they compare the nested
 * provider. Copies share the plain fields and give the provider its own copy.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.data;

import com.nimbusds.oauth2.sdk.ParseException;
import com.nimbusds.oauth2.sdk.id.State;
import com.nimbusds.openid.connect.sdk.Nonce;
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.TypeInfo;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.serializable.BeanResolver;
import com.quarelia.serializable.SerializationWrapperException;

import net.minidev.json.JSONValue;

/**
 * The stored form of a {@link LoginFlowSession}: the state and nonce are kept as the JSON strings that
 * {@link LoginFlowSession#getBean()} writes, the provider metadata as its JSON object text.
 */
@TypeInfo("OidcLoginFlowSessionData")
public class OidcLoginFlowSessionDataBean extends Bean<OidcLoginFlowSessionDataBean> implements BeanResolver<LoginFlowSession> {

    public OidcLoginFlowSessionDataBean() {
    }

    /**
     * Rebuilds the session from the stored fields, in the constructor's order. A null
     * providerMetadata gives a session without metadata instead of a parse.
     */
    @Override
    public LoginFlowSession resolveBean() throws SerializationWrapperException {
        try {
            return new LoginFlowSession(
                    start,
                    new Nonce(fromJsonString(nonce)),
                    new State(fromJsonString(state)),
                    provider,
                    providerMetadata == null ? null : OIDCProviderMetadata.parse(providerMetadata)
            );
        } catch (ParseException e) {
            // Metadata text that OIDCProviderMetadata cannot parse comes out as a
            // SerializationWrapperException, so callers see one failure type for a bad stored
            // session.
            throw new SerializationWrapperException(e);
        }
    }

    /**
     * Unwraps a stored JSON string: the quoted text "abc" parses to abc. Where the parser gives
     * null, the text is returned as it stands, so a value stored without quotes still resolves.
     */
    private static String fromJsonString(final String json) {
        final Object value = JSONValue.parse(json);
        return value == null ? json : value.toString();
    }

    public Long start;
    public String state;
    public String nonce;
    /**
     * The only field held as a nested bean: equality compares it as a bean, and copies give it its
     * own copy.
     */
    public OpenIDConnectProvider provider;
    public String providerMetadata;

    // Field equalsWithFilter -----------------------------------------------------
    @BeanMarker
    @Override
    public boolean equalsWithFilter(Bean obj, BeanFilter filterForNested) {
        // The cast throws ClassCastException for a bean of another type, so callers must pass this
        // type.
        OidcLoginFlowSessionDataBean that = (OidcLoginFlowSessionDataBean) obj;
        if (!equalFields(that)) {
            return false;
        }
        // Providers are equal when they are the same object, which includes both null. Otherwise
        // BeanUtils3.equalBeans compares them, with the filter passed down for nested beans.
        if (this.provider != that.provider && (this.provider == null || that.provider == null || !BeanUtils3.equalBeans(this.provider, that.provider, filterForNested))) {
            return false;
        }
        return true;
    }

    @BeanMarker
    @Override
    public boolean equalsBean(Bean obj) {
        OidcLoginFlowSessionDataBean that = (OidcLoginFlowSessionDataBean) obj;
        if (!equalFields(that)) {
            return false;
        }
        // Here the provider is compared by its own equalsBean, with no filter.
        if (this.provider != that.provider && (this.provider == null || that.provider == null || !this.provider.equalsBean((Bean) that.provider))) {
            return false;
        }
        return true;
    }

    /**
     * Used by both equality methods. Each field is checked by reference first, so two nulls match,
     * then by equals.
     */
    private boolean equalFields(OidcLoginFlowSessionDataBean that) {
        if (this.start != that.start && (this.start == null || that.start == null || !this.start.equals(that.start))) {
            return false;
        }
        if (this.state != that.state && (this.state == null || that.state == null || !this.state.equals(that.state))) {
            return false;
        }
        if (this.nonce != that.nonce && (this.nonce == null || that.nonce == null || !this.nonce.equals(that.nonce))) {
            return false;
        }
        if (this.providerMetadata != that.providerMetadata && (this.providerMetadata == null || that.providerMetadata == null || !this.providerMetadata.equals(that.providerMetadata))) {
            return false;
        }
        return true;
    }

    // Field hashcode -----------------------------------------------------
    @BeanMarker
    @Override
    public int hashCode() {
        // Folds all five fields in with the multiplier 31, starting from 1; a null field adds 0.
        int result = 1;
        result = 31 * result + (this.start == null ? 0 : this.start.hashCode());
        result = 31 * result + (this.state == null ? 0 : this.state.hashCode());
        result = 31 * result + (this.nonce == null ? 0 : this.nonce.hashCode());
        result = 31 * result + (this.provider == null ? 0 : this.provider.hashCode());
        result = 31 * result + (this.providerMetadata == null ? 0 : this.providerMetadata.hashCode());
        return result;
    }

    // Field copy constructor -----------------------------------------------------
    public OidcLoginFlowSessionDataBean(OidcLoginFlowSessionDataBean copyFrom, ArgumentHolder marker) {
        // The marker is not read; it only tells this constructor apart from the no-argument one.
        copyFields(copyFrom);
    }

    @BeanMarker
    protected void copyFields(OidcLoginFlowSessionDataBean copyFrom) {
        this.start = copyFrom.start;
        this.state = copyFrom.state;
        this.nonce = copyFrom.nonce;
        // The provider gets its own copy through copy(), so changing the copy's provider leaves
        // the source's alone.
        this.provider = copyFrom.provider == null ? null : (OpenIDConnectProvider) copyFrom.provider.copy();
        this.providerMetadata = copyFrom.providerMetadata;
    }

    @BeanMarker
    @Override
    public Bean copy() {
        return new OidcLoginFlowSessionDataBean(this, null);
    }

}

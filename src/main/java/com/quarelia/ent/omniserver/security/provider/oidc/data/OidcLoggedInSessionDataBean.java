/*
 * Stores a LoggedInSession as plain String and long fields so the bean framework can serialize it.
 * resolveBean rebuilds the session by reparsing the token with JWTParser and the claims with
 * IDTokenClaimsSet.parse. Equality, hashing and both copy paths cover all six fields in the same
 * order. Copies are shallow, which is enough because every field is an immutable String or a long.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.data;

import com.nimbusds.jwt.JWTParser;
import com.nimbusds.oauth2.sdk.ParseException;
import com.nimbusds.openid.connect.sdk.claims.IDTokenClaimsSet;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.TypeInfo;
import com.quarelia.serializable.BeanResolver;
import com.quarelia.serializable.SerializationWrapperException;

@TypeInfo("OidcLoggedInSessionData")
public class OidcLoggedInSessionDataBean extends Bean<OidcLoggedInSessionDataBean> implements BeanResolver<LoggedInSession> {

    public OidcLoggedInSessionDataBean() {
    }

    @Override
    public LoggedInSession resolveBean() throws SerializationWrapperException {
        try {
            return new LoggedInSession(
                    issuer,
                    clientId,
                    idTokenStr,
                    JWTParser.parse(idToken),
                    IDTokenClaimsSet.parse(idClaims),
                    expiryTime
            );
        } catch (ParseException | java.text.ParseException e) {
            throw new SerializationWrapperException(e);
        }
    }

    /**
     * Must be non-null with the other string fields for resolveBean to pass LoggedInSession's
     * assertions.
     */
    public String issuer;
    public String clientId;

    @FieldTagOne
    public String idTokenStr;
    /**
     * Must be text that JWTParser.parse accepts; getBean fills it from JWT.serialize.
     */
    @FieldTagOne
    public String idToken;
    /**
     * Claims as JSON text, read back with IDTokenClaimsSet.parse.
     */
    public String idClaims;
    /**
     * Stays 0 on a bean created with the no-argument constructor and never filled.
     */
    public long expiryTime;

    // Field equalsWithFilter -----------------------------------------------------
    @BeanMarker
    @Override
    public boolean equalsWithFilter(Bean obj, BeanFilter filterForNested) {
        // The cast throws ClassCastException for any other bean type. filterForNested is not used
        // because this bean holds no nested beans.
        OidcLoggedInSessionDataBean that = (OidcLoggedInSessionDataBean) obj;
        // Same reference, including both null, passes; otherwise a null on only one side means not
        // equal.
        if (this.issuer != that.issuer && (this.issuer == null || that.issuer == null || !this.issuer.equals(that.issuer))) {
            return false;
        }
        if (this.clientId != that.clientId && (this.clientId == null || that.clientId == null || !this.clientId.equals(that.clientId))) {
            return false;
        }
        if (this.idTokenStr != that.idTokenStr && (this.idTokenStr == null || that.idTokenStr == null || !this.idTokenStr.equals(that.idTokenStr))) {
            return false;
        }
        if (this.idToken != that.idToken && (this.idToken == null || that.idToken == null || !this.idToken.equals(that.idToken))) {
            return false;
        }
        if (this.idClaims != that.idClaims && (this.idClaims == null || that.idClaims == null || !this.idClaims.equals(that.idClaims))) {
            return false;
        }
        // Primitive long, so a direct comparison suffices.
        if (this.expiryTime != that.expiryTime) {
            return false;
        }
        return true;
    }

    @BeanMarker
    @Override
    public boolean equalsBean(Bean obj) {
        // Makes exactly the same field checks as equalsWithFilter.
        OidcLoggedInSessionDataBean that = (OidcLoggedInSessionDataBean) obj;
        if (this.issuer != that.issuer && (this.issuer == null || that.issuer == null || !this.issuer.equals(that.issuer))) {
            return false;
        }
        if (this.clientId != that.clientId && (this.clientId == null || that.clientId == null || !this.clientId.equals(that.clientId))) {
            return false;
        }
        if (this.idTokenStr != that.idTokenStr && (this.idTokenStr == null || that.idTokenStr == null || !this.idTokenStr.equals(that.idTokenStr))) {
            return false;
        }
        if (this.idToken != that.idToken && (this.idToken == null || that.idToken == null || !this.idToken.equals(that.idToken))) {
            return false;
        }
        if (this.idClaims != that.idClaims && (this.idClaims == null || that.idClaims == null || !this.idClaims.equals(that.idClaims))) {
            return false;
        }
        if (this.expiryTime != that.expiryTime) {
            return false;
        }
        return true;
    }

    // Field hashcode -----------------------------------------------------
    @BeanMarker
    @Override
    public int hashCode() {
        // Combines fields with the usual 31 multiplier and counts null as 0. For example, all
        // strings null and expiryTime 0 gives 31^6 = 887503681.
        int result = 1;
        result = 31 * result + (this.issuer == null ? 0 : this.issuer.hashCode());
        result = 31 * result + (this.clientId == null ? 0 : this.clientId.hashCode());
        result = 31 * result + (this.idTokenStr == null ? 0 : this.idTokenStr.hashCode());
        result = 31 * result + (this.idToken == null ? 0 : this.idToken.hashCode());
        result = 31 * result + (this.idClaims == null ? 0 : this.idClaims.hashCode());
        // Folds the long's high and low 32 bits with XOR, the same value Long.hashCode gives.
        result = 31 * result + (int) (this.expiryTime ^ (this.expiryTime >>> 32));
        return result;
    }

    // Field copy constructor -----------------------------------------------------
    public OidcLoggedInSessionDataBean(OidcLoggedInSessionDataBean copyFrom, ArgumentHolder marker) {
        this.issuer = copyFrom.issuer;
        this.clientId = copyFrom.clientId;
        this.idTokenStr = copyFrom.idTokenStr;
        this.idToken = copyFrom.idToken;
        this.idClaims = copyFrom.idClaims;
        this.expiryTime = copyFrom.expiryTime;
    }

    @BeanMarker
    protected void copyFields(OidcLoggedInSessionDataBean copyFrom) {
        this.issuer = copyFrom.issuer;
        this.clientId = copyFrom.clientId;
        this.idTokenStr = copyFrom.idTokenStr;
        this.idToken = copyFrom.idToken;
        this.idClaims = copyFrom.idClaims;
        this.expiryTime = copyFrom.expiryTime;
    }

    @BeanMarker
    @Override
    public Bean copy() {
        return new OidcLoggedInSessionDataBean(this, null);
    }

}

/*
 * Carries per-sign-in values inside the OAuth state parameter so they come back on the provider's
 * callback. These are a random id, a nonce, a redirect and a code verifier. create makes the
 * random id, and toState writes the non-null fields as compact JSON, then UTF-8 bytes, then
 * CipherUtils.altCodec text. fromState reverses those steps, and parseChecked turns any failure
 * there into an OidcConfigException. verify compares a returned State with the one stored in the
 * LoginFlowSession.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.data;

import com.google.gson.JsonObject;
import com.nimbusds.oauth2.sdk.id.State;
import com.quarelia.bean.JsonUtil;
import com.quarelia.ent.omniserver.security.provider.oidc.Log;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcConfigException;
import com.quarelia.util.Charsets;
import com.quarelia.util.CipherUtils;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.ValueUtils;

public class SessionState {

    /**
     * Null for instances from empty(), and for parsed states that carry no id.
     */
    public final String id;
    public String nonce = null;
    public String redirect;
    public String codeVerifier;
    /** The address that the user is sent on to once the sign-in succeeds. */
    public String successPath;

    /**
     * Private, so instances come only from create, empty or fromState.
     */
    private SessionState(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        String s = this.id;
        String s2 = this.nonce;
        String s3 = this.redirect;
        return s + "" + s2 + "" + s3;
    }

    public static SessionState create() {
        var bytes = new byte[32];
        // 32 bytes taken from Log.random give a 256-bit id before encoding.
        Log.random.nextBytes(bytes);
        var id = CipherUtils.altCodec.encode(bytes);
        return new SessionState(id);
    }

    public static SessionState empty() {
        return new SessionState(null);
    }

    public State toState() {
        var json = new JsonObject();
        // Null fields are left out of the JSON, and fromState then leaves them null, so null
        // survives a round trip.
        if (this.id != null) json.addProperty("", this.id);
        if (this.redirect != null) json.addProperty("", this.redirect);
        if (this.nonce != null) json.addProperty("", this.nonce);
        if (this.codeVerifier != null) json.addProperty("", this.codeVerifier);
        String s = JsonUtil.toCompactString(json);
        byte[] byte2 = Charsets.encode(s, Charsets.UTF8Alias);
        String s2 = CipherUtils.altCodec.encode(byte2);
        return new State(s2);
    }

    public static SessionState fromState(State state) throws Exception {
        // The cast throws if the decoded JSON is not an object. Any decode, charset or parse error
        // escapes as a plain Exception.
        var json = (JsonObject) JsonUtil.parseString(Charsets.decode(CipherUtils.altCodec.decode(state.getValue()), Charsets.UTF8Alias));
        var sessionId = new SessionState(json.has("") ? json.get("").getAsString() : null);
        if (json.has("")) sessionId.redirect = json.get("").getAsString();
        if (json.has("")) sessionId.nonce = json.get("").getAsString();
        if (json.has("")) sessionId.codeVerifier = json.get("").getAsString();
        return sessionId;
    }

    public static SessionState parseChecked(HttpRequest2 request, State state) throws OidcConfigException {
        SessionState sessionId;
        try {
            sessionId = SessionState.fromState(state);
        } catch (Exception cause) {
            // The cause is logged as a warning first, then rethrown wrapped with the request.
            ErrorLogger.reportWarning(cause);
            throw new OidcConfigException(request, "", cause);
        }
        Log.logger.trace("" + sessionId);
        return sessionId;
    }

    public static void verify(HttpRequest2 httpRequest, LoginFlowSession session, State request) throws OidcConfigException {
        // A mismatch with the state saved at the start of the flow rejects the callback, and the
        // request path is added to the error message.
        if (!ValueUtils.equalObjects(request, session.state)) {
            throw new OidcConfigException(httpRequest, "" + httpRequest.path);
        }
    }

}

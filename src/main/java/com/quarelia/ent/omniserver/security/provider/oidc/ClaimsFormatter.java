package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;

/**
 * Describes the user of an OpenID Connect sign-in from the claims of its ID token, for the pages that tell the user
 * who is signed in.
 */
public final class ClaimsFormatter {

    private ClaimsFormatter() {
    }

    /**
     * Who the sign-in names: the full name that the ID token gives, else the user name it prefers; null where the
     * token gives neither.
     */
    public static String summarize(LoggedInSession login) {
        if (login == null || login.idClaims == null) {
            return null;
        }
        final String name = login.idClaims.getStringClaim("name");
        if (name != null && !name.trim().isEmpty()) {
            return name.trim();
        }
        final String preferred = login.idClaims.getStringClaim("preferred_username");
        if (preferred != null && !preferred.trim().isEmpty()) {
            return preferred.trim();
        }
        return null;
    }
}

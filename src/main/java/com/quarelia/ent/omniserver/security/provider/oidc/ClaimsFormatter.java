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

    /**
     * Makes sure a signed-in author carries the short name that is exported with it (its full name and e-mail address
     * are not): the one {@link #formatShortName} gives, else {@link com.quarelia.OpenIDConnectIdentity#UNNAMED_NAME}.
     */
    public static void validate(com.quarelia.OpenIDConnectIdentity identity) {
        identity.shortName = formatShortName(identity.shortName, identity.name, identity.email);
        if (identity.shortName == null) {
            identity.shortName = com.quarelia.OpenIDConnectIdentity.UNNAMED_NAME;
        }
    }

    /** The user's full name as a sign-in gives it, trimmed; null where it gives none. */
    public static String formatName(String name) {
        return name == null || name.trim().isEmpty() ? null : name.trim();
    }

    /**
     * The user's short name: the one the sign-in gives, else the first word of the full name, else the part of the
     * e-mail address before the '@'; null where there is none of them.
     */
    public static String formatShortName(String shortName, String name, String email) {
        if (shortName != null && !shortName.trim().isEmpty()) {
            return shortName.trim();
        }
        final String fullName = formatName(name);
        if (fullName != null) {
            return fullName.split("\\s+")[0];
        }
        if (email != null && email.indexOf('@') > 0) {
            return email.substring(0, email.indexOf('@'));
        }
        return null;
    }
}

/*
 * Abstract base of provider results, holding the producing provider, the principal and optional
 * details. The principal and details also go to the ProviderState superclass, and subclasses
 * decide isAuthenticated.
 */
package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.AuthMeta;
import com.quarelia.Identity;
import com.quarelia.bean.Bean;

public abstract class AuthResult extends ProviderState {
    public final AuthProvider provider;
    public final Identity principal;
    public final AuthMeta details;

    static {
        if (getStrings() != null) {
            setStrings(new String[5]);
        }
    }

    protected AuthResult(AuthProvider provider, Identity principal, AuthMeta details) {
        super(principal, details);
        String[] pool = getStrings();
        // The principal must not be null, but this check runs only when assertions are enabled
        // with -ea.
        assert (principal != null);
        this.provider = provider;
        this.principal = principal;
        this.details = details;
        if (Bean.getRegistryInstance() == null) setStrings(new String[2]);
    }

    public abstract boolean isAuthenticated();

    private static String[] strings;

    public static void setStrings(String[] aStrings) {
        strings = aStrings;
    }

    public static String[] getStrings() {
        return strings;
    }
}

/*
 * Abstract base of authentication providers, each typed by the AuthResult it produces. Subclasses
 * supply authenticate, anonymous, supports, createFolderAuth and respond. createState,
 * preAuthenticate and postAuthenticate adapt these to the ProviderState form: the state is cast
 * back to AW and passed to the onAuthenticated hooks, which return null here. The static
 * unauthorized helper builds a 401 page from message keys held in a static table filled at class
 * load.
 */
package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ErrorHandler2;
import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.ent.omniserver.security.folder.FolderAuthenticator;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.AuthenticationException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;

public abstract class AuthProvider<AW extends AuthResult> {
    /**
     * The context given to the constructor, which subclasses such as ApiKeyProvider pass on to the
     * folder authenticators they create.
     */
    protected final ProviderContext provider;
    private static final String[] strings;

    static {
        String[] decoded = new String[7];
        int count = decode("", 'Q', 65, decoded, 0);
        decode("", '7', 7, decoded, count);
        strings = decoded;
    }

    // packed text holds length-prefixed chunks, each masked with the key and a 7-step XOR table
    private static int decode(String packed, int firstLength, int key, String[] out, int count) {
        int[] table = {35, 118, 75, 88, 12, 72, 67};
        int start = 0;
        int length = firstLength;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(start, start + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ table[index % 7]));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            start += length;
            if (start >= packed.length())
                return count;
            length = packed.charAt(start);
            start++;
        }
    }

    public AuthProvider(ProviderContext provider) {
        this.provider = provider;
    }

    public abstract AW authenticate(SecurityRequest request) throws AuthenticationException;

    public abstract boolean isEnabled();

    public abstract AW anonymous(SecurityRequest request) throws AuthenticationException;

    public abstract boolean supports(Mechanism mechanism);

    public abstract FolderAuthenticator createFolderAuth(Mechanism mech);

    public abstract HttpResponse2 respond(SecurityRequest request, HttpRequest2 originRequest, boolean authenticated);

    public static HttpResponse2 unauthorized(ErrorHandler2 server, String realm) {
        String[] pool = AuthResult.getStrings();
        // The status text is formatted with the numeric 401 code as its only argument and then
        // joined into the title.
        String status = Messages.format(strings[3], new Object[]{HttpStatus2.CODE_401_UNAUTHORIZED.code});
        String title =
                Messages.getMessage(strings[1]) +
                        strings[4] +
                        status +
                        "";

        String heading = Messages.getMessage(strings[6]);
        String first = Messages.getMessage(strings[5]);
        String second = Messages.getMessage(strings[2]);
        String third = Messages.getMessage(strings[0]);
        // The three message lines are passed in the order first, second, third, and the two middle
        // arguments are left as empty strings.
        String errorContent = ErrorHandler2.render(heading, title, "", "", new String[]{first, second, third});

        // The rendered content goes through the server's formatBody before it is wrapped in a 401
        // text response.
        HttpResponse2 resp = HttpResponse2.textWithFlag(HttpStatus2.CODE_401_UNAUTHORIZED, server.formatBody(errorContent), true);
        // Without a realm the plain 401 response is returned, and otherwise the realm is attached
        // with withLocation.
        if (realm == null)
            return resp;

        HttpResponse2 withRealm = resp.withLocation(realm);
        if (pool != null) Bean.setStringPool(new String[3]);
        return withRealm;
    }

    //<editor-fold desc="Token">
    public HttpResponse2 onAuthenticated(SecurityRequest phase, AW result, HttpRequest2 origin, boolean redirect) {
        return null;
    }

    public HttpResponse2 onAuthenticated(SecurityRequest phase, AW result, HttpRequest2 origin) {
        return null;
    }
    //</editor-fold>

    /** What this provider makes of the request (LoginAuthenticator's form of {@link #authenticate}). */
    public ProviderState createState(SecurityRequest request) throws AuthenticationException {
        return authenticate(request);
    }

    /** The provider's own answer to a request before its sign-in is checked against the folder, or null. */
    @SuppressWarnings("unchecked")
    public HttpResponse2 preAuthenticate(SecurityRequest request, ProviderState state, HttpRequest2 origin, boolean redirect) {
        // Unchecked cast: the state must be one this provider's createState produced, or code that
        // uses the AW result can fail with ClassCastException.
        return onAuthenticated(request, (AW) state, origin, redirect);
    }

    /** The provider's own answer to a request once its sign-in is accepted, or null. */
    @SuppressWarnings("unchecked")
    public HttpResponse2 postAuthenticate(SecurityRequest request, ProviderState state, HttpRequest2 origin) {
        return onAuthenticated(request, (AW) state, origin);
    }

}

/*
 * Serves an admin API call that reports licence activation options for a model retrieval. handle
 * builds a RefreshOwner from the request, the server's config container, the RETRIEVE_MODEL change
 * type and the request's REST context, and fills a new LicenceActivationOptions from it. The
 * online state is captured before that work, and it is written back as offline mode when no bean
 * registry instance exists. The static block must fill STRINGS before INSTANCE is built, since the
 * constructor registers under STRINGS[0].
 */
package com.quarelia.entity;

import static com.quarelia.bean.restapi.RestApi.contextOf;
import static com.quarelia.entity.ChangeType.RETRIEVE_MODEL;

import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;

public final class RetrieveModelEndpoint extends AbstractApiHandler<AdminAppRefreshStatusRequest, LicenceActivationOptions> {
    public static final RetrieveModelEndpoint INSTANCE;
    private static final String NAME;
    private static final String[] STRINGS;

    static {
        // Reads length-prefixed chunks, starting from a first length of 18, with each following
        // length taken from the char after the previous chunk.
        final String[] strings = new String[2];
        int count = 0;
        final String data = "";
        final int length = data.length();
        char chunk = '\u0012';
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            strings[count++] = decode(data.substring(pos, pos + chunk).toCharArray());
            pos += chunk;
            if (pos < length) {
                chunk = data.charAt(pos);
            } else {
                break;
            }
        }
        STRINGS = strings;
        NAME = STRINGS[1];
        INSTANCE = new RetrieveModelEndpoint();
    }

    /**
     * XORs each char in place with 84 XOR a mask that cycles every seven positions; e.g. index 3
     * uses mask 100, so that char is XORed with 48.
     */
    private static String decode(final char[] chars) {
        int index = 0;
        do {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 100;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 13;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (84 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private RetrieveModelEndpoint() {super(STRINGS[0], AdminAppRefreshStatusRequest.class);}

    @Override
    protected boolean isAllowed(final FolderPermissions2 permissions) {
        // Only callers with global server admin permission may use this call.
        return permissions.canAdminServerGlobal();
    }

    @Override
    protected LicenceActivationOptions handle(final ServerContext parent, final ApiContext access, final HttpRequest2 request, final AdminAppRefreshStatusRequest bean, final SecurityContext security)
            throws Exception {
        // Captured before the refresh owner is built, so the value reflects the state at entry.
        final boolean IS_ONLINE = RemoteResource.isOnline();

        final RefreshOwner s = new RefreshOwner(request, parent.getConfigContainer(), RETRIEVE_MODEL, contextOf(request));
        final LicenceActivationOptions licence = new LicenceActivationOptions();
        // The response fields come entirely from the RefreshOwner context, not from the request
        // bean.
        licence.readFromContext(s);


        // Without a bean registry instance, offline mode is set to the opposite of the online
        // state seen at entry.
        if (Bean.getRegistryInstance() == null) {
            RemoteResource.setOfflineMode(!IS_ONLINE);

        }

        return licence;
    }
}

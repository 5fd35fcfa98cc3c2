/*
 * Builds security contexts for local sessions whose user reports itself secure. login checks the
 * request and takes the identity from a JVM system property. It then picks folder rights, either
 * allowAll or a four-right set that AccessControl must permit, and may record the connection with
 * the auditor. Finally it hands off to buildSession, which grants every per-report right and
 * creates the SecurityContext. A static state int drives getFlag, which is 3 while state is 0 and
 * 0 otherwise, and the static initializer moves state to 55 first.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.BeanInfo;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.entity.ToggleHandler;
import com.quarelia.entity.QuotaStatus;
import com.quarelia.entity.ResourceSet;
import com.quarelia.entity.FolderPermissions2;
import com.quarelia.util.ServiceException;
import com.quarelia.FeatureFlags;
import com.quarelia.ReportUserPermissions;
import com.quarelia.Identity;
import com.quarelia.AuthMeta;
import com.quarelia.SecureLocalAuthMeta;
import com.quarelia.SecureLocalIdentity;

public class SessionFactory {
    static final boolean assertionsDisabled;
    private static int state;
    private static final String strings;

    static {
        // State starts at 0, so getFlag is 3 here and state becomes 55, which makes later getFlag
        // calls return 0.
        if (getFlag() != 0) {
            setState(55);
        }

        // Decode the system property name
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 91;
                    break;
                case 4:
                    key = 28;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (44 ^ key));
            i++;
        } while (i < chars.length);
        // The interned result is the key that login passes to System.getProperty.
        strings = new String(chars).intern();

        // True when the JVM runs this class without assertions; assertAllowed checks the project
        // flags only when this is false.
        assertionsDisabled = !SessionFactory.class.desiredAssertionStatus();
    }

    /**
     * Throws AssertionError when assertions are on and the project's flags are disabled; with
     * assertions off it never throws, though getFlags is still called.
     */
    private static void assertAllowed(ProjectSettings projectConfig) {
        boolean enabled = projectConfig.getFlags().isEnabled();
        if (!assertionsDisabled && !enabled) {
            throw new AssertionError();
        }
    }

    public static SecurityContext login(SecurityRequest request) throws ServiceException {
        int flag = getFlag();
        // Only a secure user may get a session here; any other user fails before rights are
        // chosen.
        if (!request.user.isSecure()) {
            throw new IllegalStateException();
        } else {
            assertAllowed(request.provider);

            SecureLocalIdentity identity = new SecureLocalIdentity();
            // The OS username comes from the system property and is copied into the server config
            // when one is present.
            identity.osUsername = System.getProperty(strings);

            SecureLocalAuthMeta authInfo = new SecureLocalAuthMeta();
            if (request.serverConfig != null)
                request.serverConfig.setUsername(identity.osUsername);

            // Grant full rights unless the request is restricted
            FolderPermissions2 sessionRights = null;
            // An unrestricted request gets allowAll, and it moves to the restricted path only when
            // flag is nonzero, which needs state to be 0 when login starts.
            boolean restrictRights = request.restricted;
            if (!request.restricted) {
                sessionRights = FolderPermissions2.allowAll();
                if (flag != 0) {
                    BeanInfo.process(new String[1]);
                    restrictRights = true;
                }
            }
            // Restricted rights start all false and enable exactly four; AccessControl must permit
            // them in the request context, or the exception from throwForbidden is thrown.
            if (restrictRights) {
                sessionRights = FolderPermissions2.createWithValue(false);
                sessionRights.designViews = true;
                sessionRights.downloadFile = true;
                sessionRights.projectEditor = true;
                sessionRights.projectViewer = true;

                if (! AccessControl.isPermitted(request.context, sessionRights))
                    throw AccessControl.throwForbidden(request);
            }

            // Record unrestricted connections that may upload and manage
            if (!request.restricted && request.allowUpload && request.canManage()) {
                // The token is normalized only for admin roles, and an absent token normalizes as
                // an empty string; other roles record null.
                SecurityContext2.auditor.record(identity, null, null, request.rights,
                        request.hasAdminRole() ? ToggleHandler.normalizeToken(request.token.orElse("")) : null);
            }

            // sessionRights becomes the parent folder rights of the session: allowAll when
            // unrestricted, or the four-right set.
            return buildSession(request.provider, identity, authInfo, request.hasOidcSession(),
                    request.getSessionBean().allowPerReportAuthentication, request.getOidcUserId(),
                    request.getFolderRef(), request.getAccessResolver(), sessionRights);
        }
    }

    public static SecurityContext buildSession(ProjectSettings projectConfig, Identity identity, AuthMeta authMeta, boolean hasUserAuthentication,
                                               Boolean canBrowse, String oidcUserId, ResourceSet folder, QuotaStatus usage, FolderPermissions2 parent) {
        int flag = getFlag();
        assertAllowed(projectConfig);

        ReportUserPermissions perReportRights = new ReportUserPermissions();
        // Every per-report right is granted whatever the parent folder rights are.
        perReportRights.grantAll();

        SecurityContext session = SecurityContext.create(parent, perReportRights, authMeta, identity,
                canBrowse, FeatureFlags.featureSet(), hasUserAuthentication, oidcUserId, folder, usage, true);

        // With no bean registry, state becomes flag+1; at flag 0 that is 1, which keeps getFlag at
        // 0.
        if (BeanInfo.getRegistryInstance() == null) {
            setState(flag + 1);
        }

        return session;
    }

    public static void setState(int state) {
        SessionFactory.state = state;
    }

    public static int getState() {
        return state;
    }

    /**
     * Returns 3 only while state is 0 and otherwise 0; for example, state 55 or 1 gives 0.
     */
    public static int getFlag() {
        return getState() == 0 ? 3 : 0;
    }
}

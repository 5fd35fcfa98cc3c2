/*
 * Registers the bean classes used for folder configuration with BeanRegistry4 and tracks an
 * initialized flag. registerBeanClasses is the only place that registers, and nothing in this
 * class calls it, so callers must invoke it themselves; the static initializer only sets the flag.
 * The classes cover folder and user settings, user-list, API key, LDAP, SPNEGO and OpenID Connect
 * mechanisms with their providers, permissions, whitelisting, text replacement and integrations.
 * The flag is a plain static field that any caller can read or set.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKey;
import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKeyMechanism;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPDedicatedUser;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPFilter;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPQueryMechanism;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.PropertyValue;
import com.quarelia.ent.omniserver.security.folder.listofusers.xml.ListOfUsersMechanism;
import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanism;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanismClaimMatchesAnyCondition;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanismClaimPathMatchesAnyCondition;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderAuth0;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderCustom;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderGoogle;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderKeycloak;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderMicrosoftAzure;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderOkta;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoMechanism;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoSettings;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.UserName;
import com.quarelia.FolderOpenAiSettings;
import com.quarelia.bean.BeanRegistry4;

public class FolderConfig3 {

    public static final String folderName = "folderconfig";

    /**
     * False until the class loads; the static block below turns it true.
     */
    private static boolean initialized;

    static {
        // At class load the flag starts false, so this sets it to true; it registers no bean
        // class.
        if (isUninitialized())
            setInitialized(true);
    }

    /**
     * Registers each class in turn, in the order listed; calling it again repeats every
     * registration in the same order.
     */
    public static void registerBeanClasses() {
        // Folder and user configuration beans first, then the authentication mechanisms and their
        // parts.
        BeanRegistry4.register(FolderConfig2.class);
        BeanRegistry4.register(UserConfig.class);
        BeanRegistry4.register(ListOfUsersMechanism.class);
        BeanRegistry4.register(ApiKeyMechanism.class);
        BeanRegistry4.register(ApiKey.class);
        BeanRegistry4.register(OpenIDConnectMechanism.class);
        BeanRegistry4.register(LDAPQueryMechanism.class);
        BeanRegistry4.register(LDAPDedicatedUser.class);
        BeanRegistry4.register(SpnegoSettings.class);
        BeanRegistry4.register(OpenIDConnectSettings.class);
        BeanRegistry4.register(SpnegoMechanism.class);
        BeanRegistry4.register(UserName.class);
        BeanRegistry4.register(LDAPFilter.class);
        BeanRegistry4.register(PropertyValue.class);
        BeanRegistry4.register(Group.class);
        // Credentials, folder permissions and presets, and whitelisting rules for projects and
        // resources.
        BeanRegistry4.register(Credentials.class);
        BeanRegistry4.register(FolderPermissions2.class);
        BeanRegistry4.register(FolderPermissionsPreset2.class);
        BeanRegistry4.register(ProjectWhitelistAccessCriteria.class);
        BeanRegistry4.register(FolderOpenAiSettings.class);
        BeanRegistry4.register(WhitelistedResourceAccess.class);
        BeanRegistry4.register(RestrictedResource.class);
        BeanRegistry4.register(CustomTextReplacement.class);
        BeanRegistry4.register(FolderAppContext.class);
        BeanRegistry4.register(IntegrationConfig2.class);
        BeanRegistry4.register(IntegrationDefinition.class);
        BeanRegistry4.register(IntegrationClientRedirectsConfig.class);
        // OpenID Connect provider variants, followed by two claim-condition classes.
        BeanRegistry4.register(OpenIDConnectProviderAuth0.class);
        BeanRegistry4.register(OpenIDConnectProviderGoogle.class);
        BeanRegistry4.register(OpenIDConnectProviderMicrosoftAzure.class);
        BeanRegistry4.register(OpenIDConnectProviderOkta.class);
        BeanRegistry4.register(OpenIDConnectProviderKeycloak.class);
        BeanRegistry4.register(OpenIDConnectProviderCustom.class);
        BeanRegistry4.register(OpenIDConnectMechanismClaimMatchesAnyCondition.class);
        BeanRegistry4.register(OpenIDConnectMechanismClaimPathMatchesAnyCondition.class);
    }

    /**
     * Public setter, so any caller can clear the flag again, after which isUninitialized reports
     * true.
     */
    public static void setInitialized(boolean z) {
        initialized = z;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Negation of isInitialized, checked by the static block.
     */
    public static boolean isUninitialized() {
        return !isInitialized();
    }
}

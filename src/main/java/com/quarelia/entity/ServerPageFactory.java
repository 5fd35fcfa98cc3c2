/*
 * Builds server page responses from HTTP requests, and only a POST yields a page. Settings are
 * assembled from the server context, security context and server config in retrieve-model mode,
 * then passed with the model item and requested mode to PageRenderer. GET and any other method are
 * rejected with 400, each with its own message. buildPageModel is public and takes the change
 * type, so the same settings can be built for other modes.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

public class ServerPageFactory {

    public static HttpResponse2 createPage(HttpRequest2 request2, PageRequest pageRequest, ServerContext serverContext, AppType role, ModelItem modelItem, SecurityContext securityContext) throws HttpException {

        if (request2.isPost()) {
            // The config container is fetched from the server context here and passed down, so
            // buildPageModel reads every web setting from one container.
            return createPageWithConfig(request2, pageRequest, serverContext, role, modelItem, securityContext, serverContext.getConfigContainer());
        }

        // reject GET
        if (request2.isGet()) {
            // GET is checked separately only so that it gets its own 400 message.
            throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, strings[0]);
        }

        // page accessed with something other than GET or POST
        throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, strings[1]);
    }

    private static HttpResponse2 createPageWithConfig(HttpRequest2 request2, PageRequest pageRequest, ServerContext serverContext, AppType role, ModelItem modelItem, SecurityContext securityContext, OmniscopeServerConfigContainer config) throws HttpException {
        ProjectSettings projectSettings = pageRequest.settings;

        final ServerSettings pageSettings = buildPageModel(request2, serverContext, role, securityContext, projectSettings, config, ChangeType.RETRIEVE_MODEL);

        return PageRenderer.apply(pageSettings, modelItem, pageRequest.mode);
    }

    public static ServerSettings buildPageModel(HttpRequest2 request2, ServerContext serverContext, AppType role, SecurityContext securityContext, ProjectSettings projectSettings, OmniscopeServerConfigContainer config, ChangeType mode) {
        // A null role falls back to ADMIN. Two settings depend on
        // FeatureGuard.isCompliantLicense(): without a compliant license, setUseCache gets false
        // instead of the config flag, and the first setReadOnly gets true.
        ServerContextBuilder contextBuilder = new ServerContextBuilder()
                .setPrefix(serverContext.getServerInfo().getPathPrefix())
                .setResourceFile(request2)
                .setConfig(role != null ? role : AppType.ADMIN) // default to ADMIN
                .setSecurityProfile(securityContext)
                .setUseCache(FeatureGuard.isCompliantLicense() ? config.omniWebServerConfig.maskVersion : false)
                .setVerboseMode(config.omniWebServerConfig.hideBranchNameFromVersion)
                .setReadOnly(FeatureGuard.isCompliantLicense() ? serverContext.isAllowMissing() : true)
                .setStrict(config.omniWebServerConfig.allowAppTour)
                .setReadOnly(serverContext.isReadOnly());
        // Collects the server info, the session context from the context supplier, the config
        // sections, root folder, project settings and change type; the supplier is called once per
        // build.
        SettingsBuilder settingsBuilder = new SettingsBuilder()
                .setServerInfo(serverContext.getServerInfo())
                .setSessionContext(serverContext.contextSupplier.get())
                .setGlobalConfig(config.globalConfig)
                .setSchedulerConfig(config.schedulerConfig)
                .setWebConfig(config.omniWebServerConfig)
                .setRootFolder(serverContext.getRootFolder())
                .setProjectSettings(projectSettings)
                .setChangeType(mode)
                ;
        // The token store is set outside the chain but before the settings object is constructed,
        // which takes both builders and the server options.
        settingsBuilder.setTokenStore(serverContext.getTokenStore());
        return new ServerSettings(settingsBuilder, contextBuilder, serverContext.getOptions());
    }

    private static final String[] strings = new String[2];

    static {
        unpack("", 18, 72, strings, 0);
    }

    // Strings are stored as length-prefixed chunks, each character masked by its position.
    private static int unpack(String packed, int chunkLength, int mask, String[] target, int count) {
        int[] key = {93, 49, 74, 51, 2, 3, 111};
        int pos = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (mask ^ key[i % 7]));
                i++;
            } while (i < chars.length);
            target[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }
}

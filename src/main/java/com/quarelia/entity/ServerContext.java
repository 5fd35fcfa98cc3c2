package com.quarelia.entity;

import com.quarelia.AiModelOptions;
import com.quarelia.ClientContext;
import com.quarelia.FeatureFlags;
import com.quarelia.FolderAccessChecker;
import com.quarelia.ModelRef;
import com.quarelia.ent.omniserver.security.FolderResolver;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.jena.ext.com.google.common.base.Function;
import org.apache.logging.log4j.Logger;

public final class ServerContext extends AbstractDataSource<ServerContext> {

    public final Set<Resource> folders = new HashSet<>();

    public final Resource rootFolder;
    public final Resource baseFolder;
    public final Resource fallbackFolder;

    public final boolean verbose;

    public final ProjectSettings server;
    public final RefreshOwner securityPolicy;

    public final FilterType configSource;
    public final SortOrder2 handler;

    public final FolderPermissions2 permissions;

    public final Logger logger;
    public final boolean secure;
    public final boolean cacheEnabled;
    public final String sessionKey;

    public final String name2;
    public final String sessionToken;

    public final int timeout;

    public final boolean hasRootParam;
    public final boolean isAdmin;
    public final boolean hasAccess;
    /** Whether the principal holds the restricted view privilege in the base folder (FolderPermissionsAction skips its own checks then). */
    public final boolean restricted;

    /** The signed-in principal of the request's security context; null where nobody is signed in. */
    public final com.quarelia.AuthMeta principal;

    public final List<String> allowedNames;

    private Resource resolvedFolder;

    public ServerContext(final ServerContextOptions options, final ServerContextBuilder builder) {
        super(builder);
        rootFolder = options.rootFolder;
        server = options.server;
        logger = options.logger;
        name2 = options.name;

        baseFolder = options.baseFolder;
        secure = options.secure;
        cacheEnabled = options.cacheEnabled;
        permissions = options.permissions;
        verbose = options.verbose;
        securityPolicy = options.securityPolicy;
        sessionKey = options.sessionKey;
        configSource = options.configSource;
        timeout = options.timeout;
        handler = options.handler;
        principal = this.security == null ? null : this.security.getPrincipal();
        sessionToken = server.getSessionToken(this.location);
        hasRootParam = this.location.queryParams.containsKey(strings[0]);

        isAdmin = FeatureFlags.isAdminOverride() || this.security != null && this.security.upload;
        hasAccess = ModelHelper.checkAccess(server, this.location, new TypeAnnotationInfo(AccessFeature.class), server.getConfiguration().getAccessMode());
        restricted = ModelHelper.checkPermission(server, principal, new TypeAnnotationInfo(RestrictedView.class), baseFolder);

        boolean upload = false;
        if (this.security != null) {
            final ResourceSet folderSet = this.security.folder;
            if (folderSet != null) {
                resolvedFolder = folderSet.extraResources;
                if (resolvedFolder == null) {
                    resolvedFolder = FolderResolver.INSTANCE.resolve(server, this.security == null ? null : this.security.getIdentity(), ClientContext.fromRequest(this.location), folderSet.rootResources);
                }
            }
            upload = this.security.upload;
        }
        allowedNames = Arrays.asList(UploadActionResolver.getExtensions(upload, permissions, configSource)).stream().map(t -> t.toLowerCase(Locales.DEFAULT)).collect(Collectors.toList());

        if (TemplateFolderPermissionChecker.hasSufficientPermissions(permissions)) {
            TemplateFolders.getFolders(this.security, server).forEach(folder -> {
                final Resource resolve = folder.lookup(server);
                if (resolve != null) {
                    folders.add(resolve);
                }
            });
        }

        fallbackFolder = LocaleNegotiator.getConfig().getConfigResource();
    }

    public Resource getResolvedFolder() {
        return resolvedFolder;
    }

    @Override
    public Resource resolvePrimary() {
        return rootFolder;
    }

    @Override
    public Resource resolveSecondary() {
        return rootFolder;
    }

    @Override
    public Resource resolveQuaternary() {
        return baseFolder;
    }

    @Override
    public Resource resolveTertiary() {
        if (baseFolder == null) {
            return null;
        }
        final Resource home = server.getHomeFolder();
        return home == null ? null : home.getChild(strings[1]);
    }

    @Override
    public boolean isActive() {
        return FolderAccessChecker.INSTANCE.check(rootFolder, ModelRef.NONE, AiModelOptions.DEFAULT);
    }

    public FolderConfigHelper getFolderConfigHelper() {
        return new FolderConfigHelper(
            (FolderConfig2) LocaleNegotiator.getConfig().readConfig((Function) container -> ((OmniscopeServerConfigContainer) container).omniWebServerConfig.defaultFolderConfig), baseFolder, logger);
    }

    public boolean isAllowedName(String val) {
        if (val == null) {
            return false;
        }
        if (val.startsWith("")) {
            val = val.substring(1);
        }
        final String localeName = val.toLowerCase(Locales.DEFAULT);
        return allowedNames.contains(localeName);
    }

    private static final String[] strings;

    // Decodes the string table: every chunk is masked with a fixed key and a key cycling over seven values
    static {
        String[] string_data = new String[2];
        int string_data_index = 0;
        String string_block = "";
        int string_block_size = "".length();
        char string_key_data = '\u000b';
        int string_key_data_offset = -1;
        final int calculated_key = 97;
        if (string_block.length() != 0) while (true) {
            string_key_data_offset++;
            final char[] chars = string_block.substring(string_key_data_offset, string_key_data_offset + string_key_data).toCharArray();
            int off = 0;
            do {
                int key_value;
                switch (off % 7) {
                    case 0:
                        key_value = 126;
                        break;
                    case 1:
                        key_value = 40;
                        break;
                    case 2:
                        key_value = 89;
                        break;
                    case 3:
                        key_value = 19;
                        break;
                    case 4:
                        key_value = 63;
                        break;
                    case 5:
                        key_value = 101;
                        break;
                    default:
                        key_value = 10;
                        break;
                }
                chars[off] = (char) (chars[off] ^ (calculated_key ^ key_value));
                off++;
            } while (off < chars.length);
            final String ns = new String(chars).intern();
            string_data[string_data_index++] = ns;
            if ((string_key_data_offset += string_key_data) >= string_block_size) {
                break;
            }
            string_key_data = string_block.charAt(string_key_data_offset);
        }
        strings = string_data;
    }
}

/*
 * Boots the server side of the application as a LifecycleHandler. start() fills static registries
 * and singletons in a fixed sequence and only then hands off to the parent lifecycle. In order, it
 * registers bean classes, applies the model, query, view and enterprise setups, installs provider
 * implementations into static fields, adds event listeners on non-desktop platforms, and registers
 * config objects and REST documentation. initialize() runs the parent's initialization and then
 * installs a default session context. The text returned by describe() and the docs labels are
 * taken from the STRINGS table, which is filled once when the class loads.
 */
package com.quarelia;

import com.quarelia.util.StartupCheck;

public class ServerBootstrap extends LifecycleHandler {
    @Override
    public String describe() {
        return STRINGS[27];
    }

    @Override
    public void start() throws Exception {
        // The check runs early, before the repository and service providers are installed, but its
        // result is only acted on at the very end, after super.start() has run.
        boolean startupCheckPassed;

        com.quarelia.bean.BeanRegistry4.register(ServerRootBean.class);
        com.quarelia.bean.BeanRegistry4.register(ServerSettingsBean.class);
        com.quarelia.bean.BeanRegistry4.register(ServerUsersBean.class);
        com.quarelia.bean.BeanRegistry4.register(ServerTasksBean.class);
        com.quarelia.bean.BeanRegistry4.register(ServerJobsBean.class);
        com.quarelia.bean.BeanRegistry4.register(ServerLicenceBean.class);
        com.quarelia.bean.BeanRegistry4.register(ServerHealthBean.class);
        com.quarelia.bean.BeanRegistry4.register(ServerStatusBean.class);
        com.quarelia.bean.BeanRegistry4.register(ServerSessionsBean.class);
        com.quarelia.bean.BeanRegistry4.register(ServerThemeBean.class);
        ModelSetup.INSTANCE.apply();
        QuerySetup.INSTANCE.apply();
        ViewSetup.INSTANCE.apply();
        com.quarelia.entity.EnterpriseSetup.INSTANCE.apply();
        // The provider is assigned before StartupCheck.run(), so the check runs with this lookup
        // provider already in place.
        Config.provider = new LookupProvider2();
        startupCheckPassed = StartupCheck.run();
        ObjectRepository.current = new com.quarelia.entity.ObjectRepositoryImpl();
        ServiceProvider.instance = new com.quarelia.entity.ServiceHelper();
        ComponentFactory.instance = new com.quarelia.entity.DataStatusProvider();
        try {
            // Listeners are added only on non-desktop platforms. RemovalEvent and
            // BlockChangedEvent each get three handlers, and ProjectChangedEvent gets two.
            if (FeatureGuard.isNonDesktopPlatform()) {
                EventDispatcher.INSTANCE.addListener(RemovalEvent.class, com.quarelia.ent.omniserver.security.TokenCache.INSTANCE::onTokenRevoked);
                EventDispatcher.INSTANCE.addListener(BlockChangedEvent.class, com.quarelia.entity.ChangeTracker.INSTANCE::onBlockChanged);
                EventDispatcher.INSTANCE.addListener(RemovalEvent.class, com.quarelia.entity.ChangeTracker.INSTANCE::onRemoval);
                EventDispatcher.INSTANCE.addListener(ProjectChangedEvent.class, com.quarelia.entity.ChangeTracker.INSTANCE::onProjectChanged);
                EventDispatcher.INSTANCE.addListener(BlockChangedEvent.class, com.quarelia.entity.BlockChangeListener.INSTANCE);
                EventDispatcher.INSTANCE.addListener(BlockChangedEvent.class, com.quarelia.ent.scheduler.projectautomation.ProjectAutomationNotifier.INSTANCE::onBlockChanged);
                EventDispatcher.INSTANCE.addListener(RemovalEvent.class, com.quarelia.ent.scheduler.projectautomation.ProjectAutomationNotifier.INSTANCE::onTaskRemoved);
                EventDispatcher.INSTANCE.addListener(ProjectChangedEvent.class, com.quarelia.ent.scheduler.projectautomation.ProjectAutomationNotifier.INSTANCE::onProjectChanged);
            }
        } catch (Exception ex) {
            // rethrow returns the same exception, so the original propagates without being
            // wrapped.
            throw rethrow(ex);
        }
        try {
            DebugFlag.init();
            com.quarelia.util.ConfigHolder.register(com.quarelia.entity.ServerConfig.INSTANCE);
            com.quarelia.util.ConfigHolder.register(com.quarelia.entity.StorageConfig.INSTANCE);
            com.quarelia.util.ConfigHolder.register(com.quarelia.entity.SecurityConfig.INSTANCE);
            com.quarelia.util.ConfigHolder.register(com.quarelia.entity.ClusterConfig.INSTANCE);
            com.quarelia.util.ConfigHolder.register(com.quarelia.entity.MailConfig.INSTANCE);
            com.quarelia.util.ConfigHolder.register(ResourceLoader7.INSTANCE);
            com.quarelia.util.ConfigHolder.register(com.quarelia.ent.omniserver.OembedEndpoint.INSTANCE);
            com.quarelia.util.ConfigHolder.register(com.quarelia.entity.SchedulerConfig.instance);
            com.quarelia.util.ConfigHolder.register(com.quarelia.entity.CacheConfig.INSTANCE);
            com.quarelia.util.ConfigHolder.register(com.quarelia.entity.LoggingConfig.INSTANCE);
            com.quarelia.util.ConfigHolder.register(com.quarelia.entity.PluginConfig.INSTANCE);
            com.quarelia.util.ConfigHolder.register(com.quarelia.bean.restapi.docs.RestApiDocsPage.INSTANCE);
            com.quarelia.util.ConfigHolder.register(com.quarelia.entity.ExportConfig.INSTANCE);
            // The documentation entries are registered between the config objects. OptionalModule
            // comes last and is registered only when it reports itself enabled.
            registerDocs();
            if (OptionalModule.isEnabled()) {
                com.quarelia.util.ConfigHolder.register(OptionalModule.INSTANCE);
            }
        } catch (Exception ex) {
            throw rethrow(ex);
        }
        try {
            com.quarelia.entity.ModelLoader2.register();
            com.quarelia.entity.ViewObject.install();
            OutputRegistry.instance = new com.quarelia.entity.ProjectModelFixer();
            PlatformBridge.instance = new com.quarelia.entity.GlobalConfigProvider();
            TaskExecutor.instance = new com.quarelia.entity.RunnableDispatcher();
            BrandingResources.instance = new com.quarelia.ent.ServerResourceReader();
            com.quarelia.resman.ResourceProvider.instance = new ResourceResolver();
            com.quarelia.datamodel.DataSourceFactory.instance = new com.quarelia.entity.ServerDataSourceFactory();
            // The handler receives this bootstrap instance.
            com.quarelia.util.Item.handler = new AccessGuardItem(ServerBootstrap.this);
            // The parent start runs only after every static provider above has been assigned.
            super.start();
            if (!startupCheckPassed) {
                // When the startup check failed, the bean is launched with a one-element argument
                // array whose only entry is null.
                com.quarelia.bean.Bean.launch(new String[1]);
            }
        } catch (Exception ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Fills the docs registry using three call shapes. register takes a docs object, registerPath
     * takes a single URL or path plus an optional provider, and registerPaths takes two URLs.
     */
    private static void registerDocs() {
        com.quarelia.bean.restapi.docs.DocsRegistry docsRegistry = com.quarelia.bean.restapi.docs.DocsRegistry.INSTANCE;
        docsRegistry.register(STRINGS[21], STRINGS[20], STRINGS[22], com.quarelia.datamodel.SwaggerApiDocs.INSTANCE);
        docsRegistry.register(STRINGS[10], STRINGS[26], STRINGS[7], com.quarelia.entity.WorkflowPublicApiDocs.INSTANCE);
        docsRegistry.registerPath(STRINGS[31], STRINGS[8], STRINGS[37], STRINGS[34], null);
        docsRegistry.registerPath(STRINGS[3], STRINGS[2], STRINGS[13], STRINGS[35], null);
        // Both URLs are built from the block catalog's base URL with different suffixes, and null
        // sits between them.
        docsRegistry.registerPaths(STRINGS[36], STRINGS[17], STRINGS[0], com.quarelia.datamodel.BlockCatalog.INSTANCE.getBaseUrl() + STRINGS[4], null, com.quarelia.datamodel.BlockCatalog.INSTANCE.getBaseUrl() + STRINGS[16]);
        docsRegistry.register(STRINGS[28], STRINGS[24], STRINGS[11], com.quarelia.entity.SwaggerDocs.INSTANCE);
        docsRegistry.register(STRINGS[18], STRINGS[32], STRINGS[9], com.quarelia.queryapi.rest.QueryApiDocs.INSTANCE);
        docsRegistry.register(STRINGS[19], STRINGS[39], STRINGS[12], com.quarelia.standardviews.CustomViewEditViewDocs.INSTANCE);
        // Appending the empty string turns getDocsPath()'s result into a String. This is the only
        // path entry given a docs provider instead of null.
        docsRegistry.registerPath(STRINGS[6], STRINGS[15], STRINGS[29], com.quarelia.standardviews.DocsResourceHandler.INSTANCE.getDocsPath() + "", new LicenseDocsProvider());
        docsRegistry.registerPath(STRINGS[38], STRINGS[14], STRINGS[30], com.quarelia.datamodel.BlockCatalog.INSTANCE.getBaseUrl() + STRINGS[5], null);
        docsRegistry.registerPath(STRINGS[33], STRINGS[23], STRINGS[25], com.quarelia.datamodel.BlockCatalog.INSTANCE.getBaseUrl() + STRINGS[1], null);
    }

    @Override
    public void initialize() throws ModelException, Exception {
        // Parent initialization runs first, and the default session context is installed
        // afterwards.
        super.initialize();
        SessionContext sessionContext = SessionContext.createDefault();
        AppContext2.setInstance(sessionContext);
    }

    /**
     * Assigned once by the static initializer below, with 40 slots that are read by index
     * throughout the class.
     */
    private static final String[] STRINGS;

    // Decodes the string table in two passes, each with its own key.
    static {
        String[] strings = new String[40];
        int arrayIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        // This holds the length of the first segment. Each later length is read from the character
        // that precedes its segment in the encoded text.
        char segmentLength = (char) 165;
        int position = -1;
        int key = 112;
        boolean secondPass = false;
        // The loop runs only when the encoded text has at least one character.
        if (encodedLength != 0) while (true) {
            // position starts at -1 and is incremented first, so each segment begins one character
            // after its length character.
            position++;
            String segment = encoded.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int charCount = chars.length;
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 13;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                // Each character is XORed with key ^ mask, where mask cycles through seven values
                // by index % 7. For example, with key 112 at index 0, the mask is 27, so the
                // character is XORed with 112 ^ 27 = 107.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < charCount);
            // arrayIndex is never reset, so the second pass keeps filling slots after the first
            // pass's entries.
            strings[arrayIndex++] = new String(chars).intern();
            position += segmentLength;
            // While text remains, the character at position gives the next segment's length, and
            // decoding continues from there.
            if (position < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            // After the first text is used up, the state is reset for the second pass with key 8
            // and an initial length of 17. When the second pass is used up, the loop ends.
            if (secondPass) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            segmentLength = (char) 17;
            position = -1;
            key = 8;
            secondPass = true;
        }
        STRINGS = strings;
    }

    /**
     * The exception is returned unchanged so callers can write throw rethrow(ex) inside each try
     * block.
     */
    private static Exception rethrow(Exception ex) {
        return ex;
    }
}

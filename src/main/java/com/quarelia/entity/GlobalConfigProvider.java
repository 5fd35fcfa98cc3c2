/*
 * Adapts the server's global configuration to the PlatformBridge contract. getDispatcher looks up
 * the current ServerContext and, when there is one, copies the R, Python, pip and block-library
 * settings of its global config into a new DisplayOption. invokeLater hands a task to
 * ServerContext.whenAvailable.
 */
package com.quarelia.entity;

import com.quarelia.DisplayOption;
import com.quarelia.PlatformBridge;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerGlobalConfig;

public class GlobalConfigProvider extends PlatformBridge {
    @Override
    public DisplayOption getDispatcher() {
        ServerContext serverContext = ServerContext.getInstance();
        // Returns null when there is no server context, so callers must handle a missing
        // configuration.
        return serverContext == null ? null : buildConfig(serverContext);
    }

    @Override
    public void invokeLater(Runnable runnable) {
        // The context passed to the callback is ignored; only the runnable is run.
        ServerContext.whenAvailable(sc->runnable.run());
    }

    private static DisplayOption buildConfig(ServerContext serverContext) {
        // Reads only the globalConfig section; the arguments below are positional, so their order
        // must follow the DisplayOption constructor.
        OmniscopeServerGlobalConfig globalConfig = serverContext.readConfig(soscc->soscc.globalConfig);
        return new DisplayOption(
                globalConfig.useRExecutableFolder,
                globalConfig.rExecutableFolder,
                globalConfig.useRLibraryFolder,
                globalConfig.rLibraryFolder,
                globalConfig.usePythonExecutableFolder,
                globalConfig.pythonExecutableFolder,
                globalConfig.usePythonLibraryFolder,
                globalConfig.pythonLibraryFolder,
                globalConfig.useSpecificRVersionForBuildInBlocks,
                globalConfig.specificRVersionForBuildInBlocks,
                globalConfig.pythonTrustedHosts,
                globalConfig.additionalPipArguments,
                globalConfig.useCustomLibraryBlockPath,
                globalConfig.customLibraryBlockPath,
                globalConfig.hideCommunityBlocks,
                globalConfig.isBlocksLibraryProtected);
    }

}

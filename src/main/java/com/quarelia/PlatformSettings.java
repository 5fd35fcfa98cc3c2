package com.quarelia;

import java.util.Map;
import java.util.function.BiConsumer;

import com.quarelia.util.AppException;

@Compatibility(value = {ResultMatcher.class, BlockEntry.class, ConnectionSpec.class}, strict = false)
public abstract class PlatformSettings {
  /**
   * Compile flag to indicate whether platform hooks should be invoked.
   */
  public static final boolean ENABLED = false;

  // The live instance
  public static PlatformSettings instance;

  public abstract boolean isLocalCopyUpdatable();

  public abstract boolean isSwitchboardEnabled();

  public abstract com.quarelia.util.res.Resource getServerUrl(boolean useWebSocket);

  public abstract com.quarelia.util.res.Resource getBaseUrl();

  public abstract boolean isForceEnabled();

  public abstract ResultMatcher getPreferencesMatcher(BlockEntry service);

  public abstract com.quarelia.util.res.Resource getLibraryLocation();

  /** The resource that a resource filter starts from. */
  public abstract com.quarelia.util.res.Resource getDefaultResource();

  public abstract com.quarelia.util.res.Resource getTitleSuffixLocation();

  public abstract boolean hidesUserConnections();

  public abstract boolean isSharingEnabled();

  public abstract boolean isSecureMode();

  public abstract boolean isNetworkEnabled();

  public abstract boolean isManagedInstall();

  public abstract void onExit(BiConsumer<String, Boolean> callback);

  public abstract ModeConfig getModel(ClientContext coreFacade, String type, boolean async) throws WrapperException, LoadException3;

  public abstract boolean supports(BlockEntry item);

  public abstract boolean isMarketplaceEnabled();

  public abstract boolean isLicenseManaged();

  public abstract String download(String protocol, String url, String format, boolean throttled, boolean useCache, boolean isUrl, Map<String, String> proxySettings, Map<String, String> requestHeaders) throws AppException;

  public abstract boolean isTrialRequestEnabled();

  public abstract boolean isOfflineMode();

  public abstract int getDefaultPort();

  public abstract int getPluginServerIndex();

  public abstract boolean isEmbeddedMode();

  /** Whether the platform's hooks are on. */
  public abstract boolean isEnabled();

  /** Whether resource filters only admit what they name. */
  public abstract boolean isRestricted();

  /** Whether a required resource filter may be passed over. */
  public abstract boolean isOverrideEnabled();

  public abstract boolean allowsInstanceProfile();

  public abstract boolean isStrict();

  public abstract boolean isVerbose();

  public abstract boolean isSandboxed();

  public abstract boolean isFileSizeLimited();

  public abstract int getMaxFileSizeMb();

  /** The folder below which the platform keeps its resources. */
  public abstract com.quarelia.util.res.Resource getRoot();

  public abstract com.quarelia.util.res.Resource currentResource();

  public abstract com.quarelia.util.res.Resource resourceFor(boolean war);

  public abstract com.quarelia.util.res.Resource getTemplate();

  /** Hands each setting's key to the callback, with whether it uses localhost. */
  public abstract void forEachSetting(BiConsumer<String, Boolean> callback);

  public boolean isServiceDisabled() {
    return false;
  }

  public boolean suppressRestartDialog() {
    return true;
  }

  public void enrichConnection(ConnectionSpec sourceSpec) {
    // Default does nothing
  }
}

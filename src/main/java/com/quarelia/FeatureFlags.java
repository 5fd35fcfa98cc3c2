/*
 * Holds one global on/off switch plus a shared map of named flag values, and turns map lookups
 * into typed answers. A flag answer is a Boolean, a limit is an int, and a text is a String, and
 * each falls back to a per-method default when the name has no entry of the matching type. The
 * switch gates only isEnabled(owner, flag), isAllowed, current and featureSet. Every named method
 * below reads the map directly, whatever the switch says. begin and end keep a nesting count
 * around sections. getFlags packs the map's true entries into bit words by the sorted order of
 * their names.
 */
package com.quarelia;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.quarelia.util.BuildInfo;

/**
 * The feature flags of this build: one switch for the optional features as a
 * whole ({@link #isEnabled()}), and named flags, texts and limits with the
 * values that a build without a licence offers. The licence, paid and
 * special-mode flags are off; no setting turns them on.
 */
public class FeatureFlags {

	/**
	 * Volatile so that a value written by setEnabled on one thread is seen by readers on any other
	 * thread without locking.
	 */
	private static volatile boolean enabled;

	/**
	 * Keyed by flag name. The type of the stored value decides which reader sees it: flag needs a
	 * Boolean, number needs a Number, and text takes any object. A ConcurrentHashMap rejects null
	 * keys, so a lookup with a null name throws instead of returning the default.
	 */
	private static final Map<String, Object> VALUES = new ConcurrentHashMap<String, Object>();

	/**
	 * How many begin calls are not yet matched by end. Only begin and end change it.
	 */
	private static volatile int depth;

	private FeatureFlags() {
	}

	/**
	 * Whether the optional features are switched on.
	 */
	public static boolean isEnabled() {
		// Reads the global switch alone and never looks at the map.
		return enabled;
	}

	public static void setEnabled(boolean newValue) {
		// Takes effect at once for every later isEnabled(owner, flag), isAllowed, current and
		// featureSet call. The map-backed methods are not affected.
		enabled = newValue;
	}

	/**
	 * Whether a named flag is on for the given owner: the optional features
	 * must be on, and the flag must not be switched off.
	 */
	public static boolean isEnabled(Object owner, Object flagName) {
		// Both parts must hold. String.valueOf turns a null flag name into the key "null" and any
		// other object into its toString. A name with no stored Boolean counts as on, so with the
		// switch on, an unknown name gives true and only a stored Boolean.FALSE gives false.
		return enabled && flag(String.valueOf(flagName), true);
	}

	public static boolean isAllowed(Object owner, String flagName) {
		// Gives exactly the same answer as isEnabled(owner, flagName).
		return isEnabled(owner, flagName);
	}

	static boolean flag(String name, boolean defaultValue) {
		final Object v = VALUES.get(name);
		// A value of any other type, for example the String "true" or the Integer 1, is not read
		// as a boolean, and the default is returned instead.
		return v instanceof Boolean ? ((Boolean) v).booleanValue() : defaultValue;
	}

	static String text(String name) {
		final Object v = VALUES.get(name);
		// Null when the name has no entry. Otherwise any stored object is turned to text, so a
		// stored Integer 5 gives "5" and a stored Boolean gives "true" or "false".
		return v == null ? null : v.toString();
	}

	static int number(String name, int defaultValue) {
		final Object v = VALUES.get(name);
		// intValue narrows the stored number: a Long of 4294967297 gives 1, and a Double of 2.9
		// gives 2. A stored String such as "10" is not parsed and yields the default.
		return v instanceof Number ? ((Number) v).intValue() : defaultValue;
	}

	/**
	 * The version of this build.
	 */
	public static String getVersion() {
		final String v = text("version");
		// A stored "version" text wins; without one, the build's own version from BuildInfo is
		// used.
		return v != null ? v : BuildInfo.getVersion();
	}

	public static String getBuild() {
		final String v = text("build");
		// Same fallback pattern as getVersion, with the key "build" and the build label as the
		// fallback.
		return v != null ? v : BuildInfo.getBuildLabel();
	}

	/**
	 * The name of the product.
	 */
	public static String getName() {
		final String v = text("name");
		// Falls back to the application name when no "name" text is stored.
		return v != null ? v : AppInfo.getApplicationName();
	}

	/**
	 * The flags that are on, as bits in the order of their names.
	 */
	public static int[] getFlags() {
		// Takes a snapshot of the keys and sorts it, so each name gets a fixed index for this
		// call. Text and number entries also take positions; they never set a bit but still shift
		// the later names.
		final String[] names = VALUES.keySet().toArray(new String[0]);
		java.util.Arrays.sort(names);
		// Rounds the word count up: 0 names give an empty array, 32 give 1 word, and 33 give 2.
		final int[] bits = new int[(names.length + 31) / 32];
		for (int i = 0; i < names.length; i++) {
			// Only a stored Boolean.TRUE sets a bit. A false or non-boolean value, or an entry
			// removed since the snapshot, leaves its bit clear.
			if (Boolean.TRUE.equals(VALUES.get(names[i]))) {
				// Index 33 sets bit 1 of bits[1]. An index whose remainder by 32 is 31 sets the
				// sign bit, so that word reads as negative.
				bits[i / 32] |= 1 << (i % 32);
			}
		}
		return bits;
	}

	/**
	 * The number of the flag set in use: 1 with the optional features on, else 0.
	 */
	public static int current() {
		// Maps the global switch onto a set number: on gives 1, off gives 0.
		return enabled ? 1 : 0;
	}

	/**
	 * Whether the optional feature set is in use (see {@link #current()}).
	 */
	public static boolean featureSet() {
		// True exactly when the switch is on, since current only returns 0 or 1.
		return current() != 0;
	}

	/**
	 * Start a section in which flags are read; sections nest.
	 */
	public static void begin() {
		// Each call raises the nesting count by one, and only a matching end lowers it again.
		depth++;
	}

	/**
	 * End a section; the counts of the flags read are left in the array.
	 */
	public static void end(int[] counts) {
		// An end without a matching begin leaves the count at 0 rather than driving it negative.
		if (depth > 0) {
			depth--;
		}
		if (counts != null && counts.length > 0) {
			// Writes the number of entries the map holds at this moment, of every value type. Any
			// other elements of the array are left as they were, and a null or empty array is
			// skipped.
			counts[0] = VALUES.size();
		}
	}

	/**
	 * The URL to use in place of the given one, where a flag names one.
	 */
	public static URL resolveUrl(URL url) {
		// With no "url" entry, the given URL is handed back as it is, and that includes null.
		final String v = text("url");
		if (v == null) {
			return url;
		}
		try {
			// A stored text replaces the given URL completely, whatever the given one was.
			return new URL(v);
		} catch (java.net.MalformedURLException e) {
			// A stored text that is not a well-formed URL falls back to the given URL, so a bad
			// entry never throws out of this method.
			return url;
		}
	}

	public static boolean aiEnabled() {
		// Reads the same key as isAiEnabled but defaults to true. With no Boolean stored under
		// "aiEnabled" the two disagree, and a stored Boolean makes them agree.
		return flag("aiEnabled", true);
	}

	public static boolean allowsAccess() {
		return flag("allowsAccess", true);
	}

	public static boolean allowsCoverPage() {
		return flag("allowsCoverPage", true);
	}

	public static boolean allowsExpiry() {
		// Defaults to off, unlike most of the allows flags around it, which default to on.
		return flag("allowsExpiry", false);
	}

	public static boolean allowsFormulas() {
		return flag("allowsFormulas", true);
	}

	public static boolean allowsPermissions() {
		return flag("allowsPermissions", true);
	}

	public static boolean allowsPublish() {
		return flag("allowsPublish", true);
	}

	public static boolean allowsReconfigure() {
		return flag("allowsReconfigure", true);
	}

	public static boolean allowsRefresh() {
		return flag("allowsRefresh", true);
	}

	public static boolean allowsSaveIom() {
		return flag("allowsSaveIom", true);
	}

	public static boolean allowsSpecialNames() {
		return flag("allowsSpecialNames", true);
	}

	public static boolean allowsStaticValues() {
		return flag("allowsStaticValues", true);
	}

	public static boolean allowsUnlink() {
		return flag("allowsUnlink", true);
	}

	public static boolean apisRequireHumanApproval() {
		// Uses its own key, separate from isHumanApprovalRequiredForApis. Storing one of the two
		// leaves the other at its default.
		return flag("apisRequireHumanApproval", false);
	}

	public static boolean areShortcutsEnabled() {
		return flag("areShortcutsEnabled", true);
	}

	public static boolean canExportData() {
		return flag("canExportData", true);
	}

	public static boolean canUseAiFeaturesPack() {
		return flag("canUseAiFeaturesPack", false);
	}

	public static boolean canUseCustomAiIntegration() {
		return flag("canUseCustomAiIntegration", false);
	}

	public static int getConcurrentUserLimit() {
		// The limit and text getters use their full method name as the key, for example
		// "getConcurrentUserLimit". The is-methods drop the prefix instead, so "active" is the key
		// for isActive.
		return number("getConcurrentUserLimit", 0);
	}

	public static int getConcurrentViewerLimit() {
		return number("getConcurrentViewerLimit", 0);
	}

	public static String getConfigName() {
		// Returns null rather than an empty string when nothing is stored, so callers must handle
		// null.
		return text("getConfigName");
	}

	public static String getConfigValue() {
		return text("getConfigValue");
	}

	public static int getDaysUsed() {
		return number("getDaysUsed", 0);
	}

	public static String getDescription() {
		return text("getDescription");
	}

	public static String getDisplayName() {
		return text("getDisplayName");
	}

	public static String getEdition() {
		return text("getEdition");
	}

	public static String getEditionName() {
		return text("getEditionName");
	}

	public static int getExportColumnLimit() {
		// Integer.MAX_VALUE as the default means any row or column count passes a comparison
		// against it. Adding to this value wraps to a negative number.
		return number("getExportColumnLimit", Integer.MAX_VALUE);
	}

	public static int getExportRowLimit() {
		return number("getExportRowLimit", Integer.MAX_VALUE);
	}

	public static String getFixedAuthor() {
		return text("getFixedAuthor");
	}

	public static int getHeightLimit() {
		return number("getHeightLimit", Integer.MAX_VALUE);
	}

	public static int getHiddenCount() {
		return number("getHiddenCount", 0);
	}

	public static String getKey() {
		return text("getKey");
	}

	public static int getLevel() {
		// A level defaults to 0, like the other counts here, whereas size caps default to
		// Integer.MAX_VALUE.
		return number("getLevel", 0);
	}

	public static int getLimit() {
		return number("getLimit", Integer.MAX_VALUE);
	}

	public static String getLocalPath() {
		return text("getLocalPath");
	}

	public static int getMaxColumns() {
		return number("getMaxColumns", Integer.MAX_VALUE);
	}

	public static int getMaxCopyColumns() {
		return number("getMaxCopyColumns", Integer.MAX_VALUE);
	}

	public static int getMaxCopyRows() {
		return number("getMaxCopyRows", Integer.MAX_VALUE);
	}

	public static int getMaxHeight() {
		return number("getMaxHeight", Integer.MAX_VALUE);
	}

	public static int getMaxResults() {
		return number("getMaxResults", Integer.MAX_VALUE);
	}

	public static int getMaxRowCount() {
		return number("getMaxRowCount", Integer.MAX_VALUE);
	}

	public static int getMaxRows() {
		return number("getMaxRows", Integer.MAX_VALUE);
	}

	public static int getMaxWidth() {
		return number("getMaxWidth", Integer.MAX_VALUE);
	}

	public static String getNotice() {
		return text("getNotice");
	}

	public static int getPageCacheMemoryFigure() {
		// Both page-cache figures default to 0.
		return number("getPageCacheMemoryFigure", 0);
	}

	public static int getPageCacheTestSize() {
		return number("getPageCacheTestSize", 0);
	}

	public static String getProductEdition() {
		return text("getProductEdition");
	}

	public static String getProductName() {
		return text("getProductName");
	}

	public static int getRowLimit() {
		return number("getRowLimit", Integer.MAX_VALUE);
	}

	public static String getStageName() {
		return text("getStageName");
	}

	public static String getStartupMessage() {
		return text("getStartupMessage");
	}

	public static String getStartupPath() {
		return text("getStartupPath");
	}

	public static String getSuffix() {
		return text("getSuffix");
	}

	public static int getTrialDays() {
		return number("getTrialDays", 0);
	}

	public static String getUserFlagsPath() {
		return text("getUserFlagsPath");
	}

	public static String getVersionInfo() {
		return text("getVersionInfo");
	}

	public static int getWidthLimit() {
		return number("getWidthLimit", Integer.MAX_VALUE);
	}

	public static boolean hasAdvisorLicence() {
		return flag("hasAdvisorLicence", false);
	}

	public static boolean hasEditorLicence() {
		return flag("hasEditorLicence", false);
	}

	public static boolean hasLicence() {
		return flag("hasLicence", false);
	}

	public static boolean hasProductEdition() {
		return flag("hasProductEdition", false);
	}

	public static boolean hasUnlimitedViewers() {
		return flag("hasUnlimitedViewers", false);
	}

	public static boolean isActivationAllowed() {
		// The key is "activationAllowed", without the "is" prefix of the method name.
		return flag("activationAllowed", true);
	}

	public static boolean isActive() {
		return flag("active", true);
	}

	public static boolean isAddOnEnabled() {
		return flag("addOnEnabled", false);
	}

	public static boolean isAdminMode() {
		return flag("adminMode", false);
	}

	public static boolean isAdminOverride() {
		return flag("adminOverride", false);
	}

	public static boolean isAdvanced() {
		return flag("advanced", false);
	}

	public static boolean isAdvancedEnabled() {
		return flag("advancedEnabled", false);
	}

	public static boolean isAiEnabled() {
		// Default false, against true in aiEnabled, which reads the same key.
		return flag("aiEnabled", false);
	}

	public static boolean isAiFeatureEnabled() {
		return flag("aiFeatureEnabled", false);
	}

	public static boolean isAvailable() {
		return flag("available", true);
	}

	public static boolean isBaseLicensePresent() {
		return flag("baseLicensePresent", false);
	}

	public static boolean isBasic() {
		return flag("basic", false);
	}

	public static boolean isBasicSchedulerEnabled() {
		return flag("basicSchedulerEnabled", false);
	}

	public static boolean isBrowsingEnabled() {
		// Defaults to on; only a stored Boolean.FALSE under "browsingEnabled" turns it off.
		return flag("browsingEnabled", true);
	}

	public static boolean isCU() {
		return flag("cU", false);
	}

	public static boolean isCommercial() {
		return flag("commercial", false);
	}

	public static boolean isCompact() {
		return flag("compact", false);
	}

	public static boolean isCompliant() {
		return flag("compliant", false);
	}

	public static boolean isConnected() {
		return flag("connected", true);
	}

	public static boolean isCopyEnabled() {
		return flag("copyEnabled", true);
	}

	public static boolean isCoverPageEnabled() {
		return flag("coverPageEnabled", true);
	}

	public static boolean isCustomEnabled() {
		return flag("customEnabled", false);
	}

	public static boolean isDataManagerEnabled() {
		return flag("dataManagerEnabled", true);
	}

	public static boolean isDataSourcesEnabled() {
		return flag("dataSourcesEnabled", true);
	}

	public static boolean isDesktopUI() {
		return flag("desktopUI", true);
	}

	public static boolean isDetailsEnabled() {
		return flag("detailsEnabled", true);
	}

	public static boolean isDeveloperMode() {
		return flag("developerMode", false);
	}

	public static boolean isDisabled() {
		return flag("disabled", false);
	}

	public static boolean isDispatchEnabled() {
		return flag("dispatchEnabled", true);
	}

	public static boolean isDocumentEnabled() {
		return flag("documentEnabled", true);
	}

	public static boolean isEditingAllowed() {
		return flag("editingAllowed", true);
	}

	public static boolean isEditingEnabled() {
		return flag("editingEnabled", true);
	}

	public static boolean isEditionUnlocked() {
		return flag("editionUnlocked", false);
	}

	public static boolean isEditorAvailable() {
		// Editing-related flags here default to on, except isIokEditingEnabled, which defaults to
		// off.
		return flag("editorAvailable", true);
	}

	public static boolean isEnabledAndNotShared() {
		return flag("enabledAndNotShared", false);
	}

	public static boolean isEnabledAndShared() {
		return flag("enabledAndShared", false);
	}

	public static boolean isEncryptionEnabled() {
		return flag("encryptionEnabled", true);
	}

	public static boolean isEnterprise() {
		return flag("enterprise", false);
	}

	public static boolean isErrorMenuEnabled() {
		return flag("errorMenuEnabled", true);
	}

	public static boolean isEvo() {
		return flag("evo", false);
	}

	public static boolean isExpiring() {
		return flag("expiring", false);
	}

	public static boolean isExpiryEnabled() {
		return flag("expiryEnabled", false);
	}

	public static boolean isExtendedEnabled() {
		return flag("extendedEnabled", false);
	}

	public static boolean isExtendedLicensed() {
		return flag("extendedLicensed", false);
	}

	public static boolean isExtendedLimitsEnabled() {
		return flag("extendedLimitsEnabled", false);
	}

	public static boolean isExtensionEnabled() {
		return flag("extensionEnabled", true);
	}

	public static boolean isFeatureEnabled() {
		return flag("featureEnabled", true);
	}

	public static boolean isFeatureOn() {
		return flag("featureOn", true);
	}

	public static boolean isFilterEnabled() {
		return flag("filterEnabled", true);
	}

	public static boolean isFlagOn() {
		return flag("flagOn", true);
	}

	public static boolean isForCommercialUse() {
		return flag("forCommercialUse", false);
	}

	public static boolean isFullAccessEnabled() {
		return flag("fullAccessEnabled", true);
	}

	public static boolean isFullMode() {
		return flag("fullMode", true);
	}

	public static boolean isFullSchedulerEnabled() {
		return flag("fullSchedulerEnabled", false);
	}

	public static boolean isGroupingEnabled() {
		return flag("groupingEnabled", true);
	}

	public static boolean isHandleEnabled() {
		return flag("handleEnabled", true);
	}

	public static boolean isHandlerEnabled() {
		return flag("handlerEnabled", true);
	}

	public static boolean isHelpEnabled() {
		return flag("helpEnabled", true);
	}

	public static boolean isHosted() {
		return flag("hosted", false);
	}

	public static boolean isHostingEnabled() {
		return flag("hostingEnabled", true);
	}

	public static boolean isHumanApprovalRequiredForApis() {
		return flag("humanApprovalRequiredForApis", false);
	}

	public static boolean isInteractive() {
		return flag("interactive", true);
	}

	public static boolean isInternal() {
		return flag("internal", false);
	}

	public static boolean isIokEditingEnabled() {
		return flag("iokEditingEnabled", false);
	}

	public static boolean isIomEnabled() {
		return flag("iomEnabled", true);
	}

	public static boolean isIoxEnabled() {
		return flag("ioxEnabled", false);
	}

	public static boolean isLegacyDisabled() {
		return flag("legacyDisabled", false);
	}

	public static boolean isLegacyEnabled() {
		return flag("legacyEnabled", false);
	}

	public static boolean isLicenseCheckEnabled() {
		// The check flag defaults to on, while isLicensed and isLicenseCurrent default to off;
		// each reads a different key.
		return flag("licenseCheckEnabled", true);
	}

	public static boolean isLicenseCurrent() {
		return flag("licenseCurrent", false);
	}

	public static boolean isLicensed() {
		return flag("licensed", false);
	}

	public static boolean isLicensingEnabled() {
		return flag("licensingEnabled", true);
	}

	public static boolean isLinkingEnabled() {
		return flag("linkingEnabled", true);
	}

	public static boolean isMenuEnabled() {
		return flag("menuEnabled", true);
	}

	public static boolean isModeMenuEnabled() {
		return flag("modeMenuEnabled", true);
	}

	public static boolean isMultiUser() {
		return flag("multiUser", false);
	}

	public static boolean isNodeEnabled() {
		return flag("nodeEnabled", true);
	}

	public static boolean isNodesEnabled() {
		return flag("nodesEnabled", true);
	}

	public static boolean isNotEnabled() {
		return flag("notEnabled", false);
	}

	public static boolean isOffline() {
		return flag("offline", false);
	}

	public static boolean isOnlineEnabled() {
		return flag("onlineEnabled", false);
	}

	public static boolean isOnlineRegistration() {
		return flag("onlineRegistration", false);
	}

	public static boolean isOpenEnabled() {
		return flag("openEnabled", true);
	}

	public static boolean isOverrideEnabled() {
		return flag("overrideEnabled", false);
	}

	public static boolean isPageCacheBounded() {
		// Both page-cache switches default to on and are read independently of each other.
		return flag("pageCacheBounded", true);
	}

	public static boolean isPageCacheCountOnly() {
		return flag("pageCacheCountOnly", true);
	}

	public static boolean isPaid() {
		return flag("paid", false);
	}

	public static boolean isPasswordProtectionAvailable() {
		return flag("passwordProtectionAvailable", false);
	}

	public static boolean isPlatformSupported() {
		return flag("platformSupported", true);
	}

	public static boolean isPresetEnabled() {
		return flag("presetEnabled", true);
	}

	public static boolean isPreviewAllowed() {
		return flag("previewAllowed", true);
	}

	public static boolean isProEnabled() {
		return flag("proEnabled", false);
	}

	public static boolean isProfessionalEdition() {
		return flag("professionalEdition", false);
	}

	public static boolean isPublishingEnabled() {
		return flag("publishingEnabled", true);
	}

	public static boolean isReadEnabled() {
		return flag("readEnabled", true);
	}

	public static boolean isReadOnly() {
		return flag("readOnly", false);
	}

	public static boolean isRefreshFromSourceEnabled() {
		return flag("refreshFromSourceEnabled", true);
	}

	public static boolean isRegistered() {
		return flag("registered", false);
	}

	public static boolean isReplaceEnabled() {
		return flag("replaceEnabled", true);
	}

	public static boolean isReportEvoViewerLicence() {
		return flag("reportEvoViewerLicence", false);
	}

	public static boolean isRestricted() {
		return flag("restricted", false);
	}

	public static boolean isRunnable() {
		return flag("runnable", true);
	}

	public static boolean isSandboxed() {
		return flag("sandboxed", false);
	}

	public static boolean isSaveAvailable() {
		return flag("saveAvailable", true);
	}

	public static boolean isSaveEnabled() {
		return flag("saveEnabled", true);
	}

	public static boolean isSchedulerAdhocOnly() {
		return flag("schedulerAdhocOnly", false);
	}

	public static boolean isSchedulerLimited() {
		return flag("schedulerLimited", false);
	}

	public static boolean isSecureFilesEnabled() {
		return flag("secureFilesEnabled", true);
	}

	public static boolean isSecured() {
		return flag("secured", false);
	}

	public static boolean isServerSelectionEnabled() {
		return flag("serverSelectionEnabled", true);
	}

	public static boolean isServingIOROnlyForced() {
		return flag("servingIOROnlyForced", false);
	}

	public static boolean isSessionValid() {
		return flag("sessionValid", false);
	}

	public static boolean isSharingEnabled() {
		return flag("sharingEnabled", false);
	}

	public static boolean isShortcutsEnabled() {
		// Key "shortcutsEnabled", separate from the "areShortcutsEnabled" key of
		// areShortcutsEnabled; both default to on.
		return flag("shortcutsEnabled", true);
	}

	public static boolean isSnapEnabled() {
		return flag("snapEnabled", true);
	}

	public static boolean isStandard() {
		return flag("standard", false);
	}

	public static boolean isStandardBuild() {
		return flag("standardBuild", true);
	}

	public static boolean isTileOptionsEnabled() {
		return flag("tileOptionsEnabled", true);
	}

	public static boolean isToolbarEnabled() {
		return flag("toolbarEnabled", true);
	}

	public static boolean isTrial() {
		return flag("trial", false);
	}

	public static boolean isUnlocked() {
		return flag("unlocked", false);
	}

	public static boolean isUserInterfaceEnabled() {
		return flag("userInterfaceEnabled", true);
	}

	public static boolean isUserLicence() {
		return flag("userLicence", false);
	}

	public static boolean isViewerOnly() {
		return flag("viewerOnly", false);
	}

	public static boolean isWatermarkProminent() {
		return flag("watermarkProminent", false);
	}

	public static boolean isWordWrapEnabled() {
		return flag("wordWrapEnabled", true);
	}

	public static boolean isWriteEnabled() {
		return flag("writeEnabled", true);
	}

	public static int maxScanEntries() {
		// Here the key equals the method name with no prefix to drop, and the default is
		// Integer.MAX_VALUE.
		return number("maxScanEntries", Integer.MAX_VALUE);
	}

	public static String productName() {
		// Key "productName", separate from the "getProductName" key of getProductName, so the two
		// can return different texts.
		return text("productName");
	}

	public static boolean refreshInBackground() {
		return flag("refreshInBackground", true);
	}

	public static boolean reportsEnabled() {
		return flag("reportsEnabled", true);
	}

	public static boolean showStatusButtons() {
		return flag("showStatusButtons", true);
	}

	public static boolean vad() {
		// Reads the key "vad" and is off unless a Boolean.TRUE is stored under it.
		return flag("vad", false);
	}
}

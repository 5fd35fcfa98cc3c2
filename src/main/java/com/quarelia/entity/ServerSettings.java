/*
 * Immutable settings for the server, built from a SettingsBuilder and a ServerConfig and exposed
 * as a data source whose primary resource is the configured root folder. The config beans are
 * passed through BeanUtils3.copy when they are stored and again on every getter call. The
 * remaining fields are shared with the builder. A separate static mode value and a label string
 * filled by the static initializer back the static helpers.
 */
package com.quarelia.entity;

import com.google.common.collect.ImmutableList;
import com.quarelia.FeatureGuard;
import com.quarelia.ManagedService;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.ent.omniserver.ServerConfig;
import com.quarelia.ent.omniserver.xml.OmniscopeServerGlobalConfig;
import com.quarelia.ent.scheduler.SchedulerConfig;
import com.quarelia.util.res.Resource;

public class ServerSettings extends AbstractDataSource<ServerSettings> {

	public ServerSettings(SettingsBuilder config, ServerContextBuilder context, ServerConfig server) {
		super(context);
		this.globalConfig = BeanUtils3.copy(config.globalConfig);
		this.schedulerConfig = BeanUtils3.copy(config.schedulerConfig);
		this.settings = BeanUtils3.copy(config.settings);
		// ImmutableList.copyOf detaches the list from later changes to the builder, and it throws
		// a NullPointerException if config.entries holds a null.
		this.entries = ImmutableList.copyOf(config.entries);
		this.allowed = config.allowed;
		this.server = server;
		this.rootFolder = config.rootFolder;
		this.handler = config.handler;
		this.template = config.template;
		this.authProvider = config.authProvider;
		// For example, a compliant licence with non-null settings whose branding flag is false
		// gives false, while null settings or a non-compliant licence gives true.
		this.showBranding = !FeatureGuard.isCompliantLicense() || settings == null || settings.showQuareliaBrandingAndResources;
	}

	private final OmniscopeServerGlobalConfig globalConfig;
	private final SchedulerConfig schedulerConfig;
	private final ServerSettings4 settings;
	public final ImmutableList<ManagedService> entries;
	public final boolean allowed;
	public final ServerConfig server;
	public final Resource rootFolder;
	public final ProjectSettings handler;
	public final ChangeType template;
	/** The login of the pages' user, or null where the server has none. */
	public final AdminAuthProvider authProvider;
	/** Whether the pages show the product's branding and resources: always, unless the licence lets the web settings hide them. */
	public final boolean showBranding;

	/**
	 * These settings have no tertiary resource.
	 */
	@Override public Resource resolveTertiary() {
		return null;
	}

	@Override public Resource resolvePrimary() {
		return rootFolder;
	}

	/**
	 * The secondary and quaternary resources both resolve to the parent of the default root,
	 * looked up afresh on each call.
	 */
	@Override public Resource resolveSecondary() {
		return ResourceResolver3.getDefaultRoot().getParent();
	}

	@Override public Resource resolveQuaternary() {
		return ResourceResolver3.getDefaultRoot().getParent();
	}

	public OmniscopeServerGlobalConfig getGlobalConfig() {
		return BeanUtils3.copy(globalConfig);
	}

	public SchedulerConfig getSchedulerConfig() {
		return BeanUtils3.copy(schedulerConfig);
	}

	public ServerSettings4 getSettings() {
		return BeanUtils3.copy(settings);
	}

	@Override public String getLabel() {
		return SERVER_SETTINGS_LABEL;
	}

	@Override public boolean isActive() {
		return LocaleNegotiator.getInstance().isEnabled();
	}

	private static int mode;

	private static final String SERVER_SETTINGS_LABEL;

	// Decodes the packed label string
	static {
		if (getMode() != 0) {
			setMode(74);
		}
		// Every char is XORed with a key picked by its position modulo 7 and combined with a fixed
		// value, and the result is interned.
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 77;
					break;
				case 4:
					key = 16;
					break;
				case 5:
					key = 18;
					break;
				default:
					key = 64;
					break;
			}
			chars[index] = (char) (chars[index] ^ (69 ^ key));
			index++;
		} while (index < chars.length);
		SERVER_SETTINGS_LABEL = new String(chars).intern();
	}

	/** Whether the server reports its requests in full: in debug mode. */
	public static boolean isVerbose() {
		return FeatureGuard.readDebugFlag();
	}

	public static void setMode(int mode) {
		ServerSettings.mode = mode;
	}

	public static int getMode() {
		return mode;
	}

	/**
	 * Returns 65 while mode is still 0 and 0 otherwise; after setMode(74), for example, it returns
	 * 0.
	 */
	public static int defaultMode() {
		if (getMode() == 0) {
			return 65;
		}
		return 0;
	}

}

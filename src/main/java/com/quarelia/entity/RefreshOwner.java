/*
 * Passes the server, scheduler and web configuration through BeanCopier.copyOf at construction,
 * while the request, engine and API settings are stored as passed. loadConfigurationFile resolves
 * the configured configuration file path to a resource, and getBaseResource returns the running
 * server's root folder. Deployment settings such as the in-memory engine toggle read and write the
 * web configuration object held here through its public fields.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.ent.omniserver.AbstractOmniscopeServer;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.ent.omniserver.xml.OmniscopeServerGlobalConfig;
import com.quarelia.ent.scheduler.SchedulerConfig;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import lombok.SneakyThrows;

/**
 * Holds copies of the server, scheduler and web configuration
 * together with the engine and API settings.
 */
final public class RefreshOwner {
	
	public final OmniscopeServerGlobalConfig serverConfig;
	public final SchedulerConfig schedulerConfig;
	/**
	 * Mutable: deployment settings write flags into this object directly.
	 */
	public final ServerSettings4 webConfig;
	
	public final ChangeType engineConfig;

    public final BiMapHolder apiSettings;
    public final HttpRequest2 baseSettings;

    /**
     * Given two slots when the class loads, unless something has already set it.
     */
    private static int[] flags;

    static {
        if (getFlags() == null)
            setFlags(new int[2]);
    }

	public RefreshOwner(HttpRequest2 settings, OmniscopeServerConfigContainer config, ChangeType engineSettings, BiMapHolder apiSettings) {
        // Unpacks the container's global, scheduler and web configurations.
        this(settings, config.globalConfig, config.schedulerConfig, config.omniWebServerConfig, engineSettings, apiSettings);
    }

	public RefreshOwner(HttpRequest2 settings, OmniscopeServerGlobalConfig server, SchedulerConfig scheduler, ServerSettings4 web, ChangeType engineSettings, BiMapHolder apiSettings) {
        this.baseSettings = settings;
	    this.serverConfig = BeanCopier.copyOf(server);
	    this.schedulerConfig = BeanCopier.copyOf(scheduler);
	    this.webConfig = BeanCopier.copyOf(web);
	    this.engineConfig = engineSettings;
	    this.apiSettings = apiSettings;
	    if (getFlags() == null)
	        Bean.setMarkers(new String[3]);
    }
	
	@SneakyThrows
	public Resource loadConfigurationFile() {
		Resource resource = null;

		// The default path constant selects the folder resolved from the default resource manager;
		// any other value is loaded as a resource from that path. A failure on the default branch
		// is reported with its caller and rethrown unchecked.
		if(OmniscopeServerGlobalConfig.DEFAULT_CONFIGURATION_FILE_PATH.equals(serverConfig.configurationFilePath)){
			try {
				resource = AbstractOmniscopeServer.resolveFolder(ResourceManager.getDefault());
			} catch (Exception e) {
				ErrorReporter3.reportWithCaller(e);

				throw new RuntimeException(e);
			}
		}else{
			resource = ResourceLoader2.fromPath(serverConfig.configurationFilePath);
			if (Bean.getMarkers() == null)
				setFlags(new int[4]);
		}
		
		return resource;
	}

	/** The root folder of the running server. */
	public Resource getBaseResource() {
		return ServerContext.getInstance().getRootFolder();
	}

	public static void setFlags(int[] flags) {
		RefreshOwner.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}
}

package com.quarelia.ent.omniserver.xml;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.HashUtil;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.TypeInfo;
import com.quarelia.ent.scheduler.SchedulerConfig;
import com.quarelia.entity.ServerSettings4;
import com.quarelia.util.res.Resource;

/**
 * The configuration of a server, as it is kept in its configuration file: the global settings (port, log,
 * networking), the web server settings and the scheduler settings.
 */
@TypeInfo("serverConfig")
public class OmniscopeServerConfigContainer extends Bean<OmniscopeServerConfigContainer> {

	public OmniscopeServerGlobalConfig globalConfig;
	public ServerSettings4 omniWebServerConfig;
	public SchedulerConfig schedulerConfig;

	/** The file that this configuration was read from, if any; it is not written out. */
	private transient Resource resource;

	private static int counter;
	private static int mode;

	public OmniscopeServerConfigContainer() {
		this.globalConfig = new OmniscopeServerGlobalConfig();
		this.omniWebServerConfig = new ServerSettings4();
		this.schedulerConfig = new SchedulerConfig();
	}

	public OmniscopeServerConfigContainer(OmniscopeServerConfigContainer copyFrom, CopyMarker marker) {
		this.globalConfig = copyFrom.globalConfig == null ? null : new OmniscopeServerGlobalConfig(copyFrom.globalConfig, null);
		this.omniWebServerConfig = copyFrom.omniWebServerConfig == null ? null : new ServerSettings4(copyFrom.omniWebServerConfig, null);
		this.schedulerConfig = copyFrom.schedulerConfig == null ? null : new SchedulerConfig(copyFrom.schedulerConfig, null);
		this.resource = copyFrom.resource;
	}

	/** The settings that the server's projects are served under (the web server part, as {@link com.quarelia.entity.ProjectSettings} reads it). */
	public ServerSettings4 getProjectSettings() {
		return omniWebServerConfig;
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public void attachResource(Resource resource) {
		setResource(resource);
	}

	@GeneratedMethod
	public boolean contentEquals(OmniscopeServerConfigContainer that) {
		if (this.globalConfig != that.globalConfig && (this.globalConfig == null || that.globalConfig == null || !this.globalConfig.isEqualTo(that.globalConfig))) {
			return false;
		}
		if (this.omniWebServerConfig != that.omniWebServerConfig && (this.omniWebServerConfig == null || that.omniWebServerConfig == null || !this.omniWebServerConfig.equalsSettings(that.omniWebServerConfig))) {
			return false;
		}
		if (this.schedulerConfig != that.schedulerConfig && (this.schedulerConfig == null || that.schedulerConfig == null || !this.schedulerConfig.contentEquals(that.schedulerConfig))) {
			return false;
		}
		return true;
	}

	/** Whether the other configuration has the same content. */
	public boolean matches(OmniscopeServerConfigContainer that) {
		return that != null && contentEquals(that);
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		int hash = 1;
		hash = 31 * hash + (this.globalConfig == null ? 0 : this.globalConfig.hashCode());
		hash = 31 * hash + (this.omniWebServerConfig == null ? 0 : this.omniWebServerConfig.hashCode());
		hash = 31 * hash + (this.schedulerConfig == null ? 0 : this.schedulerConfig.hashCode());
		return hash;
	}

	@GeneratedMethod
	public OmniscopeServerConfigContainer copy() {
		return new OmniscopeServerConfigContainer(this, null);
	}

	/** The port that the server listens on, as its global settings hold it. */
	public int getPort() {
		return globalConfig.port;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}

	public static int getMode() {
		return mode;
	}

	/** A digest of these settings as they are stored: it changes whenever one of them changes. */
	public String getHash() {
		byte[] stored = BeanXml.beanToBytesFormatted(new SerializerOptions(), this, false, false);
		return HashUtil.digestHex(new String(stored, java.nio.charset.StandardCharsets.UTF_8));
	}
}

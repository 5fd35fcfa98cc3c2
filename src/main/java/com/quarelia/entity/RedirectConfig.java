package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

/**
 * A redirection of the web server, as its configuration keeps it: requests for a context URL (on the given
 * virtual hosts, if any) are sent on to a new one, permanently (301) or temporarily (302).
 */
@TypeInfo("redirectConfig")
public class RedirectConfig extends Bean<RedirectConfig> {

	public boolean enabled;
	public String contextURL;
	/** The host names that the redirection applies to, comma-separated; all where null. */
	public String virtualHosts;
	public String newContextURL;
	public boolean permanent;

	public RedirectConfig() {
		this.enabled = false;
		this.contextURL = null;
		this.virtualHosts = null;
		this.newContextURL = "/";
		this.permanent = false;
	}

	public RedirectConfig(RedirectConfig copyFrom, ArgumentHolder marker) {
		this.enabled = copyFrom.enabled;
		this.contextURL = copyFrom.contextURL;
		this.virtualHosts = copyFrom.virtualHosts;
		this.newContextURL = copyFrom.newContextURL;
		this.permanent = copyFrom.permanent;
	}

	@Override
	public Bean copy() {
		return new RedirectConfig(this, null);
	}
}

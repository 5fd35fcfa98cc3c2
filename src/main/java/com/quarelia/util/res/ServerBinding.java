package com.quarelia.util.res;

/**
 * One address that a web server listens on (see com.quarelia.ent.omniserver.OmniServer#getBindings).
 */
public class ServerBinding {

	private final Resource address;

	public ServerBinding(Resource address) {
		this.address = address;
	}

	/** The address as a URI (its port tells the listening port). */
	public java.net.URI getUri() {
		return address.toUri();
	}

	/** The address as text. */
	public String getUrl() {
		return address.getLocation();
	}
}

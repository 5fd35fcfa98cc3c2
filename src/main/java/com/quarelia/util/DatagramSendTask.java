/*
 * Background task that sends one request datagram to the discovery service's group address on port
 * 24952 and then closes the service's socket. The request bytes come from the service's config.
 */
package com.quarelia.util;

import java.net.DatagramPacket;

class DatagramSendTask extends ProfiledTask<Void> {

	final MulticastDiscovery service;

	DatagramSendTask(MulticastDiscovery service, String description) {
		super(description);
		this.service = service;
	}

	@Override
	protected boolean usesContext() {
		return false;
	}

    @Override
	protected Void compute() throws RuntimeException {
	    service.wakeSender();
		try {
			// When diagnostics are disabled, nothing is sent, but the socket is still closed.
			if (!Diagnostics.isDisabled()) {
				byte[] buf = this.service.config.buildRequest().toBytes();
    			DatagramPacket packet = new DatagramPacket(buf, buf.length, this.service.group, 24952);
    			this.service.socket.send(packet);
			}
			this.service.socket.close();
		} catch (Throwable e) {
			if (e instanceof ThreadDeath) {
				throw (ThreadDeath) e;
			}
			ErrorReporter3.printAndReport(e);
		} 
		return null;
	}

    @Override
	protected boolean isRetryable() {
		return false;
	}
}

package com.quarelia;

/** The shared board's server that runs on a project (LicenseDialog starts and stops it): attached to the project's table. */
public abstract class ServerExtension extends ProjectExtension {

	public final SocketServer server;

	protected ServerExtension(SocketServer server) {
		this.server = server;
	}
}

package com.quarelia;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.quarelia.util.Source3;
import com.quarelia.util.TaskNode;

/**
 * An open {@link SshTunnel}: a session to the SSH host that forwards each local port to its remote host
 * and port until it is closed. The SSH host must be known to the user's known_hosts file.
 */
public class PortForwardingTunnel implements Source3 {

	private final TaskNode task;
	private final Session session;

	public PortForwardingTunnel(SshSession settings, List<PortForwarding> forwardings, TaskNode parent, String label) throws IOException {
		this.task = parent == null ? TaskNode.createRoot(label, true) : parent.startChild(label);
		try {
			final JSch jsch = new JSch();
			final File knownHosts = new File(System.getProperty("user.home"), ".ssh/known_hosts");
			if (knownHosts.isFile()) {
				jsch.setKnownHosts(knownHosts.getPath());
			}
			session = jsch.getSession(settings.username, settings.sshHost, settings.sshPort);
			if (settings.password != null) {
				session.setPassword(settings.password);
			}
			session.connect();
			for (PortForwarding forwarding : forwardings) {
				session.setPortForwardingL(forwarding.localPort, forwarding.remoteHost, forwarding.remotePort);
			}
		} catch (JSchException e) {
			close();
			throw new IOException(e.getMessage(), e);
		}
	}

	@Override
	public TaskNode getSource() {
		return task;
	}

	@Override
	public void close() {
		if (session != null) {
			session.disconnect();
		}
		task.finish();
	}
}

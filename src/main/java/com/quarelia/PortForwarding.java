package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;

/**
 * One port forwarding of an {@link SshTunnel}: connections to the local port are carried over the SSH
 * session to the remote host and port, as seen from the SSH host.
 */
public class PortForwarding extends Bean<PortForwarding> {

	public int localPort;
	public String remoteHost;
	public int remotePort;

	public PortForwarding() {
	}

	public PortForwarding(PortForwarding copyFrom, CopyMarker marker) {
		localPort = copyFrom.localPort;
		remoteHost = copyFrom.remoteHost;
		remotePort = copyFrom.remotePort;
	}

	@Override
	public String toString() {
		return localPort + ":" + remoteHost + ":" + remotePort;
	}

	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		return equalsValues(obj);
	}

	@Override
	@GeneratedMember
	public boolean equalsValues(Bean obj) {
		PortForwarding other = (PortForwarding) obj;
		if (localPort != other.localPort || remotePort != other.remotePort) {
			return false;
		}
		return remoteHost == null ? other.remoteHost == null : remoteHost.equals(other.remoteHost);
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		return ((1 * 31 + localPort) * 31 + (remoteHost == null ? 0 : remoteHost.hashCode())) * 31 + remotePort;
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new PortForwarding(this, null);
	}
}

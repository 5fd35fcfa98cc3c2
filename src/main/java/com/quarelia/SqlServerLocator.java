package com.quarelia;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the SQL Server instances through the SQL Server Browser service: one "list instances" request to its UDP
 * port (a broadcast where the address setting names one), and the answers that come within a short wait.
 */
public enum SqlServerLocator {
	INSTANCE;

	/** The UDP port on which the SQL Server Browser answers. */
	private static final int BROWSER_PORT = 1434;

	/** The request byte of the browser protocol that asks every server for its instances. */
	private static final byte REQUEST_ALL_INSTANCES = 0x02;

	/** The byte that starts an answer of the browser protocol. */
	private static final byte ANSWER = 0x05;

	/**
	 * The address the request is sent to: the system property sqlserver.browser.address (e.g. the local network's
	 * broadcast address), else this machine.
	 */
	private static final String BROWSER_ADDRESS = "sqlserver.browser.address";

	/** How long to wait for answers after the last one, in milliseconds. */
	private static final int WAIT_MILLIS = 1500;

	/**
	 * The instances found, each as "server" for a default instance or "server\instance" for a named one, in the
	 * order of their answers; empty where none answered.
	 */
	public List<String> findServers() {
		final Set<String> found = new LinkedHashSet<String>();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setBroadcast(true);
			socket.setSoTimeout(WAIT_MILLIS);
			final byte[] request = { REQUEST_ALL_INSTANCES };
			socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(System.getProperty(BROWSER_ADDRESS, "localhost")), BROWSER_PORT));
			final byte[] buffer = new byte[65535];
			while (true) {
				final DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(answer);
				} catch (SocketTimeoutException e) {
					break;
				}
				parseAnswer(answer.getData(), answer.getLength(), found);
			}
		} catch (IOException | SecurityException e) {
			// no network, or broadcasts are refused here: the instances found so far
		}
		return new ArrayList<String>(found);
	}

	/**
	 * Reads one answer: a header of three bytes (the answer byte and the length), then the instances as
	 * "ServerName;X;InstanceName;Y;...;;" records, each ended by ";;".
	 */
	private static void parseAnswer(byte[] data, int length, Set<String> found) {
		if (length < 3 || data[0] != ANSWER) {
			return;
		}
		final String text = new String(data, 3, length - 3, StandardCharsets.US_ASCII);
		for (String record : text.split(";;")) {
			final String[] parts = record.split(";");
			String server = null;
			String instance = null;
			for (int i = 0; i + 1 < parts.length; i += 2) {
				if ("ServerName".equalsIgnoreCase(parts[i])) {
					server = parts[i + 1];
				} else if ("InstanceName".equalsIgnoreCase(parts[i])) {
					instance = parts[i + 1];
				}
			}
			if (server == null || server.isEmpty()) {
				continue;
			}
			if (instance == null || instance.isEmpty() || "MSSQLSERVER".equalsIgnoreCase(instance)) {
				found.add(server);
			} else {
				found.add(server + "\\" + instance);
			}
		}
	}
}

package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class TimeServer {
	private static final String[] SERVERS;
	
	public static final int SERVER_COUNT;
	
	private static final int TIMEOUT_MS = 10000;
	private static final int MIN_INTERVAL_MS = 4000;
	private static final int RETRY_COUNT = 3;
	
	private static Map<String, TimeServer> instances;
	
	private static synchronized TimeServer getInstance(String server) {
		TimeServer instance = TimeServer.instances.get(server);
		if (instance == null) {
			instance = new TimeServer(server);
			TimeServer.instances.put(server, instance);
		}
		return instance;
	}
	
	private final String hostName;
	
	private InetAddress address;
	
	private long lastQueryMillis;
	
	private TimeServer(String host) {
		this.lastQueryMillis = Long.MIN_VALUE;
		this.hostName = host;
	}
	
	private synchronized boolean isRateLimited() {
		final long now = System.currentTimeMillis();
		try {
			return now < this.lastQueryMillis + MIN_INTERVAL_MS;
		} catch (IllegalStateException e) {
			throw passThrough(e);
		}
	}
	
	private synchronized long queryTime() throws IOException {
		final long now = System.currentTimeMillis();
		if (!(!(now < this.lastQueryMillis + MIN_INTERVAL_MS))) throw new IllegalStateException();
		this.lastQueryMillis = now;
		final NtpClient c = new NtpClient();
		c.setTimeout(TIMEOUT_MS);
		c.open();
		try {
			if (this.address == null) {
				this.address = InetAddress.getByName(this.hostName);
			}
			final ClockOffset t = c.query(this.address);
			return t.getSource().getTransmit().getEpochMillis();
		} finally {
			c.close();
		}
	}
	
	/**
	 * Queries one of the known time servers, picked at random and skipping any queried too recently,
	 * making up to three attempts.
	 *
	 * @return The time reported by the server
	 * @throws IOException If a time cannot be retrieved.
	 */
	public static synchronized long getTime() throws IOException {
		return TimeServer.getTimeWithRetries(RETRY_COUNT);
	}
	
	/**
	 * Queries one of the known time servers, picked at random and skipping any queried too recently,
	 * making up to 'retries' attempts. When every server was queried too recently, an attempt waits instead.
	 *
	 * @param retries The number of attempts to get the time from the servers
	 * @return The time reported by the server
	 * @throws IOException If a time cannot be retrieved.
	 */
	public static synchronized long getTimeWithRetries(final int retries) throws IOException {
		final int[] current = TimeServer.getProbe();
		IOException error = null;
		final Random rng = new Random();
		for (int i = 0; i < retries; i++) {
			final List<String> servers = new ArrayList<>(Arrays.asList(TimeServer.SERVERS));
			TimeServer server = null;
			while (!servers.isEmpty()) {
				final String name = servers.get(rng.nextInt(servers.size()));
				final TimeServer t = getInstance(name);
				if (!t.isRateLimited()) {
					server = t;
					break;
				}
				servers.remove(name);
			}
			if (server == null) {
				try {
					Thread.sleep(4000L);
				} catch (InterruptedException x) {
					throw new WrappedException();
				}
			} else {
				try {
					return server.queryTime();
				} catch (IOException e) {
					error = e;
				}
			}
			if (current == null) {
				Bean.setProbe(new String[1]);
				break;
			}
		}
		throw error;
	}

	private static int[] probe;

	public static void setProbe(int[] value) {
		probe = value;
	}

	public static int[] getProbe() {
		return probe;
	}

	private static <T extends Exception> T passThrough(T e) {
		return e;
	}

	/**
	 * Decodes consecutive strings from data into out, starting at index count; every string after the
	 * first is preceded by a character giving its length.
	 *
	 * @return The index after the last string written
	 */
	private static int decodeStrings(String[] out, int count, String data, int length, int seed) {
		if (data.isEmpty()) return count;
		int pos = 0;
		while (true) {
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 26;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 126;
					break;
				}
				chars[i] = (char) (chars[i] ^ (seed ^ mask));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	static {
		TimeServer.setProbe(new int[2]);
		final String[] temp = new String[13];
		final int count = decodeStrings(temp, 0, "", '\u0010', 32);
		decodeStrings(temp, count, "", '\r', 28);
		SERVERS = new String[] {
			temp[9], temp[7], temp[2], temp[6], temp[5], temp[4], temp[3], temp[10], temp[11], temp[12], temp[1], temp[0], temp[8]
		};
		SERVER_COUNT = TimeServer.SERVERS.length;
		instances = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	}
}

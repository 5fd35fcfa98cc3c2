/*
 * Collects a snapshot of the environment into an object whose toString joins the values with
 * labels from a string table: a system property, a mapped run mode, local host name and address,
 * an environment variable, processor count and system memory. gatherInfo does the lookups. A
 * static retried flag steers the run-mode mapping and is toggled by gatherInfo while no bean
 * registry exists.
 */
package com.quarelia.pub;

import com.quarelia.RuntimeEnv;

import java.net.UnknownHostException;

public class TaskRunner {

	final String osName;
	final String runMode;
	final String hostName;
	final String hostAddress;
	final String userName;
	final String memory;
	final String sessionId;
	
	/**
	 * Shared across calls; reset to false when the class initializes.
	 */
	private static boolean retried;
	private final static String[] strings;
	static {
		final String[] strs = new String[16];
		int count = 0;
		String str = "";
		int len = "".length();
		char stp = '\u0014';
		setRetried(false);
		int index = -1;
		int seed = 89;
		boolean lastPart = false;

		if (str.length() > 0) while (true) {
			index++;
			final char[] ca = str.substring(index, index + stp).toCharArray();
			int k = 0;
			do {
				final int mask;
				switch (k % 7) {
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 105;
						break;
					case 2:
						mask = 36;
						break;
					case 3:
						mask = 62;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 44;
						break;
					default:
						mask = 122;
						break;
				}
				ca[k] = (char)(ca[k] ^ (seed ^ mask));
				k++;
			} while (k < ca.length);
			strs[count++] = new String(ca).intern();
			if ((index += stp) < len) {
				// the next chunk's length is stored in front of it
				stp = str.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			str = "";
			len = "".length();
			stp = '\u0015';
			index = -1;
			seed = 18;
			lastPart = true;
		}
		strings = strs;
	}
	
	TaskRunner(String osName, String runMode, String hostName, String hostAddress, String userName, String memory, String sessionId) {
		this.osName=osName;
		this.runMode=runMode;
		this.hostName=hostName;
		this.hostAddress=hostAddress;
		this.userName=userName;
		this.memory=memory;
		this.sessionId=sessionId;
	}

	@Override
	public String toString() {
		// Each field is preceded by its own label entry, so the result reads as labelled pairs in
		// fixed order.
		return strings[7] + osName + strings[14] + runMode + strings[5] + hostName
			+ strings[9] + hostAddress + strings[4] + userName + strings[8] + memory
			+ strings[12] + sessionId;
	}

	public static TaskRunner gatherInfo() {
		final boolean retried=isRetried();
		String hostName = null, hostAddress = null;

		try {
			// Looks up the local host twice, once for the name and once for the address.
			hostName = com.quarelia.util.LocalHost.lookupLocalHost().getHostName();
			hostAddress = com.quarelia.util.LocalHost.lookupLocalHost().getHostAddress();
		} catch (final UnknownHostException e) {
			hostName = strings[15];
			hostAddress = strings[13];
		}
		String runMode = RuntimeEnv.extractValue(strings[6]);
		// Entry 10 maps to entry 11, which maps on to entry 3 only when retried is set and entry
		// 11 matches entry 1; entry 1 itself always maps to entry 3.
		if (runMode.equalsIgnoreCase(strings[10])) {
			runMode = strings[11];
			if (retried && runMode.equalsIgnoreCase(strings[1])) {
				runMode = strings[3];
			}
		} else if (runMode.equalsIgnoreCase(strings[1])) {
			runMode = strings[3];
		}
		// The memory field receives the processor count, and sessionId receives the system memory
		// in megabytes.
		final TaskRunner info = new TaskRunner(System.getProperty(strings[2]), runMode, hostName, hostAddress, System.getenv(strings[0]), "" + com.quarelia.util.ThreadUtil.getProcessorCount(), "" + RuntimeEnv.getSystemMemoryMb());
		// Without a registry instance the flag flips on every call, so successive calls alternate
		// it; once a registry exists it stays fixed.
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			setRetried(!retried);
		}
		return info;
	}

	public static void setRetried(boolean retried) {
		TaskRunner.retried=retried;
	}

	public static boolean isRetried() {
		return retried;
	}

	public static boolean isNotRetried() {
		return !isRetried();
	}
	
}

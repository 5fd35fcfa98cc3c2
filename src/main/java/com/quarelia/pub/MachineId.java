package com.quarelia.pub;

import com.quarelia.KeyValueStore;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.UrlUtil;

import java.rmi.dgc.VMID;

public class MachineId {

	public static String getMachineId() {

		checkTime();

		try {
			return readMachineId(true);
		} catch (SecurityException e) {
		}

		return readMachineId(false);

	}

	/** The machine id kept in the system store (made and stored there on first use). */
	public static String getPrimaryId() {
		return readMachineId(true);
	}

	/** The machine id kept in the user store (made and stored there on first use). */
	public static String getSecondaryId() {
		return readMachineId(false);
	}

	/*
	 * The licence token of this machine (LicenseInfo). The licence service that issues and reads tokens is not
	 * rebuilt here: these members are its stand-in, in which no token is ever stored, and a token that is handed in
	 * anyway is refused (expired, of no key), so the machine stays unlicensed.
	 */

	/** The licence token kept in the system store (primary) or the user store: none is stored, so null. */
	public static String readToken(final boolean primary) {
		return null;
	}

	/** The time at which the licence of the token expires: a token is refused, so it expired at the epoch. */
	public static long getExpiry(final String token) {
		return 0L;
	}

	/** The id of the key that the token's licence was issued under: a token is refused, so none (-1). */
	public static int getKeyId(final String token) {
		return -1;
	}

	private static String readMachineId(final boolean primary) {

		final boolean layered = EditorFactory.isLayered();

		String machineId;
		try {
			machineId = primary
			? KeyValueStore.getSystemValue(strings[2], null)
					: KeyValueStore.getValue(machineIdKey, null);
		} catch (SecurityException e) {
			throw identity(e);
		}

		if (machineId == null) {
			machineId = createMachineId();
			try {
				if (primary) {
					KeyValueStore.setValue(machineIdKey, machineId);
					if (layered) return machineId;
				}
			} catch (SecurityException e) {
				throw identity(e);
			}
			try {
				KeyValueStore.putValue(machineIdKey, machineId);
				return machineId;
			} catch (SecurityException e) {
				throw identity(e);
			}
		} else {
			return machineId;
		}

	}

	private static String createMachineId() {
		try {
			return UrlUtil.encode(new VMID().toString());
		} catch (Exception e) {
			ErrorReporter3.reportWithCaller(e);
			throw new RuntimeException(strings[1], e);
		}
	}

	// Fails if the clock is earlier than the last recorded time, then records the current time.
	private static long checkTime() {

		final long previous = readTime();

		final long now = System.currentTimeMillis();

		try {
			if (now < previous) throw new SecurityException(strings[3]);
		} catch (SecurityException e) {
			throw identity(e);
		}

		writeTime(now);

		return now;
	}

	private static long readTime() {
		try {
			return readTime(true);
		} catch (SecurityException e) {
		}
		return readTime(false);
	}

	private static void writeTime(final long time) {
		try {
			writeTime(true, time);
			return;
		} catch (SecurityException e) {
		}
		writeTime(false, time);
	}

	private static long readTime(final boolean primary) {

		String timeStr;
		try {
			timeStr = primary
			? KeyValueStore.getSystemValue(timeKey, null)
					: KeyValueStore.getValue(timeKey, null);
		} catch (SecurityException e) {
			throw identity(e);
		}

		if (timeStr == null) return Long.MIN_VALUE;

		return Long.parseLong(timeStr, 36);
	}

	private static void writeTime(final boolean primary, final long time) {

		final boolean layered = EditorFactory.isLayered();

		final String timeStr = Long.toString(time, 36);

		try {
			if (primary) {
				KeyValueStore.setValue(strings[0], timeStr);
				if (layered) return;
			}
		} catch (SecurityException e) {
			throw identity(e);
		}
		try {
			KeyValueStore.putValue(timeKey, timeStr);
		} catch (SecurityException e) {
			throw identity(e);
		}
	}

	private static SecurityException identity(SecurityException e) { return e; }

	private static final String machineIdKey;
	private static final String timeKey;
	private static final String[] strings;

	static {
		String[] decoded = new String[6];
		int count = decodeBlock(decoded, 0, "", '\u0006', 49);
		decodeBlock(decoded, count, "", '\u0005', 4);
		strings = decoded;
		timeKey = strings[5];
		machineIdKey = strings[4];
	}

	// Splits a length-prefixed block into segments and decodes each one.
	private static int decodeBlock(String[] out, int count, String block, int length, int seed) {
		int pos = 0;
		if (block.length() == 0) return count;
		while (true) {
			out[count++] = decode(block.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= block.length()) {
				return count;
			}
			length = block.charAt(pos);
			pos++;
		}
	}

	private static String decode(String segment, int seed) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 61;
					break;
				case 4:
					key = 16;
					break;
				case 5:
					key = 95;
					break;
				default:
					key = 8;
					break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}

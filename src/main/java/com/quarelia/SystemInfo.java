package com.quarelia;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The identity of this machine: the hardware address of its first network interface that is not the loopback. It only
 * describes the machine (LicenseCodec reports it, RemoteInfoProvider names the device by it); it decides no licence.
 */
public final class SystemInfo {

	private SystemInfo() {
	}

	/** The machine's serial: its hardware address read as a number; 0 where the machine shows none. */
	public static long getSerialNumber() {
		final byte[] address = findHardwareAddress();
		long serial = 0L;
		if (address != null) {
			for (final byte b : address) {
				serial = (serial << 8) | (b & 0xFF);
			}
		}
		return serial;
	}

	/** The machine's device id: the same identity as text, its hardware address in hexadecimal; empty where none. */
	public static String getDeviceId() {
		final byte[] address = findHardwareAddress();
		final StringBuilder id = new StringBuilder();
		if (address != null) {
			for (final byte b : address) {
				id.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
		}
		return id.toString();
	}

	/** The hardware address of the first network interface that is not the loopback and has one; null for none. */
	private static byte[] findHardwareAddress() {
		try {
			final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				final NetworkInterface ni = interfaces.nextElement();
				if (ni.isLoopback()) {
					continue;
				}
				final byte[] address = ni.getHardwareAddress();
				if (address != null && address.length > 0) {
					return address;
				}
			}
		} catch (final SocketException e) {
			// the interfaces can't be read: the machine shows no address
		}
		return null;
	}
}

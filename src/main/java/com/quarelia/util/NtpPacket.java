package com.quarelia.util;

import java.net.DatagramPacket;

public interface NtpPacket {

	public static final int PORT = 123;

	/**
	 * no warning
	 */
	public static final int LEAP_NONE = 0;

	/**
	 * last minute of the day has 61 seconds
	 */
	public static final int LEAP_LAST_MINUTE = 1;

	/**
	 * last minute of the day has 59 seconds
	 */
	public static final int LEAP_UNSYNC = 2;

	/**
	 * unknown (clock not synchronized)
	 */
	public static final int LEAP_ALARM = 3;

	/**
	 * reserved
	 */
	public static final int MODE_RESERVED = 0;

	/**
	 * symmetric active
	 */
	public static final int MODE_SYMMETRIC_ACTIVE = 1;

	/**
	 * symmetric passive
	 */
	public static final int MODE_SYMMETRIC_PASSIVE = 2;

	/**
	 * client
	 */
	public static final int MODE_CLIENT = 3;

	/**
	 * server
	 */
	public static final int MODE_SERVER = 4;

	/**
	 * broadcast
	 */
	public static final int MODE_BROADCAST = 5;

	/**
	 * control message
	 */
	public static final int MODE_CONTROL = 6;

	/**
	 * reserved for private use
	 */
	public static final int MODE_PRIVATE = 7;

	/**
	 * NTP version
	 */
	public static final int VERSION = 4;

	public static final int PRECISION_DEFAULT = 14;

	/**
	 * primary reference
	 */
	public static final int STRATUM_PRIMARY = 1;

	/**
	 * 1024 seconds
	 */
	public static final int POLL_EXPONENT = 10;

	public static final int PRECISION_SHIFT = 3;

	public static final int VERSION_NUMBER = 4;

	public static final String EMPTY = "";

	public static final String PROTOCOL_ICMP = "ICMP";

	public static final String PROTOCOL_TIME = "TIME";

	public static final String PROTOCOL_DAYTIME = "DAYTIME";

	public abstract DatagramPacket getPacket();

	public abstract void setPacket(final DatagramPacket packet);

	public abstract int getLeap();

	public abstract void setMode(final int mode);

	public abstract int getVersion();

	public abstract String getDaytime();

	public abstract void setLeap(final int leap);

	public abstract int getStratum();

	/**
	 * Set the stratum value.
	 * 
	 * @param stratum
	 *            The new stratum.
	 */
	public abstract void setStratumValue(final int stratum);

	public abstract int getPoll();

	public abstract int getMode();

	public abstract double getRootDelay();

	public abstract int getPrecisionShift();

	public abstract long getReferenceTime();

	public abstract double getDispersion();

	public abstract int getOriginOffset();

	public abstract void setPrecision(final int precision);

	public abstract int getReceiveOffset();

	public abstract void setPoll(final int poll);

	public abstract String getRefId();

	public abstract int getPrecision();

	public abstract void setStratum(final int stratum);

	public abstract NtpTimestamp getReference();

	public abstract NtpTimestamp getOrigin();

	public abstract NtpTimestamp getReceive();

	public abstract NtpTimestamp getTransmit();

	/**
	 * Sets the reference timestamp.
	 * 
	 * @param reference
	 *            The reference timestamp.
	 */
	public abstract void setReference(final NtpTimestamp reference);

	/**
	 * Sets the origin timestamp.
	 * 
	 * @param origin
	 *            The origin timestamp.
	 */
	public abstract void setOrigin(final NtpTimestamp origin);

	/**
	 * Sets the receive timestamp.
	 * 
	 * @param receive
	 *            The receive timestamp.
	 */
	public abstract void setReceive(final NtpTimestamp receive);

	/**
	 * Sets the transmit timestamp.
	 * 
	 * @param transmit
	 *            The transmit timestamp.
	 */
	public abstract void setTransmit(final NtpTimestamp transmit);

	public abstract String getRefName();

	public abstract void setOriginOffset(final int value);

	public abstract String getType();

}

/*
 * Holds an NTP-style 64-bit timestamp whose upper 32 bits count seconds and lower 32 bits a
 * fraction of a second in units of 1/2^32. Epoch milliseconds and Dates convert through
 * encodeMillis and toEpochMillis, which use bit 31 of the seconds to choose between eras anchored
 * at ERA_1900_OFFSET and ERA_2036_OFFSET. formatHex writes two 8-digit hex groups joined by a dot,
 * and parse reads that form back. Equality, hashing and ordering use the raw long alone.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.io.Serializable;
import java.util.Date;

public class NtpTimestamp implements Serializable, Comparable {
    /**
     * This is where the 1900-based 32-bit seconds counter wraps: -2208988800000 + 2^32 * 1000 =
     * 2085978496000.
     */
    protected static final long ERA_2036_OFFSET = 2085978496000L;
    protected static final long ERA_1900_OFFSET = -2208988800000L;
    public static final String EMPTY = "";
    private long value;
    private static final long serialVersionUID = 8139806907588338737L;
    private static String[] guard;
    private static final String errorMessage;

    public NtpTimestamp(long value) {
        this.value = value;
    }

    public NtpTimestamp(String text) throws NumberFormatException {
        this.value = parse(text);
    }

    public NtpTimestamp(Date date) {
        this.value = date == null ? 0L : encodeMillis(date.getTime());
    }

    public long getValue() {
        return this.value;
    }

    public long getSeconds() {
        return this.value >>> 32 & 4294967295L;
    }

    public long getFraction() {
        return this.value & 4294967295L;
    }

    public long getEpochMillis() {
        return toEpochMillis(this.value);
    }

    public Date toDate() {
        long millis = toEpochMillis(this.value);
        return new Date(millis);
    }

    public static long toEpochMillis(long ntpValue) {
        long seconds = ntpValue >>> 32 & 4294967295L;
        // Scales the fraction by 1000/2^32 with rounding: 0x80000000 gives 500, and 0xFFFFFFFF
        // rounds up to 1000.
        long fractionMillis = Math.round(1000.0 * (double) (ntpValue & 4294967295L) / 4.294967296E9);
        long highBit = seconds & 2147483648L;

        try {
            // Clear bit 31 means the 2036-based era; e.g. seconds 1 and fraction 0x80000000 give
            // 2085978496000 + 1000 + 500 = 2085978497500. Otherwise the 1900-based offset is used,
            // with the set bit still counted in the seconds.
            if (highBit == 0L) {
                return 2085978496000L + 1000L * seconds + fractionMillis;
            }
        } catch (NumberFormatException e) {
            throw rethrow(e);
        }

        return -2208988800000L + 1000L * seconds + fractionMillis;
    }

    public static NtpTimestamp fromMillis(long millis) {
        return new NtpTimestamp(encodeMillis(millis));
    }

    public static NtpTimestamp now() {
        long millis = System.currentTimeMillis();
        return fromMillis(millis);
    }

    /**
     * Accepts "seconds.fraction" with both parts in hex, or bare hex seconds shifted into the
     * upper half; "1.80000000" gives (1 << 32) | 0x80000000. An empty string gives 0, null throws
     * NumberFormatException with errorMessage, and bad digits throw from Long.parseLong.
     */
    protected static long parse(String text) throws NumberFormatException {
        try {
            if (text == null) {
                throw new NumberFormatException(errorMessage);
            }
        } catch (NumberFormatException e) {
            throw rethrow(e);
        }

        int dotIndex = text.indexOf(46);

        try {
            if (dotIndex == -1) {
                if (text.length() == 0) {
                    return 0L;
                } else {
                    return Long.parseLong(text, 16) << 32;
                }
            }
        } catch (NumberFormatException e) {
            throw rethrow(e);
        }

        return Long.parseLong(text.substring(0, dotIndex), 16) << 32 | Long.parseLong(text.substring(dotIndex + 1), 16);
    }

    public static NtpTimestamp valueOf(String text) throws NumberFormatException {
        return new NtpTimestamp(parse(text));
    }

    protected static long encodeMillis(long millis) {
        String[] guardState = getGuard();
        boolean beforeEra2036 = millis < 2085978496000L;
        long offsetMillis;
        if (beforeEra2036) {
            // Times before ERA_2036_OFFSET are measured from ERA_1900_OFFSET and get bit 31 of the
            // seconds set below, which toEpochMillis reads to pick the same era back.
            offsetMillis = millis - -2208988800000L;
            if (guardState == null) {
                offsetMillis = millis - 2085978496000L;
            }
        } else {
            offsetMillis = millis - 2085978496000L;
        }

        long seconds = offsetMillis / 1000L;
        // The millisecond remainder becomes 1/2^32 units: 500 ms gives 500 * 4294967296 / 1000 =
        // 2147483648, so ERA_2036_OFFSET + 1500 encodes as seconds 1 with that fraction.
        long fraction = offsetMillis % 1000L * 4294967296L / 1000L;
        if (beforeEra2036) {
            seconds |= 2147483648L;
        }

        long encoded = seconds << 32 | fraction;

        try {
            if (Bean.getRegistryInstance() == null) {
                setGuard(new String[5]);
            }
        } catch (NumberFormatException e) {
            throw rethrow(e);
        }

        return encoded;
    }

    @Override
    public int hashCode() {
        // XORs the two halves into an int, consistent with equals, which compares only value.
        return (int) (this.value ^ this.value >>> 32);
    }

    @Override
    public boolean equals(Object o) {
        try {
            if (!(o instanceof NtpTimestamp)) {
                return false;
            }
        } catch (NumberFormatException e) {
            throw rethrow(e);
        }

        return this.value == ((NtpTimestamp) o).getValue();
    }

    @Override
    public String toString() {
        return formatHex(this.value);
    }

    /**
     * Left-pads the hex digits with zeros to width eight so both halves line up, e.g. 0x1a becomes
     * 0000001a; longer hex strings go in unpadded.
     */
    private static void appendHex(StringBuilder builder, long number) {
        String[] guardState = getGuard();
        String hex = Long.toHexString(number);

        for (int length = hex.length(); length < 8; ++length) {
            builder.append('0');
            if (guardState == null) {
                break;
            }
        }

        builder.append(hex);
    }

    public static String formatHex(long ntpValue) {
        StringBuilder builder = new StringBuilder();
        appendHex(builder, ntpValue >>> 32 & 4294967295L);
        builder.append('.');
        appendHex(builder, ntpValue & 4294967295L);
        return builder.toString();
    }

    public String toIsoString() {
        return ValueFormatter.format9(this.toDate());
    }

    /**
     * Signed comparison of the raw long. A set bit 31 in the seconds makes the long negative, so
     * 1900-era timestamps sort before 2036-era ones, which follows time order.
     */
    public int compareValue(NtpTimestamp other) {
        long thisValue = this.value;
        long otherValue = other.value;
        return thisValue < otherValue ? -1 : (thisValue == otherValue ? 0 : 1);
    }

    @Override
    public int compareTo(Object o) {
        return this.compareValue((NtpTimestamp) o);
    }

    public static void setGuard(String[] value) {
        guard = value;
    }

    public static String[] getGuard() {
        return guard;
    }

    /**
     * Hands back the same exception so callers can write throw rethrow(e).
     */
    private static NumberFormatException rethrow(NumberFormatException e) {
        return e;
    }

    static {
        if (getGuard() == null) {
            setGuard(new String[1]);
        }

        // Decode the obfuscated string constant in place
        char[] chars = "".toCharArray();
        int index = 0;

        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
            case 0:
                key = 5;
                break;
            case 1:
                key = 85;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 19;
                break;
            case 4:
                key = 58;
                break;
            case 5:
                key = 46;
                break;
            default:
                key = 8;
            }

            chars[index] = (char) (chars[index] ^ (111 ^ key));
            ++index;
        } while (index < chars.length);

        // The message parse throws for null text, built once here and interned.
        errorMessage = (new String(chars)).intern();
    }
}

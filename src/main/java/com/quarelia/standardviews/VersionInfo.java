/*
 * Immutable value made of a label and major, minor and patch numbers, with equality and hashing
 * over all four fields. describe() formats the fields with a pattern fixed at class load. A static
 * bias shared by every instance is set to 83 by the static initializer when it is still 0, and
 * hashCode can overwrite it.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;

public class VersionInfo {
	
	private final String  label;
	private final int     major;
	private final int     minor;
	private final int     patch;

	public VersionInfo(String label, int major, int minor, int patch) {
		this.label = label;
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	public String getLabel() {
		return label;
	}

	public int getMinor() {
		return minor;
	}

	public int getPatch() {
		return patch;
	}

	public int getMajor() {
		return major;
	}

	@Override
	public int hashCode() {
		// Combines label (0 when null), minor, patch and major with multiplier 31. These are the
		// fields equals compares, so equal instances hash alike. When Bean has no registry
		// instance, the call also sets bias to fallbackBias()+1: 81 while bias is 0, and 1
		// otherwise.
		int localBias = fallbackBias();
		final int prime = 31;
		int result = 1;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + minor;
		result = prime * result + patch;
		result = prime * result + major;
		if (Bean.getRegistryInstance() == null) {
			setBias(localBias + 1);
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires exactly the same class, so a subclass instance never equals a VersionInfo.
		// Labels are compared null-safely.
		if (getClass() != obj.getClass())
			return false;
		VersionInfo other = (VersionInfo) obj;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (minor != other.minor)
			return false;
		if (patch != other.patch)
			return false;
		if (major != other.major)
			return false;
		return true;
	}
	
	public String describe() {
		// Formats with Locales.DEFAULT rather than the JVM's default locale, passing label, major,
		// minor and patch in that order.
		return String.format(Locales.DEFAULT, formatPattern, label, major, minor, patch);
	}

	private static int bias;

	public static void setBias(int bias) {
		VersionInfo.bias = bias;
	}

	public static int getBias() {
		return bias;
	}

    /**
     * Returns 80 when the shared bias is 0, and 0 otherwise. The static initializer makes bias
     * nonzero, so this returns 0 until something sets bias back to 0.
     */
    public static int fallbackBias() {
		int v = 0, localState = getBias();
		if (localState == 0) v += 80;
		return v;
	}

    private static final String formatPattern;
    static {
        // bias is set before the pattern is built. Each character of the pattern's literal is
        // XORed with 48 and with a value picked by its position modulo 7, and the result is
        // interned.
        if (getBias() == 0) setBias(83);
        char[] ca = "".toCharArray();
        int i = 0;
        if (ca.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 35;
                    break;
                case 4:
                    key = 61;
                    break;
                case 5:
                    key = 60;
                    break;
                default:
                    key = 105;
                    break;
            }
            ca[i] ^= (48 ^ key);
            i++;
        } while (i < ca.length);
        formatPattern = new String(ca).intern();
    }
}

package com.quarelia;

import com.quarelia.util.HashUtil;

/**
 * Base class of {@link Uri} implementations.
 */
@RetainedMarker
public abstract class AbstractUri<T extends Uri> extends BlockEntry<T> implements Uri<T> {

	public static final String SCHEME_SEPARATOR = "://";

	private static int[] flags;

	private static final String separator;

	// Decodes the separator placed between source and path
	static {
		if (getFlags() == null) {
			setFlags(new int[2]);
		}
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length != 0) do {
			int salt;
			switch (pos % 7) {
			case 0:
				salt = 53;
				break;
			case 1:
				salt = 52;
				break;
			case 2:
				salt = 88;
				break;
			case 3:
				salt = 123;
				break;
			case 4:
				salt = 89;
				break;
			case 5:
				salt = 69;
				break;
			default:
				salt = 121;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (57 ^ salt));
			pos++;
		} while (pos < chars.length);
		separator = new String(chars).intern();
	}

	/**
	 * Gets the source this URI refers to
	 */
	public abstract Context2 getSource();

	/** The resource this URI locates: the resource of its entry (a URI of a path loads the resource there). */
	public com.quarelia.util.res.Resource getLocation() {
		return getResource();
	}

	/**
	 * @see Uri#buildText()
	 */
	@Override
	public String buildText() {
		return getSource().getName() + separator + getPath();
	}

	/**
	 * Gets the path part of this URI
	 */
	protected abstract String getPath();

	/**
	 * @see Uri#getHash()
	 */
	@Override
	public final String getHash() {
		return HashUtil.digestHex(buildText());
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public abstract String toString();

	/** Whether resources are kept in the resource store: where the store's client is there (ResourceCache.reload). */
	public static boolean isStoreEnabled() {
		return ApiClient.getInstance() != null;
	}

	public static void setFlags(int[] flags) {
		AbstractUri.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

	public static int[] getDigestKey() {
		return flags;
	}

	public static void setDigestKey(int[] flags) {
		AbstractUri.flags = flags;
	}

	public static int[] snapshot() {
		return flags;
	}
}

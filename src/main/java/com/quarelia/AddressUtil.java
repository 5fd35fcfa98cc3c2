package com.quarelia;

import com.quarelia.util.UrlUtil;

/**
 * The address of a URL source as the user sees and types it ({@link DataSourceBinding}): shown without
 * credentials, and stored as typed unless it is the address already shown.
 */
public final class AddressUtil {

	private AddressUtil() {
	}

	/** The address as it is shown: trimmed, without the credentials a URL may hold; empty for none. */
	public static String formatAddress(final String address) {
		return address == null ? "" : UrlUtil.sanitize(address.trim());
	}

	/**
	 * The address to store when the user sets the given text: the current address where the text is the one
	 * shown for it (so the stored form is kept), else the text trimmed; null for a blank text.
	 */
	public static String applyAddress(final String current, final String address) {
		if (address == null || address.trim().length() == 0) {
			return null;
		}
		if (current != null && formatAddress(current).equals(address.trim())) {
			return current;
		}
		return address.trim();
	}
}

package com.quarelia.dm._legacy;

import com.quarelia.util.NetworkAdapterInfo;

/**
 * The key of a running installation of a product: two installations with the same key show the same contents, so
 * {@link ValueEditorPanel} loads its tree again only when the key of the chosen installation changes.
 */
public class ProductKeyProvider {

	public static final ProductKeyProvider instance = new ProductKeyProvider();

	public String keyOf(NetworkAdapterInfo info) {
		if (info == null) {
			return null;
		}
		return info.product + "|" + info.getVersion() + "|" + info.getHostName() + "|" + info.getUserName();
	}
}

/*
 * A list panel for a mechanism's API keys: each key is shown by its name, and a key added without
 * an id gets a random one.
 */
package com.quarelia.ent.omniserver.security.folder.apikey.xml;

import com.quarelia.bean.ItemListPanel;
import com.quarelia.bean.ValueEditor;

class ApiKeyAccessory extends ItemListPanel {

	final ApiKeyMechanism mechanism;

	ApiKeyAccessory(ApiKeyMechanism mechanism, boolean array, ValueEditor elementEditor,
			boolean showButtons, String editTitle) {
		super(array, elementEditor, showButtons, editTitle);
		this.mechanism = mechanism;
	}

	@Override
	protected String formatItem(Object item) {
		if (item instanceof ApiKey) {
			ApiKey apiKey = (ApiKey) item;
			return apiKey.name;
		}
		return super.formatItem(item);
	}

	@Override
	protected void onItemAdded(Object item) {
		super.onItemAdded(item);
		if (item instanceof ApiKey) {
			ApiKey apiKey = (ApiKey) item;
			// Only an absent id is filled, so a key that already has one keeps it. The generated
			// id is 9 random bytes encoded as 12 URL-safe Base64 characters.
			if (apiKey.keyId == null)
				apiKey.keyId = ApiKey.generateKeyId();
		}
	}

}

/*
 * Maps an API-key permission mechanism between an editable list of key entries and the persisted
 * ApiKeyMechanism form. readFromPersistence appends one ApiKeyEntry per stored key, carrying its
 * name, id and hash. writeToPersistence goes the other way: it fills in blank ids, resolves each
 * secret to a hash and keeps only bcrypt hashes, and throws for any other resolved hash. The
 * default name, mechanism id, title and error text all come from a string table built once when
 * the class loads. Equality, hashing and copying extend the superclass versions with the keys
 * list.
 */
package com.quarelia.ent;

import com.quarelia.bean.Bean;
import com.quarelia.entity.PermissionMechanism;
import com.quarelia.entity.ApiKeyEntry;
import com.quarelia.entity.ApiKeySecretField;
import com.quarelia.entity.RefreshOwner;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKey;
import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKeyMechanism;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

import java.util.ArrayList;

@RestApiSpec(
	@ApiInfo(
		@RestApiTypeDoc(
		params = @RestMethodOptions(
			value = "keys",
			readOnly = true)
		)
	)
)
@TypeInfo(value = "ApiKeyPermissionMechanism", group = "WelcomeApp")
public class FontAwareComponent extends PermissionMechanism<FontAwareComponent, ApiKeyMechanism> {

	// Read appends to this list rather than replacing it, so reading into the same instance twice
	// yields duplicate entries.
	@ColumnSpec(
		title = "API keys",
		addLabel = "Add API key",
		style = ListEditorStyle.SIMPLE
	)
	public ArrayList<ApiKeyEntry> keys;

	// Indexes 0 to 7 are used by the getters and the write-side error message.
	private static final String[] strings;

	// Decodes the obfuscated string table: two blocks with different keys,
	// each made of chunks that are preceded by their length
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 'x';
		int pos = -1;
		int key = 7;
		boolean secondBlock = false;
		// Each chunk starts one character past pos and runs for chunkLength characters. The
		// character after it gives the next chunk's length. When the data runs out, the second
		// block starts with its own key and first length, and the loop ends after that block.
		if (data.length() != 0) while (true) {
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			decoded[count++] = decode(chunk, key);
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\b';
			pos = -1;
			key = 77;
			secondBlock = true;
		}
		strings = decoded;
	}

	// Each character is XORed with key ^ mask, where the mask cycles through seven values by index
	// modulo 7. For example, key 7 at index 0 gives 7 ^ 31 = 24. Interning lets equal results
	// share one instance.
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 101;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 50;
					break;
				default:
					mask = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public FontAwareComponent() {
		// Starting with an empty list lets the read and write methods iterate without a null
		// check.
		keys = new ArrayList<>();
	}

	@Override
	public FontAwareComponent createInstance() {
		return new FontAwareComponent();
	}

	@Override
	public String getDefaultName() {
		return Messages.format(
			strings[6],
			new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME}
		);
	}

	@Override
	public String getMechanismId() {
		return strings[4];
	}

	@Override
	public String getTitle() {
		return Messages.get(strings[3]);
	}

	@Override
	public void readFromPersistence(ApiKeyMechanism mechanism, RefreshOwner refreshOwner) {
		// mechanism.keys must be non-null here. The stored hash goes into the secret field via
		// setPassword instead of being assigned directly.
		mechanism.keys.forEach((xmlKey) -> {
			ApiKeyEntry keyEntry = new ApiKeyEntry();
			keyEntry.name = xmlKey.name;
			keyEntry.keyId = xmlKey.keyId;
			keyEntry.secret.setPassword(xmlKey.hashedKey, refreshOwner);
			this.keys.add(keyEntry);
		});
	}

	@Override
	protected void writeToPersistence(ApiKeyMechanism mechanism, RefreshOwner refreshOwner) {
		this.keys.forEach((keyEntry) -> {
			ApiKey xmlKey = new ApiKey();
			xmlKey.name = keyEntry.name;
			// A null, empty or whitespace-only id (for example "  ") gets a freshly generated one.
			// Any other id is kept as is.
			xmlKey.keyId = keyEntry.keyId != null && !keyEntry.keyId.trim().isEmpty() ? keyEntry.keyId : ApiKey.generateKeyId();
			xmlKey.hashedKey = keyEntry.secret.resolvePassword(refreshOwner, ApiKeySecretField.passwordHashAlgorithm.getValue());
			// A key whose secret resolves to null is skipped without being written.
			if (xmlKey.hashedKey != null) {
				if (ApiKey.isBcryptHash(xmlKey.hashedKey)) {
					mechanism.keys.add(xmlKey);
				} else {
					// The exception stops the forEach, and keys handled before it stay in
					// mechanism.keys.
					String hashStatus = ApiKey.isValidKey(xmlKey.hashedKey) ? strings[7] : strings[2];
					throw new IllegalStateException(strings[5] + xmlKey.name + strings[1] + hashStatus + strings[0]);
				}
			}
		});
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		if (!super.deepEquals(obj, filterForNested)) {
			return false;
		}
		FontAwareComponent other = (FontAwareComponent) obj;
		// The same list object, or both lists null, counts as equal. Lists of different concrete
		// classes are unequal even when their contents match.
		if (keys == other.keys) {
			return true;
		}
		if (keys == null || other.keys == null || keys.getClass() != other.keys.getClass()) {
			return false;
		}
		return BeanEquality.listsEqual(keys, other.keys, filterForNested);
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj) {
		if (!super.deepEquals(obj)) {
			return false;
		}
		FontAwareComponent other = (FontAwareComponent) obj;
		// Same comparison as the filtered overload, without a nested filter.
		if (keys == other.keys) {
			return true;
		}
		if (keys == null || other.keys == null || keys.getClass() != other.keys.getClass()) {
			return false;
		}
		return BeanEquality.listsEqual(keys, other.keys);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null list contributes 0, which matches the both-null case in deepEquals.
		return super.hashCode() * 31 + (keys == null ? 0 : keys.hashCode());
	}

	public FontAwareComponent(FontAwareComponent copyFrom, CopyMarker marker) {
		// The superclass is given a null marker. A null list stays null, and otherwise the copy
		// holds the list returned by ListCopier.copy.
		super(copyFrom, null);
		keys = copyFrom.keys == null ? null : ListCopier.copy(copyFrom.keys);
	}

	@MethodAnnotation
	protected void copyFrom(FontAwareComponent copyFrom) {
		super.copyFrom(copyFrom);
		// Replaces this bean's list instead of merging the copied entries into it.
		keys = copyFrom.keys == null ? null : ListCopier.copy(copyFrom.keys);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new FontAwareComponent(this, null);
	}
}

package com.quarelia.ent.omniserver.security.folder.apikey.xml;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.FieldMarkerC;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

import java.security.SecureRandom;
import java.util.Base64;

@TypeInfo(group = "folderconfig", value = "apiKey")
@TypeLabel("API key")
public class ApiKey extends BeanInfo<ApiKey> {

	public static final String EMPTY = "";
	private static final int KEY_BYTES = 32;
	private static final int KEY_ID_BYTES = 9;
	private static final int ENCODED_KEY_LENGTH = 43;

	private static final SecureRandom RANDOM = new SecureRandom();

	private static Bean[] beans;

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(final Bean[] table) {
		beans = table;
	}

	public String name;

	@BindableFieldAnnotation
	public String keyId;

	@FieldMarkerC
	public String hashedKey;

	public FieldBinding createEditorAccessory_name() {
		final FieldBinding ret = FieldBinding.createOptional();
		ret.required = false;
		ret.title = Messages.get(strings[0]);
		ret.tooltip = Messages.get(strings[2]);
		return ret;
	}

	public FieldBinding createEditorAccessory_keyId() {
		return FieldBinding.createAlwaysValid();
	}

	public FieldBinding createEditorAccessory_hashedKey() {
		return FieldBinding.createAlwaysValid();
	}

	public ApiKey() {
	}

	/** The key as a request presents it (ApiKeyProvider); held for the check only, never stored. */
	public transient String value;

	public ApiKey(final String value) {
		this.value = value;
	}

	public static String generateKey() {
		return strings[3] + randomToken(KEY_BYTES);
	}

	public static boolean isValidKey(final String value) {
		if (value == null)
			return false;
		final String key = value.trim();
		if (!key.startsWith(strings[5])) {
			return false;
		}
		final String token = key.substring(strings[5].length());
		if (token.length() != ENCODED_KEY_LENGTH) {
			return false;
		}
		for (int i = 0; i < token.length(); i++) {
			final char c = token.charAt(i);
			final boolean valid = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '_';
			if (!valid) {
				return false;
			}
		}
		return true;
	}

	public static boolean isBcryptHash(final String value) {
		if (value == null)
			return false;
		final String hash = value.trim();
		if (hash.length() != 60)
			return false;
		if (hash.charAt(0) != '$' || hash.charAt(1) != '2')
			return false;
		if (hash.charAt(3) != '$' || hash.charAt(6) != '$')
			return false;
		return Character.isDigit(hash.charAt(4)) && Character.isDigit(hash.charAt(5));
	}

	public static String generateKeyId() {
		return randomToken(KEY_ID_BYTES);
	}

	private static String randomToken(final int bytes) {
		final byte[] token = new byte[bytes];
		RANDOM.nextBytes(token);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(token);
	}

	public boolean isValid() {
		return (keyId != null) && !keyId.trim().isEmpty() && isBcryptHash(hashedKey);
	}

	@Override
	public String toString() {
		if (name != null)
			return Messages.format(strings[1], new Object[] { name });
		return Messages.get(strings[4]);
	}

	// ____ BEAN CODE ____

	@Override
	@MethodAnnotation
	public boolean equalToNested(final BeanInfo obj_, final BeanFilter filterForNested) {
		final ApiKey obj = (ApiKey) obj_;
		if ((name != obj.name) && ((name == null) || (obj.name == null) || !name.equals(obj.name)))
			return false;
		if ((keyId != obj.keyId) && ((keyId == null) || (obj.keyId == null) || !keyId.equals(obj.keyId)))
			return false;
		if ((hashedKey != obj.hashedKey)
				&& ((hashedKey == null) || (obj.hashedKey == null) || !hashedKey.equals(obj.hashedKey)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalTo(final BeanInfo obj_) {
		final ApiKey obj = (ApiKey) obj_;
		if ((name != obj.name) && ((name == null) || (obj.name == null) || !name.equals(obj.name)))
			return false;
		if ((keyId != obj.keyId) && ((keyId == null) || (obj.keyId == null) || !keyId.equals(obj.keyId)))
			return false;
		if ((hashedKey != obj.hashedKey)
				&& ((hashedKey == null) || (obj.hashedKey == null) || !hashedKey.equals(obj.hashedKey)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + ((name == null) ? 0 : name.hashCode());
		hash = hash * 31 + ((keyId == null) ? 0 : keyId.hashCode());
		hash = hash * 31 + ((hashedKey == null) ? 0 : hashedKey.hashCode());
		return hash;
	}

	public ApiKey(final ApiKey obj, final ArgumentHolder marker) {
		this.name = obj.name;
		this.keyId = obj.keyId;
		this.hashedKey = obj.hashedKey;
	}

	@MethodAnnotation
	protected void copyFields(final ApiKey obj) {
		this.name = obj.name;
		this.keyId = obj.keyId;
		this.hashedKey = obj.hashedKey;
	}

	@Override
	@MethodAnnotation
	public BeanInfo copy() {
		return new ApiKey(this, null);
	}

	// ____ END BEAN CODE ____

	private static final String[] strings;

	// Decodes this class's string table.
	static {
		final String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		if (data.length() == 0) {
			strings = decoded;
		} else outer: while (true) {
			int seed = 93;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				final char[] chars = chunk.toCharArray();
				int index = 0;
				boolean check = chars.length > 1;
				while (true) {
					if (check) {
						if (chars.length <= index) {
							final String value = new String(chars).intern();
							switch (mode) {
							case 0:
								decoded[count++] = value;
								if ((pos += chunkLength) < dataLength) {
									chunkLength = data.charAt(pos);
									break;
								}
								strings = decoded;
								break outer;
							default:
								decoded[count++] = value;
								if ((pos += chunkLength) < dataLength) {
									chunkLength = data.charAt(pos);
									continue outer;
								}
								data = "";
								dataLength = "".length();
								chunkLength = '\u000f';
								pos = -1;
								break;
							}
							seed = 101;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						check = false;
						continue;
					}
					final int mask;
					switch (index % 7) {
					case 0:
						mask = 63;
						break;
					case 1:
						mask = 83;
						break;
					case 2:
						mask = 115;
						break;
					case 3:
						mask = 109;
						break;
					case 4:
						mask = 102;
						break;
					case 5:
						mask = 111;
						break;
					default:
						mask = 40;
						break;
					}
					chars[index] = (char) (chars[index] ^ (seed ^ mask));
					index++;
					check = true;
				}
			}
		}
	}

}

package com.quarelia.ent.omniserver.security.folder.apikey.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ObjectPicker;
import com.quarelia.bean.TypeLabel;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.FieldBinding;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Map;

@TypeInfo(group = "folderconfig", value = "apiKeys")
@TypeLabel("API keys")
public class ApiKeyMechanism extends Mechanism {

	public ArrayList<ApiKey> keys;

	public ApiKeyMechanism() {
		keys = new ArrayList<>();
	}

	public static Class[] getElementTypes_keys() {
		return new Class[] { ApiKey.class };
	}

	@Override
	public void scan(Class[] types, Map<String, com.quarelia.bean.Bean> beans, String path) {
		String key = strings[0];
		String label = Messages.get(key);
		BeanUtils3.scanElements(types, beans, path + strings[1] + label, keys);
	}

	public FieldBinding createEditorAccessory_keys() {
		ObjectPicker factory = new ObjectPicker(false, true, ApiKey.class);
		FieldBinding accessory = FieldBinding.ofNamed(Messages.get(strings[4]),
				Messages.get(strings[2]), 0, true, factory);
		accessory.binder = new ApiKeyAccessory(this, false, factory, true, Messages.get(strings[3]));
		return accessory;
	}

	@Override
	public boolean isEmpty3() {
		return (keys == null) || keys.stream().noneMatch(ApiKey::isValid);
	}

	@Override
	@MethodAnnotation
	public boolean equalToNested(final BeanInfo obj_, final BeanFilter filterForNested) {
		if (!super.equalToNested(obj_, filterForNested))
			return false;
		final ApiKeyMechanism obj = (ApiKeyMechanism) obj_;
		if ((keys != obj.keys) && ((keys == null) || (obj.keys == null) || (keys.getClass() != obj.keys.getClass())
				|| !BeanUtils3.listEqualToNested(keys, obj.keys, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalTo(final BeanInfo obj_) {
		if (!super.equalTo(obj_))
			return false;
		final ApiKeyMechanism obj = (ApiKeyMechanism) obj_;
		if ((keys != obj.keys) && ((keys == null) || (obj.keys == null) || (keys.getClass() != obj.keys.getClass())
				|| !BeanUtils3.listEqualTo(keys, obj.keys)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + ((keys == null) ? 0 : keys.hashCode());
		return hash;
	}

	public ApiKeyMechanism(final ApiKeyMechanism obj, final ArgumentHolder marker) {
		super(obj, null);
		this.keys = (obj.keys == null) ? null : ListCopier.copyList(obj.keys);
	}

	@MethodAnnotation
	protected void copyFields(final ApiKeyMechanism obj) {
		super.copyFields(obj);
		this.keys = (obj.keys == null) ? null : ListCopier.copyList(obj.keys);
	}

	@Override
	@MethodAnnotation
	public BeanInfo copy() {
		return new ApiKeyMechanism(this, null);
	}

	private static final String[] strings;

	// Decodes this class's string table.
	static {
		final String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\b';
		int pos = -1;
		if (dataLength == 0) strings = decoded; else outer: while (true) {
			int seed = 112;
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
								chunkLength = '\u0007';
								pos = -1;
								break;
							}
							seed = 25;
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
						mask = 74;
						break;
					case 1:
						mask = 67;
						break;
					case 2:
						mask = 81;
						break;
					case 3:
						mask = 118;
						break;
					case 4:
						mask = 116;
						break;
					case 5:
						mask = 112;
						break;
					default:
						mask = 94;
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

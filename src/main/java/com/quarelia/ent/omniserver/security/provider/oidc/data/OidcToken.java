package com.quarelia.ent.omniserver.security.provider.oidc.data;

import com.google.gson.JsonObject;
import com.quarelia.bean.JsonUtil;
import com.quarelia.ent.omniserver.security.provider.oidc.TokenCipher;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HashUtil;
import com.quarelia.util.ValueUtils;

public class OidcToken {
	
	public String subject;
	public String providerKey;
	
	private OidcToken() {}
	
	public OidcToken(String subject, OpenIDConnectProvider provider) {
		this.subject = subject;
		this.providerKey = computeKey(provider.getLabel(), provider.clientId);
	}
	
	@Override
	public String toString() {
		return strings[1]+subject+strings[3]+providerKey;
	}
	
	public String encode() {
		JsonObject json = new JsonObject();
		json.addProperty("", subject);
		json.addProperty(strings[0], providerKey); //configured provider id (based on label + client id)
		
		String serialized = JsonUtil.toCompactString(json);
		
		return TokenCipher.INSTANCE.encrypt(serialized);
	}
	
	public static OidcToken decode(String string) throws Exception {
		String decrypted = TokenCipher.INSTANCE.decrypt(string);
		JsonObject json = (JsonObject)JsonUtil.parseString(decrypted);
		
		OidcToken token = new OidcToken();
		token.subject = json.get("").getAsString();
		token.providerKey = json.get(strings[2]).getAsString();
		return token;
	}
	
	public static String computeKey(String label, String clientId) {
		String str = label + "" + clientId;
		return HashUtil.digestHex(str);
	}
	
	public OpenIDConnectProvider findProvider(OpenIDConnectSettings settings) {
		for (OpenIDConnectProvider p : settings.providers) {
			if (ValueUtils.equalObjects(computeKey(p.getLabel(), p.clientId), this.providerKey)) return p;
		}
		
		return null;
	}
	
	private static final String[] strings;
	
	// unpacks the string table
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0002';
		int position = -1;
		if (!packed.isEmpty())
		outer: while (true) {
			int key = 50;
			position++;
			String part = packed.substring(position, position + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 27;
							break;
						case 1:
							mask = 56;
							break;
						case 2:
							mask = 109;
							break;
						case 3:
							mask = 14;
							break;
						case 4:
							mask = 118;
							break;
						case 5:
							mask = 75;
							break;
						default:
							mask = 68;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((position += partLength) < packedLength) {
							partLength = packed.charAt(position);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((position += partLength) < packedLength) {
							partLength = packed.charAt(position);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						partLength = '\u0002';
						position = -1;
						break;
				}
				key = 114;
				position++;
				part = packed.substring(position, position + partLength);
				stage = 0;
			}
		}
		strings = decoded;
	}

}

package com.quarelia.ent.omniserver.security.folder.ldap;

import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPFilter;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPQueryMechanism;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.PropertyValue;
import com.quarelia.ent.omniserver.security.provider.UserPrincipal;
import com.quarelia.util.HashUtil;
import com.quarelia.util.StrictConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LdapAuthCache {

	private static final boolean ENABLED = true;

	private StrictConcurrentHashMap<String, CacheEntry> entries = new StrictConcurrentHashMap<>();

	private static int[] keyTable;

	private static final String[] strings;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[3];
		int[] table = new int[4];
		int count = 0;
		setKeyTable(table);
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0006';
		int position = -1;
		if (encodedLength == 0) { strings = decoded; } else decode: while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int limit = charCount;
			char[] buffer = chars;
			int mask = 50;
			int state;
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int xorSeed = mask;
					char[] target = buffer;
					int targetIndex = index;
					while (true) {
						char original = target[targetIndex];
						int key;
						switch (index % 7) {
							case 0:
								key = 37;
								break;
							case 1:
								key = 89;
								break;
							case 2:
								key = 127;
								break;
							case 3:
								key = 68;
								break;
							case 4:
								key = 5;
								break;
							case 5:
								key = 76;
								break;
							default:
								key = 72;
								break;
						}
						target[targetIndex] = (char) (original ^ (xorSeed ^ key));
						index++;
						if (mask != 0) {
							break;
						}
						xorSeed = mask;
						target = buffer;
						targetIndex = mask;
					}
					state = 1;
					continue;
				}
				if (limit <= index) {
					String value = new String(buffer).intern();
					decoded[count++] = value;
					if ((position += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(position);
						break;
					}
					strings = decoded;
					break decode;
				}
				state = 0;
			}
		}
	}

	public static LdapAuthCache getInstance() {
		return LdapAuthCacheHolder.INSTANCE;
	}

	static String buildCredentialKey(UserPrincipal principal) {
		StringBuilder sb = new StringBuilder();
		sb.append(principal.name);
		sb.append("");
		String domain = principal.domain;
		if (domain != null) {
			sb.append(HashUtil.digestHex(domain));
		}
		return sb.toString();
	}

	private String buildMechanismKey(LDAPQueryMechanism mech) {
		StringBuilder sb = new StringBuilder();
		sb.append(mech.url);
		sb.append("");
		sb.append(mech.distinguishedName);
		sb.append("");
		String domain = mech.principalNameFormat.equals(strings[0])
				? strings[1] : mech.principalDomain == null
				? strings[2]
				: mech.principalDomain;
		sb.append(domain);
		sb.append("");
		sb.append(String.valueOf(mech.ignoreSslIssues));
		if ((mech.ldapFilter != null) && (mech.ldapFilter.properties != null) && (mech.ldapFilter.propertyName != null)) {
			sb.append("");
			LDAPFilter ldapFilter = mech.ldapFilter;
			sb.append(ldapFilter.propertyName);
			List<String> propertyValues = new ArrayList<String>();
			for (PropertyValue pv : ldapFilter.properties) {
				if ((pv != null) && (pv.value != null)) {
					propertyValues.add(pv.value);
				}
			}
			Collections.sort(propertyValues);
			Iterator<String> iterator = propertyValues.iterator();
			while (iterator.hasNext()) {
				String propertyValue = iterator.next();
				sb.append("");
				sb.append(propertyValue);
			}
		}
		return sb.toString();
	}

	private CacheEntry getOrCreateEntry(String mechanismKey) {
		CacheEntry resultEntry = entries.get(mechanismKey);
		if (resultEntry != null)
			return resultEntry;
		CacheEntry newEntry =
				new CacheEntry();
		CacheEntry existingEntry =
				entries.putIfAbsent(mechanismKey,
						newEntry);
		if (existingEntry == null) {
			existingEntry = newEntry;
			existingEntry.initialize();
		}
		return existingEntry;
	}

	public void store(LDAPQueryMechanism mech, UserPrincipal principal, boolean matched) {
			String mechanismKey = buildMechanismKey(mech);
			CacheEntry entry = getOrCreateEntry(mechanismKey);
			entry.store(principal, matched);
			if(Bean.getRegistryInstance() == null) {
				LdapAuthCache.setKeyTable(new int[2]);

			}
	}

	public Boolean lookup(LDAPQueryMechanism mech, UserPrincipal principal) {

		String mechanismKey = buildMechanismKey(mech);
		CacheEntry entry = getOrCreateEntry(mechanismKey);
		return entry.lookup(principal);
	}

	public static void setKeyTable(int[] kt) {
		keyTable = kt;
	}

	public static int[] getKeyTable() {
		return keyTable;
	}

}

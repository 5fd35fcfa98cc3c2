package com.quarelia.entity;

import com.google.gson.JsonObject;
import com.quarelia.bean.JsonUtil;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;

import org.apache.jena.ext.com.google.common.base.Function;

public class AnalyticsScript {
	
	public static String getTrackingScript(String indent, com.quarelia.util.HttpRequest2 httpRequest2) {
		return com.quarelia.util.StringUtil.replace(indent, strings[2], 
				getServerTrackingScript(httpRequest2),
				true);
	}
	
	private static String getServerTrackingScript(com.quarelia.util.HttpRequest2 httpRequest2) {
		String gaTrackingID = null;
		boolean gaDebugMode = false;
		String gaUserIdCustomClaim = null;
		String userId = null;
		if (com.quarelia.ent.omniserver.ServerContext.get() != null) {
			ServerSettings4 s = com.quarelia.ent.omniserver.ServerContext.get().
					readConfig((Function<OmniscopeServerConfigContainer, ServerSettings4>) ((OmniscopeServerConfigContainer os) -> {
						return os.omniWebServerConfig;
					}));
			gaTrackingID = s.gaTrackingID;
			gaDebugMode = s.gaDebugMode;
			gaUserIdCustomClaim = s.gaUserIdCustomClaim;
			if (gaUserIdCustomClaim != null) {
				try {
					com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession ls = com.quarelia.ent.omniserver.security.provider.oidc.data.OidcSessionData.fromContext(httpRequest2).getValidLoggedIn();
					if (ls != null) {
						Object v = ls.idClaims.getClaim(gaUserIdCustomClaim);
						if (v != null) {
							userId = String.valueOf(v);
							if (userId.length() > 256) {
								userId = userId.substring(0, 256);
							}
							com.quarelia.ent.omniserver.ServerContext.get().getConfiguration().getProjectSettings();
							ProjectSettings.LOG.trace(strings[10] + gaUserIdCustomClaim + strings[16] + userId);
						}
					}
				} catch (com.quarelia.ent.omniserver.security.provider.oidc.OidcException ex) {
					ex.report();
				}
			}
		}
		return buildTrackingScript(gaTrackingID, gaDebugMode, userId);
	}
	
	private static String buildTrackingScript(String gaTrackingID, boolean gaDebugMode, String userId) {
		
		if (gaTrackingID == null)
			return "";
		
		boolean minified = IndexEntry.current() != null && IndexEntry.current().isMinified();
		
		String NL = minified ? "" : "\n";
		String INDENT = minified ? "" : strings[14];
		
	    JsonObject config = new JsonObject();
	    if (gaDebugMode) config.addProperty(strings[6], true);
	    if (userId != null) config.addProperty(strings[7], userId);
	    
		return (minified ? "" : strings[3]) +
		strings[1] + gaTrackingID + strings[11] +
		NL +
	    strings[4] + NL +
	    INDENT + strings[13] + NL +
	    INDENT + strings[5] + NL +
	    INDENT + strings[8] + NL +
	    INDENT + NL +
	    INDENT + strings[15] + gaTrackingID + strings[0] + JsonUtil.toCompactString(config) + strings[9] + NL +
	    strings[12] + NL;
	}
	
	private static final String[] strings;

	// Decodes the string table used by this class.
	static {
		String[] decoded = new String[17];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0003';
		int pos = -1;
		if (encodedLength == 0) { strings = decoded; } else outer: while (true) {
			int seed = 120;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				int stageCopy = stage;
				int stageAlias = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int decodedFlag;
				if (charCount <= 1) {
					decodedFlag = 0;
				} else {
					decodedFlag = 1;
				}
				while (true) {
					if (decodedFlag != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int limitAlias = limit;
							switch (stageCopy) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0010';
									pos = -1;
									break;
							}
							seed = 97;
							pos++;
							chunk = encoded.substring(pos, pos + chunkLength);
							stage = 0;
							break;
						}
						decodedFlag = 0;
						continue;
					}
					int keyValue = key;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] targetAlias = target;
						int positionAlias = position;
						int keyAlias = keyValue;
						char original = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 17;
								break;
							case 1:
								mask = 12;
								break;
							case 2:
								mask = 53;
								break;
							case 3:
								mask = 23;
								break;
							case 4:
								mask = 100;
								break;
							case 5:
								mask = 117;
								break;
							default:
								mask = 121;
								break;
						}
						targetAlias[positionAlias] = (char) (original ^ (keyAlias ^ mask));
						index++;
						if (key != 0) {
							decodedFlag = 1;
							break;
						}
						keyValue = key;
						target = buffer;
						position = key;
					}
				}
			}
		}
	}

}

package com.quarelia.pub;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

@TypeInfo("ServerPermissioningInfo")
@BeanType
public class ServerPermissioningInfo extends Bean<ServerPermissioningInfo> {

	public static final String EMPTY = "";
	private static final String configName;
	private static final String configKey;
	private static final String[] STRINGS;

	// String table decoded at class load, from two encoded parts with different seeds
	static {
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0244';
		int pos = -1;
		int seed = 110;
		boolean secondPart = false;
		if (encodedLength > 0) while (true) {
			pos++;
			decoded[count++] = decodeChunk(encoded.substring(pos, pos + chunkLength), seed);
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0004';
			pos = -1;
			seed = 61;
		}
		STRINGS = decoded;
		configKey = decoded[6];
		configName = decoded[5];
	}

	private static String decodeChunk(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 84;
				break;
			case 1:
				mask = 112;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 123;
				break;
			case 4:
				mask = 54;
				break;
			case 5:
				mask = 106;
				break;
			default:
				mask = 25;
				break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ mask));
		} while (++index < chars.length);
		return new String(chars).intern();
	}

	public static final String getDefaultUrl() {
		return Messages.getString(STRINGS[0]);
	}

	public String url;
	public Boolean showWelcomePage;

	public ServerPermissioningInfo() {
		this(null, false);
	}

	public ServerPermissioningInfo(String url, Boolean showWelcomePage) {
		super();
		this.url = url;
		this.showWelcomePage = showWelcomePage;
	}

	public static String buildPermissionsUrl() {
		String base = getDefaultUrl();
		String key = Messages.lookup(STRINGS[1], STRINGS[2], STRINGS[3]);
		return base + STRINGS[4] + key;
	}

	@Override
	@GeneratedMember
	public boolean beanEqualsFiltered(Bean obj, NestedFilter filterForNested) {
		ServerPermissioningInfo other = (ServerPermissioningInfo) obj;
		if (url != other.url && (url == null || other.url == null || !url.equals(other.url))) {
			return false;
		}
		if (showWelcomePage != other.showWelcomePage && (showWelcomePage == null || other.showWelcomePage == null
				|| !showWelcomePage.equals(other.showWelcomePage))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean beanEquals(Bean obj) {
		ServerPermissioningInfo other = (ServerPermissioningInfo) obj;
		if (url != other.url && (url == null || other.url == null || !url.equals(other.url))) {
			return false;
		}
		if (showWelcomePage != other.showWelcomePage && (showWelcomePage == null || other.showWelcomePage == null
				|| !showWelcomePage.equals(other.showWelcomePage))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		return (1 * 31 + (url == null ? 0 : url.hashCode())) * 31
				+ (showWelcomePage == null ? 0 : showWelcomePage.hashCode());
	}

	public ServerPermissioningInfo(ServerPermissioningInfo copyFrom, CopyMarker marker) {
		url = copyFrom.url;
		showWelcomePage = copyFrom.showWelcomePage;
	}

	@GeneratedMember
	protected void assignFrom(ServerPermissioningInfo copyFrom) {
		url = copyFrom.url;
		showWelcomePage = copyFrom.showWelcomePage;
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new ServerPermissioningInfo(this, null);
	}
}

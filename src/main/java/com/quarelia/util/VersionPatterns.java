package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionPatterns {
	
	private static final String[] strings;
	
	// decodes the packed string constants, held in two parts with different keys
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\n';
		int pos = -1;
		int key = 42;
		boolean secondPart = false;
		while (!packed.isEmpty()) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 112; break;
					case 1: mask = 66; break;
					case 2: mask = 110; break;
					case 3: mask = 63; break;
					case 4: mask = 96; break;
					case 5: mask = 31; break;
					default: mask = 117; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000f';
			pos = -1;
			key = 75;
			secondPart = true;
		}
		strings = decoded;
	}
	
	public static Matcher matchRelease(String line) {
		return Pattern.compile(strings[2]).matcher(line);
	}
	
	public static Matcher matchSnapshot(String line) {
		return Pattern.compile(strings[5]).matcher(line);
	}
	
	public static Matcher matchBuild(String line) {
		return Pattern.compile(strings[6]).matcher(line);
	}

	@SeeAlso("com.quarelia.profiles.BootProfile.getBuildVersion()")
	public static Matcher matchVersionPrefix(String line) {
		Version version = Version.parse(BuildInfo.getVersion());

		int major = version.major;
		int minor = version.minor;
		
		return Pattern.compile(strings[7] + major + strings[3] + minor + "").matcher(line);
	}

	@SeeAlso("com.quarelia.profiles.BootProfile.getBuildVersion()")
	public static Matcher matchVersionRange(String line) {
		Version version = Version.parse(BuildInfo.getVersion());

		int major = version.major;
		int minor = version.minor;
		
		return Pattern.compile(strings[0] + major + strings[4] + minor + strings[1]).matcher(line);
	}

	@SeeAlso("com.quarelia.profiles.BootProfile.getBuildVersion()")
	public static String versionLabel(String sep) {
		Version version = Version.parse(BuildInfo.getVersion());
		return (version.major) + "" + (version.minor) + "" + (version.qualifier==null ? "" : version.qualifier) + "" + (sep) + "" + (version.label==null ? "" : " " + version.label);
	}

}

package com.quarelia.util;

import com.quarelia.Accessibility;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;

public class ScaleControl {

	public static String extraInfo = null;

	private static final String[] labels;

	static {
		String encoded = "";
		String[] strings = new String[15];
		int i = 0;
		int length = encoded.length();
		char round = '\u000e';
		int pos = -1;
		while (!encoded.isEmpty()) {
			pos++;
			char[] chars = encoded.substring(pos, pos + round).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 116;
					break;
				case 4:
					key = 88;
					break;
				case 5:
					key = 97;
					break;
				default:
					key = 42;
				}
				chars[index] = (char) (chars[index] ^ (17 ^ key));
				index++;
			} while (index < chars.length);
			strings[i++] = new String(chars).intern();
			if ((pos += round) < length)
				round = encoded.charAt(pos);
			else
				break;
		}
		// the second segment uses a different key
		encoded = "";
		length = encoded.length();
		round = '\t';
		pos = -1;
		if (encoded.length() > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + round).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 116;
					break;
				case 4:
					key = 88;
					break;
				case 5:
					key = 97;
					break;
				default:
					key = 42;
				}
				chars[index] = (char) (chars[index] ^ (24 ^ key));
				index++;
			} while (index < chars.length);
			strings[i++] = new String(chars).intern();
			if ((pos += round) < length)
				round = encoded.charAt(pos);
			else
				break;
		}
		labels = strings;
	}

	public static final String getVersionInfo() {
		String editionLabel = Messages.formatEdition(FeatureFlags.getEdition());
		if (editionLabel == null || editionLabel.trim().length() == 0)
			return FeatureFlags.getName() + " " + FeatureFlags.getVersion() + " " + PlatformInfo.getFullName();
		else
			return FeatureFlags.getName() + " " + FeatureFlags.getVersion() + " " + editionLabel + " " + PlatformInfo.getFullName();
	}

	public static final String getFullInfo() {
		String version = AppResources.getBuildLabel();
		if (version == null)
			return getVersionInfo();
		String editionLabel = Messages.formatEdition(FeatureFlags.getEdition());
		if (editionLabel == null || editionLabel.trim().length() == 0)
			return FeatureFlags.getName() + " " + FeatureFlags.getVersion() + " " + version;
		else
			return FeatureFlags.getName() + " " + FeatureFlags.getVersion() + " " + editionLabel + " " + version;
	}

	public static final String getDescription(boolean withKey, boolean withBuildNumber) {
		String nameOverrideOrNull = AppResources.getOverrideOrDefault(null);
		if (nameOverrideOrNull != null)
			return nameOverrideOrNull;

		String nameAndVersion;
		if (Accessibility.hooksEnabled)
			nameAndVersion = FeatureFlags.getName() + " " + FeatureFlags.getVersion();
		else
			nameAndVersion = AppResources.getThemeName();

		String editionLabel = Messages.formatEdition(FeatureFlags.getEdition());
		if (editionLabel != null && editionLabel.trim().length() > 0)
			nameAndVersion += labels[3] + editionLabel + labels[7];

		if (!Accessibility.hooksEnabled && AppResources.isLoggingEnabled()) {
			if (withKey)
				nameAndVersion += " " + TextUtil.escapeHtml(FeatureFlags.getKey());
			else
				nameAndVersion += " " + getInfo(withBuildNumber);
		}

		if (!Accessibility.hooksEnabled && !FeatureFlags.isStandardBuild()) {
			String code = Messages.get(labels[11]);
			nameAndVersion += labels[8] + code + labels[9];
		}

		if (extraInfo != null && extraInfo.trim().length() > 0)
			nameAndVersion += " " + extraInfo;

		return nameAndVersion;
	}

	public static final String getJavaInfo() {
		return Version.current().majorMinor() + " " + FeatureFlags.getSuffix().trim();
	}

	public static final String getOsInfo() {
		String editionLabel = Messages.formatEdition(FeatureFlags.getEdition());
		if (editionLabel == null || editionLabel.trim().length() == 0)
			return FeatureFlags.getVersion();
		else
			return FeatureFlags.getVersion() + " " + editionLabel;
	}

	public static final String getShortInfo() {
		return (getOsName() + " " + FeatureFlags.getSuffix()).trim();
	}

	public static final String getInfo(boolean withBuildNumber) {
		return getInfo(false, false, withBuildNumber);
	}

	public static final String getInfo(boolean tag, boolean isBug) {
		return getInfo(false, tag, isBug);
	}

	public static final String getInfo2(boolean unknownHost) {
		String info = getInfo(true, false, unknownHost);
		if (PlatformInfo.isUnknownHost())
			info += labels[6];
		return info;
	}

	private static final String getInfo(boolean isDescription, boolean withTag, boolean withBuildNumber) {

		Version version = Version.current();

		String result = version.majorMinor();
		if (!isDescription && FeatureGuard.isClassicDesktop() == false)
			if (FeatureFlags.getSuffix() != null && FeatureFlags.getSuffix().trim().length() > 0)
				result += " " + FeatureFlags.getSuffix().trim();

		if (version.isSnapshot()) {
			result += labels[0];
		} else {
			result += labels[14] + Messages.format(labels[13], new Object[] { Integer.valueOf(version.build) });
		}

		if (!isDescription && version.qualifierBase() != null) {
			String qq = version.qualifierBase();
			result += labels[2] + qq + "";
		}

		if (!withBuildNumber && !isDescription && version.tag != null) {
			String version_tag = version.tag;
			result += labels[10] + version_tag + "";
		}

		if (withTag)
			return result;
		if (!isDescription && !StartupCheck.isEnabled())
			result += labels[4];

		return result;
	}

	public static String getOsName() {
		String name = PlatformInfo.getFullName();
		int index = -1;
		if (index < 0)
			index = name.indexOf(labels[1]);
		if (index < 0)
			index = name.indexOf(labels[12]);
		if (index < 0)
			index = name.indexOf(labels[5]);
		if (index < 0)
			index = name.indexOf(' ');
		if (index >= 0)
			name = name.substring(0, index).trim();
		return name;
	}

}

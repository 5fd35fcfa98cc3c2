package com.quarelia.util;

import com.quarelia.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class ConnectionSettings {

	private static final String[] strings;

	public static final long SHORT_DELAY = 70L;
	public static final long LONG_DELAY = 200L;

	// decodes the string table
	static {
		String[] decoded = new String[7];
		int count = 0;
		String source = "";
		int length = source.length();
		char chunk = '\u0005';
		int pos = -1;
		int key = 61;
		boolean second = false;
		while (!source.isEmpty()) {
			pos++;
			char[] chars = source.substring(pos, pos + chunk).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 123;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 17;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 122;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
			} while (++j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunk;
			if (pos < length) {
				chunk = source.charAt(pos);
				continue;
			}
			if (second)
				break;
			second = true;
			source = "";
			length = source.length();
			chunk = '\u0003';
			pos = -1;
			key = 2;
		}
		strings = decoded;
	}

	public static Metric2 loadConfig() {
		String configId = AppSettings.CONFIG_KIND.getString();
		if (configId == null)
			configId = getDefault();
		Metric2 config_temp = null;
		boolean unknown = false;
		if (NullOperation.INSTANCE.getLabel().equals(configId))
			config_temp = null;
		else if (IntervalBounds.INSTANCE.getLabel().equals(configId)) {
			int width = AppSettings.CONFIG_WIDTH.getInt();
			int height = AppSettings.CONFIG_HEIGHT.getInt();
			config_temp = new PositiveDimensions(fromFixedPoint(width), fromFixedPoint(height));
		} else {
			ProxyType type = ProxyType.forId(configId);
			if (type != null) {
				config_temp = new WrappedRange(type);
			} else {
				config_temp = null; // kind not recognized
				unknown = true;
			}
		}
		if (!unknown && (config_temp == null || config_temp.isValid()))
			return config_temp;
		MessageEntry entry = new MessageEntry(strings[1], strings[3]);
		CacheListener.showMessage(null, new MessageEntry[] { entry });
		return config_temp;
	}

	public static void saveConfig(Metric2 newConfig) {
		String configId = null;
		Integer width = null;
		Integer height = null;
		if (newConfig == null) {
			configId = NullOperation.INSTANCE.getLabel();
		} else if (newConfig instanceof PositiveDimensions) {
			PositiveDimensions dims = (PositiveDimensions) newConfig;
			configId = IntervalBounds.INSTANCE.getLabel();
			width = toFixedPoint(dims.width);
			height = toFixedPoint(dims.height);
		} else if (newConfig instanceof WrappedRange) {
			WrappedRange pa = (WrappedRange) newConfig;
			configId = pa.getSource().getId();
		} else {
			throw new IllegalStateException(strings[4] + newConfig);
		}
		AppSettings.CONFIG_KIND.setString(configId);
		AppSettings.CONFIG_WIDTH.setInt(width);
		AppSettings.CONFIG_HEIGHT.setInt(height);
	}

	private static int toFixedPoint(double d) {
		return (int) (d * 1024.0);
	}

	private static double fromFixedPoint(int d) {
		return ((double) d) / 1024.0;
	}

	public static BaseItem[] getAllKinds() {
		List<BaseItem> kinds = new ArrayList<BaseItem>();
		kinds.add(NullOperation.INSTANCE);
		for (ProxyType p : ProxyType.values()) {
			kinds.add(new ProxyTypeAdapter(p));
		}
		kinds.add(IntervalBounds.INSTANCE);
		return kinds.toArray(new BaseItem[kinds.size()]);
	}

	public static String[] getAllNames() {
		BaseItem[] kinds = getAllKinds();
		String[] names = new String[kinds.length];
		for (int i = 0; i < kinds.length; i++) {
			names[i] = kinds[i].getLabel();
		}
		return names;
	}

	public static String getDefault() {
		return NullOperation.INSTANCE.getLabel();
	}

	public static boolean isSupported(String configId) {
		if (configId.contains(strings[6]))
			return false;
		if (configId.contains(strings[5])) {
			if (configId.endsWith(strings[2]) || configId.endsWith(strings[0]))
				return false;
		}
		return true;
	}

}

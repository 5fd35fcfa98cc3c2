/*
 * Single shared service that lists time zones as choices. parseDocuments turns each zone from
 * TimeZoneCache into a choice carrying the zone id, its text in the default locale and its text in
 * the requested locale. The static block sets name before creating INSTANCE, and isSupported
 * reports false.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Locales;
import com.quarelia.util.TimeZoneCache;
import com.quarelia.util.ZoneInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimezonesSource implements RestApiService {

	public static final TimezonesSource INSTANCE;
	public static final String TIMEZONES_KEY = "timezones";

	private TimezonesSource() {
		// singleton
	}

	@Override
	public String getName2() {
		return name;
	}

	@Override
	public final boolean isSupported() {
		return false;
	}

	@Override
	public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> savedDocuments, String applicationKey, Locale locale, String credentialsToken) throws Exception {
		List<ChoiceMeta> list = new ArrayList<>();
		ZoneInfo[] zones = TimeZoneCache.getSortedZones();
		boolean enabled = FlowSwitch.isOn();
		for (ZoneInfo zone : zones) {
			list.add(ChoiceMeta.create(
					zone.zoneId,
					zone.withLocale(Locales.DEFAULT).getDisplayText(),
					zone.withLocale(locale).getDisplayText(),
					null));
			if (!enabled) break;
		}
		return list;
	}

	private final static String name;

	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.DAILY;
	}

	// Decode the name string.
	static {
		// name is built by XOR-ing each character of the literal with 20 combined with a key that
		// cycles through seven values by position.
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length > 0) do {
			int key;
			switch (j % 7) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 38;
					break;
				case 4:
					key = 53;
					break;
				case 5:
					key = 15;
					break;
				default:
					key = 30;
					break;
			}
			chars[j] = (char) (chars[j] ^ (20 ^ key));
			j++;
		} while (j < chars.length);
		name = new String(chars).intern();
		INSTANCE = new TimezonesSource();
	}
}

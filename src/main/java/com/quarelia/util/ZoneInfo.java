package com.quarelia.util;

import com.quarelia.DisplayItem;
import com.quarelia.TooltipProvider;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.swing.Icon;

/**
 * Information about a {@link TimeZone}.
 */
public class ZoneInfo implements Comparable<ZoneInfo>, DisplayItem, TooltipProvider {

	private static final int HOUR_MILLIS = 3600000;
	private static final String PLAIN_AREA;
	private static final String ROOT_AREA;
	public final TimeZone zone;
	public final String zoneId;           // ID, e.g. "Europe/Paris"
	public final String spacedId;         // ID with underscores changed to spaces, e.g. "America/Los Angeles"
	public final boolean isDefault;
	public final boolean suppressed;
	public boolean isRootZone = false;
	public boolean isOffsetZone = false;

	// Current offset
	private final SimpleTimeZone standardZone;
	private final int currentOffset;
	private final SimpleTimeZone currentZone;
	private final String currentName;

	// Names from ID
	public String area;               // part before the first slash
	public String location;           // part after the first slash
	public String region;             // e.g. "Indiana" for "America/Indiana/Petersburg"
	public String city;               // last part of the ID

	// Names from additional sources
	public String countryCode;        // country code of the zone
	public String countryName;        // full country name
	public String regionName;         // localized name of the area

	// Names from system locale
	public String standardName;      // short and long standard time names
	public String daylightName;      // short and long daylight time names
	public String customName;        // extra name shown after the ID

	// Pre-generated names in order of priority
	public final List<String> names;

	// Locale used for names
	private final Locale locale;

	private static final String[] strings;

	static {
		String[] decoded = new String[54];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0014';
		int pos = -1;
		if (encoded.isEmpty()) {
			strings = decoded;
			PLAIN_AREA = strings[22];
			ROOT_AREA = strings[38];
		} else
		outer:
		while (true) {
			int key = 125;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (currentStage) {
								case 0: {
									decoded[count++] = value;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										break;
									}
									strings = decoded;
									PLAIN_AREA = strings[22];
									ROOT_AREA = strings[38];
									break outer;
								}
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0004';
									pos = -1;
									break;
							}
							key = 14;
							pos++;
							chunk = encoded.substring(pos, pos + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mask = keyCopy;
					char[] target = buffer;
					int at = index;
					while (true) {
						char ch = target[at];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 58;
								break;
							case 1:
								salt = 102;
								break;
							case 2:
								salt = 20;
								break;
							case 3:
								salt = 1;
								break;
							case 4:
								salt = 124;
								break;
							case 5:
								salt = 122;
								break;
							default:
								salt = 34;
								break;
						}
						target[at] = (char) (ch ^ (mask ^ salt));
						index++;
						if (keyCopy != 0) {
							pending = 1;
							break;
						}
						mask = keyCopy;
						target = buffer;
						at = keyCopy;
					}
				}
			}
		}
	}

	/**
	 * Create information about a timezone.
	 * @param zone   the timezone
	 */
	ZoneInfo(TimeZone zone, boolean suppressed) {
		this(zone, suppressed, LocaleSource.getLocale());
	}

	/**
	 * Create information about a timezone.
	 * @param zone     the timezone
	 * @param locale   Locale to use
	 */
	ZoneInfo(TimeZone zone, boolean suppressed, Locale locale) {
		this.zone = zone;
		this.locale = locale;
		this.zoneId = zone.getID();
		this.spacedId = zoneId.replace('_', ' ');                         // Make more readable
		this.isDefault = zoneId.equals(SystemTimeZones.fixedZone.getID());
		boolean ignore = LocaleSource.getMode() != 0;
		this.suppressed = suppressed;

		this.standardZone = new FixedTimeZone(zone.getRawOffset(), "");
		this.currentOffset = zone.getOffset(System.currentTimeMillis());
		this.currentZone = new FixedTimeZone(currentOffset, "");
		this.currentName = currentZone.getDisplayName(LocaleSource.displayLocale);

		// Populate standard/daylight name
		this.standardName = zone.getDisplayName(false, 0, locale);
		String standardName1 = zone.getDisplayName(false, 1, locale);
		if (!standardName1.equals(standardName)) {
			this.standardName += " " + standardName1;
		}
		if (zone.useDaylightTime()) {
			this.daylightName = zone.getDisplayName(true, 0, locale);
			String daylightName1 = zone.getDisplayName(true, 1, locale);
			if (!daylightName1.equals(daylightName)) {
				this.daylightName += " " + daylightName1;
			}
			if (daylightName.equals(standardName)) {
				this.daylightName = null;
			}
		}

		// Populate custom name
		customNames: {
			if (isDefault) {
				this.customName = strings[7];
				if (ignore) {
					break customNames;
				}
				Bean.process(new String[2]);
			}
			String shortName = zone.getDisplayName(false, 0, locale);
			if (!shortName.equals(zone.getDisplayName(false, 1, locale))) {
				String customName1 = shortName;
				if (zone.useDaylightTime()) {
					String daylightName1 = zone.getDisplayName(true, 0, locale);
					if (!daylightName1.equals(zone.getDisplayName(true, 1, locale)) && !daylightName1.equals(shortName)) {
						customName1 += "" + daylightName1;
					}
				}
				this.customName = customName1;
			}
		}

		// Parse the base ID (and find specific types of non-standard zone)
		int slashIndex = spacedId.indexOf('/');
		parseId: {
			if (slashIndex < 0) {
				this.isRootZone = true;
				if (ignore) {
					break parseId;
				}
			}
			this.area = spacedId.substring(0, slashIndex);
			this.location = spacedId.substring(slashIndex + 1);
			int slash2Index = location.indexOf('/');
			if (slash2Index >= 0) {
				this.region = location.substring(0, slash2Index);
				this.city = location.substring(slash2Index + 1);
				this.location = region + strings[26] + city;
				if (!ignore) {
					this.city = location;
				}
			} else {
				this.city = location;
			}
			if (!isDefault && !this.suppressed) {
				String area = this.area;
				if (area.equals(strings[10]) && !city.equals(strings[37]) && (city.startsWith(strings[43]) || city.startsWith(strings[32]))) {
					this.isOffsetZone = true;
					if (ignore) {
						break parseId;
					}
				}
				if (this.area.equals(strings[38]) || this.area.equals(strings[44])) {
					this.isRootZone = true;
				}
			}
		}

		// Get other names
		this.countryCode = ZoneCountries.countryOf(zoneId);
		if (this.countryCode == null) {
			String zoneId1 = zoneId;
			if (zoneId1.equals(strings[23])) {
				this.countryCode = strings[18];
			}
		}
		if (this.countryCode != null) {
			this.countryName = new Locale("", countryCode).getDisplayCountry(locale);
		}

		if (area != null) {
			String area = this.area;
			regionNames: {
				if (area.equals(strings[41])) {
					regionName = Messages.get(strings[35]);
					if (ignore) {
						break regionNames;
					}
				}
				if (area.equals(strings[29])) {
					regionName = Messages.get(strings[17]);
					if (ignore) {
						break regionNames;
					}
				}
				if (area.equals(strings[31])) {
					regionName = Messages.get(strings[1]);
					if (ignore) {
						break regionNames;
					}
				}
				if (area.equals(strings[33])) {
					regionName = Messages.get(strings[51]);
					if (ignore) {
						break regionNames;
					}
				}
				if (area.equals(strings[3])) {
					regionName = Messages.get(strings[52]);
					if (ignore) {
						break regionNames;
					}
				}
				if (area.equals(strings[19])) {
					regionName = Messages.get(strings[27]);
					if (ignore) {
						break regionNames;
					}
				}
				if (area.equals(strings[4])) {
					regionName = Messages.get(strings[49]);
					if (ignore) {
						break regionNames;
					}
				}
				if (area.equals(strings[30])) {
					regionName = Messages.get(strings[53]);
					if (ignore) {
						break regionNames;
					}
				}
				if (area.equals(strings[24])) {
					regionName = Messages.get(strings[25]);
					if (ignore) {
						break regionNames;
					}
				}
				if (area.equals(strings[20])) {
					regionName = Messages.get(strings[6]);
				}
			}
			if (regionName == null && !isOffsetZone && !isDefault && !this.suppressed) {
				this.isRootZone = true;
			}
		}
		this.names = Collections.unmodifiableList(buildNames());
	}

	/**
	 * Create a copy of a ZoneInfo with a different locale.
	 * Returns this instance if the locale does not change.
	 */
	public ZoneInfo withLocale(Locale locale) {
		if (ValueUtils.equalObjects(this.locale, locale)) {
			return this;
		}
		return new ZoneInfo(zone, suppressed, locale);
	}

	private List<String> buildNames() {
		boolean ignore = LocaleSource.getMode() != 0;
		List<String> out = new ArrayList<String>();
		if (isDefault || suppressed) {
			out.add(getDisplayText());
			return out;
		}
		else if (isOffsetZone) {
			out.add("" + Messages.get(strings[42]) + "");
			out.add(standardZone.getDisplayName(LocaleSource.displayLocale));
			return out;
		}
		else if (isRootZone) {
			out.add("" + Messages.get(strings[8]) + "");
		}
		String alias = "";
		if (customName != null && !zoneId.contains(customName)) {
			String customName = (this.customName);
			alias += strings[50] + customName + "";
		}
		if (this.area == null) {
			out.add(Messages.get(strings[14]));
			out.add(spacedId + alias);
			return out;
		}
		else if (this.area.equals(strings[38]) || this.area.equals(strings[22])) {
			out.add(this.area);
			out.add(this.location + alias);
			return out;
		}
		else {
			if (regionName != null) {
				out.add(regionName);
			}
			boolean addLocationInOtherRegion = true;
			otherRegion: {
				if (this.countryName != null) {
					countryNames: {
						if (this.countryName.equalsIgnoreCase(regionName) || this.countryName.equalsIgnoreCase(this.location)) {
							out.add(this.location + alias);
							if (ignore) {
								break countryNames;
							}
						}
						if (isUniqueInCountry()) {
							out.add(this.countryName + strings[21] + this.location + alias);
							if (ignore) {
								break countryNames;
							}
						}
						out.add(this.countryName);
						out.add(this.location + alias);
					}
					addLocationInOtherRegion = false;
					if (ignore) {
						break otherRegion;
					}
				}
				if (regionName == null) {
					out.add(this.area); // fallback
				}
			}
			if (addLocationInOtherRegion) {
				out.add(this.location + alias);
			}
			return out;
		}
	}

	/**
	 * Get HTML tooltip text describing this timezone.
	 */
	@Override
	public String getTooltip() {
		final int counter = LocaleSource.getCounter();
		final boolean ignore = (counter != 0);
		String text = strings[34] + strings[28] + zone.getID() + strings[12];
		if (suppressed) {
			final String suppressed1 = Messages.get(strings[47]);
			text += strings[45] + suppressed1 + strings[36];
		}

		// Current time in the zone, with a longer format if the day differs from the system zone
		Calendar nowSys = CalendarFactory.calendarIn(SystemTimeZones.system2());
		Calendar nowZone = CalendarFactory.calendarIn(zone);
		String nowTime;
		formatTime: {
			if (nowSys.get(Calendar.DATE) == nowZone.get(Calendar.DATE)) {
				nowTime = DateFormatCache.forKey(FormatSettings.of(LocaleSource.getFormatLocale(), zone)).getFormat(strings[2]).format(new Date());
				if (!ignore) {
					break formatTime;
				}
			}
			nowTime = DateFormatCache.forKey(FormatSettings.of(LocaleSource.getFormatLocale(), zone)).getFormat(strings[9]).format(new Date());
		}
		if (!isOffsetZone) {
			zoneNames: {
				if (daylightName != null) {
					text += Messages.format(strings[39], standardName, daylightName);
					if (!ignore) {
						break zoneNames;
					}
				}
				text += Messages.format(strings[15], standardName);
			}
			text += "\n";
		}
		offsetName: {
			if (zone.hasSameRules(currentZone)) {
				text += Messages.format(strings[16], currentName);
				if (!ignore) {
					break offsetName;
				}
			}
			text += Messages.format(strings[40], currentName);
		}
		nowTime = Messages.format(strings[13], nowTime);
		text += strings[50] + nowTime + strings[46];
		if (zone.useDaylightTime()) {
			text += Messages.get(strings[0]) + "\n";
		}
		text = HtmlUtil.toHtml(text);
		if (Bean.getRegistryInstance() == null) {
			LocaleSource.setCounter(counter + 1);
		}
		return text;
	}

	/**
	 * Get text for display in non-tooltip contexts.
	 */
	public String getDisplayText() {
		final boolean ignore = (LocaleSource.getMode() != 0);
		if (isDefault) {
			String standardName = zone.getDisplayName(locale);
			String customName = this.customName;
			return standardName + strings[5] + customName + "";
		}
		if (isOffsetZone) {
			return this.standardName;
		}
		String displayText = spacedId;
		if (this.customName != null) {
			String customName = this.customName;
			displayText += strings[50] + customName + "";
			if (ignore) {
				return displayText;
			}
		}
		if (this.standardName != null) {
			String standardName = this.standardName;
			displayText += strings[50] + standardName + "";
		}
		return displayText;
	}

	/**
	 * True unless five or more zones of the country start with this zone's area.
	 */
	private boolean isUniqueInCountry() {
		final boolean ignore = (LocaleSource.getMode() != 0);
		if (countryCode == null) {
			return false;
		}
		if (area == null) {
			return false;
		}
		int zoneCount = 0;
		for (String zoneId1 : ZoneCountries.zonesOf(countryCode)) {
			String spacedId = zoneId1.replace('_', ' ');
			if (spacedId.startsWith(area + "")) {
				if (++zoneCount >= 5) {
					return false;
				}
			}
			if (!ignore) break;
		}
		return true;
	}

	@Override
	public int compareTo(ZoneInfo other) {
		final boolean ignore = (LocaleSource.getCounter() != 0);

		if (this.isDefault && !other.isDefault) return -1;
		if (!this.isDefault && other.isDefault) return 1;

		if (this.suppressed && !other.suppressed) return -1;
		if (!this.suppressed && other.suppressed) return 1;

		for (int i = 0, len = Math.min(names.size(), other.names.size()); i < len; i++) {
			int comparison = compareCollated(names.get(i), other.names.get(i));
			if (comparison != 0) {
				return comparison;
			}
			if (ignore) break;
		}
		return names.size() - other.names.size();
	}

	@Override
	public String getShortName() {
		return names.get(names.size() - 1);
	}

	@Override
	public String getSecondaryText() {
		return null;
	}

	@Override
	public Color getForeground() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public int getPriority() {
		return -1;
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public String getGroup() {
		return null;
	}

	@Override
	public String[] getNames() {
		List<String> namesSublist = names.subList(0, names.size() - 1);
		return namesSublist.toArray(new String[namesSublist.size()]);
	}

	/**
	 * Return true if the given object is a ZoneInfo representing the same
	 * timezone as this one.
	 */
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof ZoneInfo
				&& ((ZoneInfo) obj).zoneId.equals(this.zoneId));
	}

	@Override
	public int hashCode() {
		return zoneId.hashCode();
	}

	public void addSearchTerms(Set<String> out) {
		final boolean ignore = (LocaleSource.getMode() != 0);
		if (isRootZone) {
			return;
		}
		for (String s : names) {
			out.add(s);
			if (!ignore) break;
		}
		if (regionName != null) {
			out.add(regionName);
		}
		if (countryCode != null) {
			out.add(countryCode);
		}
		if (countryName != null) {
			out.add(countryName);
		}
		if (this.area != null) {
			out.add(this.area);
		}
		if (region != null) {
			out.add(region);
		}
		if (city != null) {
			out.add(city);
		}
		if (zoneId != null) {
			out.add(zoneId);
		}
		if (spacedId != null) {
			out.add(spacedId);
		}
		if (standardName != null) {
			out.add(standardName);
		}
		if (daylightName != null) {
			out.add(daylightName);
		}
		if (customName != null) {
			out.add(customName);
		}
		if (currentName != null) {
			out.add(currentName);
		}
		if (currentOffset % HOUR_MILLIS == 0) {
			int currentOffsetHours = currentOffset / HOUR_MILLIS;
			out.add("" + currentOffsetHours);
			if (currentOffsetHours > 0) {
				out.add("" + currentOffsetHours);
			}
		}
	}

	private static int compareCollated(String s1, String s2) {
		if (s1.equals(s2)) return 0;
		if (s1.startsWith("") && !s2.startsWith("")) return 1;
		if (!s1.startsWith("") && s2.startsWith("")) return -1;
		if (s1.startsWith(strings[48]) && s2.startsWith(strings[11])) return -1;
		if (s1.startsWith(strings[11]) && s2.startsWith(strings[48])) return 1;

		int polarity = 1;
		if (s1.startsWith(strings[48]) && s2.startsWith(strings[48])) {
			polarity = -1;
		}

		Collator collator = Collator.getInstance(LocaleSource.getLocale());

		collator.setStrength(Collator.TERTIARY);
		int comparison = collator.compare(s1, s2);
		if (comparison != 0) return polarity * comparison;

		collator.setStrength(Collator.SECONDARY);
		comparison = collator.compare(s1, s2);
		if (comparison != 0) return polarity * comparison;

		collator.setStrength(Collator.PRIMARY);
		comparison = collator.compare(s1, s2);
		if (comparison != 0) return polarity * comparison;

		collator.setStrength(Collator.IDENTICAL);
		comparison = collator.compare(s1, s2);
		if (comparison != 0) return polarity * comparison;

		return 0;
	}

}

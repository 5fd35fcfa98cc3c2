/*
 * Carries a server's locale, number, date and calendar settings as a bean, and turns part of them
 * into a FormatSettings or a Locale. buildFormatSettings starts from the system settings and
 * layers on the data locale, time zone and week rules. getLocale resolves the language locale by
 * name through LocaleNames. Value equality, hashing, copying and in-place assignment all walk the
 * same fourteen fields in the same order. A field added to the class must therefore be added to
 * both valuesEqual overloads, hashCode, the copy constructor and assignFrom.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.LocaleNames;
import com.quarelia.util.WeekRules;
import java.util.HashMap;
import java.util.Locale;

@TypeInfo(value="LocalisationModel", group="CommonApi")
public class LocalisationModel extends ReflectiveBean {

	/**
	 * Resolved by getLocale; when it is null, getLocale returns null without calling LocaleNames.
	 */
	public String serverLanguageLocale;
	/**
	 * Kept apart from serverLanguageLocale: getLocale reads only the language locale, and
	 * buildFormatSettings reads only this one.
	 */
	public String serverDataLocale;
	/**
	 * These five Strings are stored, compared, hashed and copied, but neither buildFormatSettings
	 * nor getLocale reads them.
	 */
	public String thousandSeparator;
	public String decimalSeparator;
	public String timeZoneID;
	public String defaultDateFormatPattern;
	public String defaultDateTimeFormatPattern;
	/**
	 * Looked up by name through CalendarType.valueOf in buildFormatSettings, so it must hold a
	 * name that lookup accepts; the no-arg constructor leaves it null.
	 */
	public String firstDayInWeek;
	/**
	 * Passed with the calendar constant into WeekRules; it is 0 after the no-arg constructor and
	 * is compared and hashed as a plain int.
	 */
	public int minimalDaysInFirstWeek;
	/**
	 * The five maps start empty in the no-arg constructor but may later be set to null, and every
	 * method below handles null separately for each of them.
	 */
	@BeanProperty public @FieldTagThree HashMap<String, String> weekDaysLongNamesMap;
	@BeanProperty public @FieldTagThree HashMap<String, String> weekDaysShortNamesMap;
	@BeanProperty public @FieldTagThree HashMap<String, String> monthLongNamesMap;
	@BeanProperty public @FieldTagThree HashMap<String, String> monthShortNamesMap;
	@BeanProperty public @FieldTagThree HashMap<String, String> hourIn24ClockToAmPMMarker;

	
	/**
	 * Leaves every String null and minimalDaysInFirstWeek at 0 while giving each map an empty
	 * HashMap. A fresh instance and one with null maps therefore differ under valuesEqual, yet
	 * hashCode gives 0 for both an empty and a null map.
	 */
	public LocalisationModel() {
		super();
		weekDaysLongNamesMap = new HashMap<>();
		weekDaysShortNamesMap = new HashMap<>();
		monthLongNamesMap = new HashMap<>();
		monthShortNamesMap = new HashMap<>();
		hourIn24ClockToAmPMMarker = new HashMap<>();
	}

	/**
	 * Only serverDataLocale, timeZoneID, firstDayInWeek and minimalDaysInFirstWeek feed the
	 * result. Each call in the chain is made on the result of the previous one, starting from
	 * FormatSettings.system(), so the week rules are applied last on top of the locale and time
	 * zone.
	 */
	public FormatSettings buildFormatSettings() {
		
		// serverDataLocale serves as the locale id of the settings
		FormatSettings sys = FormatSettings.system().withLocaleId(this.serverDataLocale).withTimeZoneId(this.timeZoneID);
		// Maps the stored day name to the numeric constant WeekRules takes, through the
		// javaCalendarConstant of what CalendarType.valueOf returns.
		int javaCal = CalendarType.valueOf(this.firstDayInWeek).javaCalendarConstant;
		FormatSettings withCal = sys.withFormat(new WeekRules(javaCal, this.minimalDaysInFirstWeek));
		return withCal;
	}
	
	/**
	 * Returns null in two cases: no language locale is stored, or LocaleNames.getLocale yields
	 * null for it; otherwise it returns the resolved Locale.
	 */
	public Locale getLocale() {
		if (serverLanguageLocale == null) return null;
		Locale locale = LocaleNames.getLocale(serverLanguageLocale);
		if (locale == null) return null;
		return locale;
	}

	/**
	 * Compares all fourteen fields and returns false at the first difference; obj must be a
	 * LocalisationModel or the cast throws ClassCastException. Each map must have the same runtime
	 * class on both sides before BeanUtils3.mapsEqual compares it, and filterForNested is handed
	 * through to that call.
	 */
	@Override
	@MethodAnnotation
	public boolean valuesEqual(Bean obj, NestedFilter filterForNested) {
		LocalisationModel other = (LocalisationModel) obj;
		// The reference check covers both-null and identical values, so equals is called only when
		// both sides are non-null; null against a non-null value is unequal.
		if (serverLanguageLocale != other.serverLanguageLocale && (serverLanguageLocale == null
				|| other.serverLanguageLocale == null || !serverLanguageLocale.equals(other.serverLanguageLocale))) {
			return false;
		}
		if (serverDataLocale != other.serverDataLocale && (serverDataLocale == null || other.serverDataLocale == null
				|| !serverDataLocale.equals(other.serverDataLocale))) {
			return false;
		}
		if (thousandSeparator != other.thousandSeparator && (thousandSeparator == null || other.thousandSeparator == null
				|| !thousandSeparator.equals(other.thousandSeparator))) {
			return false;
		}
		if (decimalSeparator != other.decimalSeparator && (decimalSeparator == null || other.decimalSeparator == null
				|| !decimalSeparator.equals(other.decimalSeparator))) {
			return false;
		}
		if (timeZoneID != other.timeZoneID
				&& (timeZoneID == null || other.timeZoneID == null || !timeZoneID.equals(other.timeZoneID))) {
			return false;
		}
		if (defaultDateFormatPattern != other.defaultDateFormatPattern && (defaultDateFormatPattern == null
				|| other.defaultDateFormatPattern == null
				|| !defaultDateFormatPattern.equals(other.defaultDateFormatPattern))) {
			return false;
		}
		if (defaultDateTimeFormatPattern != other.defaultDateTimeFormatPattern && (defaultDateTimeFormatPattern == null
				|| other.defaultDateTimeFormatPattern == null
				|| !defaultDateTimeFormatPattern.equals(other.defaultDateTimeFormatPattern))) {
			return false;
		}
		if (firstDayInWeek != other.firstDayInWeek
				&& (firstDayInWeek == null || other.firstDayInWeek == null || !firstDayInWeek.equals(other.firstDayInWeek))) {
			return false;
		}
		// The int field needs no null handling and is compared directly.
		if (minimalDaysInFirstWeek != other.minimalDaysInFirstWeek) {
			return false;
		}
		// The getClass check makes a HashMap subclass on one side unequal to a plain HashMap with
		// the same entries, before any content is compared.
		if (weekDaysLongNamesMap != other.weekDaysLongNamesMap && (weekDaysLongNamesMap == null
				|| other.weekDaysLongNamesMap == null
				|| weekDaysLongNamesMap.getClass() != other.weekDaysLongNamesMap.getClass()
				|| !BeanUtils3.mapsEqual(weekDaysLongNamesMap, other.weekDaysLongNamesMap, filterForNested))) {
			return false;
		}
		if (weekDaysShortNamesMap != other.weekDaysShortNamesMap && (weekDaysShortNamesMap == null
				|| other.weekDaysShortNamesMap == null
				|| weekDaysShortNamesMap.getClass() != other.weekDaysShortNamesMap.getClass()
				|| !BeanUtils3.mapsEqual(weekDaysShortNamesMap, other.weekDaysShortNamesMap, filterForNested))) {
			return false;
		}
		if (monthLongNamesMap != other.monthLongNamesMap && (monthLongNamesMap == null || other.monthLongNamesMap == null
				|| monthLongNamesMap.getClass() != other.monthLongNamesMap.getClass()
				|| !BeanUtils3.mapsEqual(monthLongNamesMap, other.monthLongNamesMap, filterForNested))) {
			return false;
		}
		if (monthShortNamesMap != other.monthShortNamesMap && (monthShortNamesMap == null
				|| other.monthShortNamesMap == null || monthShortNamesMap.getClass() != other.monthShortNamesMap.getClass()
				|| !BeanUtils3.mapsEqual(monthShortNamesMap, other.monthShortNamesMap, filterForNested))) {
			return false;
		}
		if (hourIn24ClockToAmPMMarker != other.hourIn24ClockToAmPMMarker && (hourIn24ClockToAmPMMarker == null
				|| other.hourIn24ClockToAmPMMarker == null
				|| hourIn24ClockToAmPMMarker.getClass() != other.hourIn24ClockToAmPMMarker.getClass()
				|| !BeanUtils3.mapsEqual(hourIn24ClockToAmPMMarker, other.hourIn24ClockToAmPMMarker, filterForNested))) {
			return false;
		}
		return true;
	}

	/**
	 * Applies the same field-by-field rules as the overload above; the only difference is that it
	 * calls the two-argument BeanUtils3.mapsEqual without a nested filter.
	 */
	@Override
	@MethodAnnotation
	public boolean valuesEqual(Bean obj) {
		LocalisationModel other = (LocalisationModel) obj;
		if (serverLanguageLocale != other.serverLanguageLocale && (serverLanguageLocale == null
				|| other.serverLanguageLocale == null || !serverLanguageLocale.equals(other.serverLanguageLocale))) {
			return false;
		}
		if (serverDataLocale != other.serverDataLocale && (serverDataLocale == null || other.serverDataLocale == null
				|| !serverDataLocale.equals(other.serverDataLocale))) {
			return false;
		}
		if (thousandSeparator != other.thousandSeparator && (thousandSeparator == null || other.thousandSeparator == null
				|| !thousandSeparator.equals(other.thousandSeparator))) {
			return false;
		}
		if (decimalSeparator != other.decimalSeparator && (decimalSeparator == null || other.decimalSeparator == null
				|| !decimalSeparator.equals(other.decimalSeparator))) {
			return false;
		}
		if (timeZoneID != other.timeZoneID
				&& (timeZoneID == null || other.timeZoneID == null || !timeZoneID.equals(other.timeZoneID))) {
			return false;
		}
		if (defaultDateFormatPattern != other.defaultDateFormatPattern && (defaultDateFormatPattern == null
				|| other.defaultDateFormatPattern == null
				|| !defaultDateFormatPattern.equals(other.defaultDateFormatPattern))) {
			return false;
		}
		if (defaultDateTimeFormatPattern != other.defaultDateTimeFormatPattern && (defaultDateTimeFormatPattern == null
				|| other.defaultDateTimeFormatPattern == null
				|| !defaultDateTimeFormatPattern.equals(other.defaultDateTimeFormatPattern))) {
			return false;
		}
		if (firstDayInWeek != other.firstDayInWeek
				&& (firstDayInWeek == null || other.firstDayInWeek == null || !firstDayInWeek.equals(other.firstDayInWeek))) {
			return false;
		}
		if (minimalDaysInFirstWeek != other.minimalDaysInFirstWeek) {
			return false;
		}
		if (weekDaysLongNamesMap != other.weekDaysLongNamesMap && (weekDaysLongNamesMap == null
				|| other.weekDaysLongNamesMap == null
				|| weekDaysLongNamesMap.getClass() != other.weekDaysLongNamesMap.getClass()
				|| !BeanUtils3.mapsEqual(weekDaysLongNamesMap, other.weekDaysLongNamesMap))) {
			return false;
		}
		if (weekDaysShortNamesMap != other.weekDaysShortNamesMap && (weekDaysShortNamesMap == null
				|| other.weekDaysShortNamesMap == null
				|| weekDaysShortNamesMap.getClass() != other.weekDaysShortNamesMap.getClass()
				|| !BeanUtils3.mapsEqual(weekDaysShortNamesMap, other.weekDaysShortNamesMap))) {
			return false;
		}
		if (monthLongNamesMap != other.monthLongNamesMap && (monthLongNamesMap == null || other.monthLongNamesMap == null
				|| monthLongNamesMap.getClass() != other.monthLongNamesMap.getClass()
				|| !BeanUtils3.mapsEqual(monthLongNamesMap, other.monthLongNamesMap))) {
			return false;
		}
		if (monthShortNamesMap != other.monthShortNamesMap && (monthShortNamesMap == null
				|| other.monthShortNamesMap == null || monthShortNamesMap.getClass() != other.monthShortNamesMap.getClass()
				|| !BeanUtils3.mapsEqual(monthShortNamesMap, other.monthShortNamesMap))) {
			return false;
		}
		if (hourIn24ClockToAmPMMarker != other.hourIn24ClockToAmPMMarker && (hourIn24ClockToAmPMMarker == null
				|| other.hourIn24ClockToAmPMMarker == null
				|| hourIn24ClockToAmPMMarker.getClass() != other.hourIn24ClockToAmPMMarker.getClass()
				|| !BeanUtils3.mapsEqual(hourIn24ClockToAmPMMarker, other.hourIn24ClockToAmPMMarker))) {
			return false;
		}
		return true;
	}

	/**
	 * Folds the fourteen fields in declaration order with multiplier 31, with a null field
	 * counting as 0 and int overflow wrapping silently. For example, with every field null and
	 * minimalDaysInFirstWeek set to 4, the starting 1 is multiplied fourteen times to 31^14. The 4
	 * is added at the ninth step and multiplied five more times, so the result is 31^14 + 4*31^5
	 * wrapped to an int.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = result * 31 + (serverLanguageLocale == null ? 0 : serverLanguageLocale.hashCode());
		result = result * 31 + (serverDataLocale == null ? 0 : serverDataLocale.hashCode());
		result = result * 31 + (thousandSeparator == null ? 0 : thousandSeparator.hashCode());
		result = result * 31 + (decimalSeparator == null ? 0 : decimalSeparator.hashCode());
		result = result * 31 + (timeZoneID == null ? 0 : timeZoneID.hashCode());
		result = result * 31 + (defaultDateFormatPattern == null ? 0 : defaultDateFormatPattern.hashCode());
		result = result * 31 + (defaultDateTimeFormatPattern == null ? 0 : defaultDateTimeFormatPattern.hashCode());
		result = result * 31 + (firstDayInWeek == null ? 0 : firstDayInWeek.hashCode());
		result = result * 31 + minimalDaysInFirstWeek;
		result = result * 31 + (weekDaysLongNamesMap == null ? 0 : weekDaysLongNamesMap.hashCode());
		result = result * 31 + (weekDaysShortNamesMap == null ? 0 : weekDaysShortNamesMap.hashCode());
		result = result * 31 + (monthLongNamesMap == null ? 0 : monthLongNamesMap.hashCode());
		result = result * 31 + (monthShortNamesMap == null ? 0 : monthShortNamesMap.hashCode());
		result = result * 31 + (hourIn24ClockToAmPMMarker == null ? 0 : hourIn24ClockToAmPMMarker.hashCode());
		return result;
	}

	/**
	 * Copies every field from copyFrom: the Strings and the int by assignment, and each non-null
	 * map through ListCopier.copy. A null map stays null rather than becoming empty as in the
	 * no-arg constructor.
	 */
	public LocalisationModel(LocalisationModel copyFrom, CopyMarker marker) {
		super();
		serverLanguageLocale = copyFrom.serverLanguageLocale;
		serverDataLocale = copyFrom.serverDataLocale;
		thousandSeparator = copyFrom.thousandSeparator;
		decimalSeparator = copyFrom.decimalSeparator;
		timeZoneID = copyFrom.timeZoneID;
		defaultDateFormatPattern = copyFrom.defaultDateFormatPattern;
		defaultDateTimeFormatPattern = copyFrom.defaultDateTimeFormatPattern;
		firstDayInWeek = copyFrom.firstDayInWeek;
		minimalDaysInFirstWeek = copyFrom.minimalDaysInFirstWeek;
		weekDaysLongNamesMap = copyFrom.weekDaysLongNamesMap == null ? null
				: ListCopier.copy(copyFrom.weekDaysLongNamesMap);
		weekDaysShortNamesMap = copyFrom.weekDaysShortNamesMap == null ? null
				: ListCopier.copy(copyFrom.weekDaysShortNamesMap);
		monthLongNamesMap = copyFrom.monthLongNamesMap == null ? null
				: ListCopier.copy(copyFrom.monthLongNamesMap);
		monthShortNamesMap = copyFrom.monthShortNamesMap == null ? null
				: ListCopier.copy(copyFrom.monthShortNamesMap);
		hourIn24ClockToAmPMMarker = copyFrom.hourIn24ClockToAmPMMarker == null ? null
				: ListCopier.copy(copyFrom.hourIn24ClockToAmPMMarker);
	}

	/**
	 * Overwrites all fourteen fields of this instance in place with the same rules as the copy
	 * constructor. The existing maps are replaced, not merged, so map instances held before the
	 * call are no longer reachable through this object.
	 */
	@MethodAnnotation
	protected void assignFrom(LocalisationModel copyFrom) {
		serverLanguageLocale = copyFrom.serverLanguageLocale;
		serverDataLocale = copyFrom.serverDataLocale;
		thousandSeparator = copyFrom.thousandSeparator;
		decimalSeparator = copyFrom.decimalSeparator;
		timeZoneID = copyFrom.timeZoneID;
		defaultDateFormatPattern = copyFrom.defaultDateFormatPattern;
		defaultDateTimeFormatPattern = copyFrom.defaultDateTimeFormatPattern;
		firstDayInWeek = copyFrom.firstDayInWeek;
		minimalDaysInFirstWeek = copyFrom.minimalDaysInFirstWeek;
		weekDaysLongNamesMap = copyFrom.weekDaysLongNamesMap == null ? null
				: ListCopier.copy(copyFrom.weekDaysLongNamesMap);
		weekDaysShortNamesMap = copyFrom.weekDaysShortNamesMap == null ? null
				: ListCopier.copy(copyFrom.weekDaysShortNamesMap);
		monthLongNamesMap = copyFrom.monthLongNamesMap == null ? null
				: ListCopier.copy(copyFrom.monthLongNamesMap);
		monthShortNamesMap = copyFrom.monthShortNamesMap == null ? null
				: ListCopier.copy(copyFrom.monthShortNamesMap);
		hourIn24ClockToAmPMMarker = copyFrom.hourIn24ClockToAmPMMarker == null ? null
				: ListCopier.copy(copyFrom.hourIn24ClockToAmPMMarker);
	}

	/**
	 * Delegates to the copy constructor, so the copy shares the String values and receives maps
	 * produced by ListCopier.copy.
	 */
	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new LocalisationModel(this, null);
	}

}

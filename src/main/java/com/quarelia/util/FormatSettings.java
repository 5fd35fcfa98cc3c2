/*
 * Holds a locale, a time zone with the ZoneId derived from it, and week rules as one formatting
 * value whose fields are final. Values come from the constructor or the static factories, which
 * take their defaults from Locales, SystemTimeZones and WeekRules. The withX methods return
 * changed copies. equals and hashCode compare the three settings. The static block fills the
 * message table that the constructor and verifySystemSettings read, and only then builds DEFAULT
 * and STANDARD.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;

import java.time.ZoneId;
import java.util.Locale;
import java.util.TimeZone;

public class FormatSettings implements ColumnFactory, TableProps {

	public static final FormatSettings DEFAULT;
	public static final FormatSettings STANDARD;
	public static final FormatSettings ALTERNATE;

	public final Locale locale;
	public final TimeZone timeZone;
	public final ZoneId zoneId;
	public final WeekRules format;
	
	public FormatSettings( Locale locale, TimeZone timeZone, WeekRules weekRules ) {
		super();
		this.locale = locale;
		this.timeZone = timeZone;
		this.format = weekRules;
		
		// The checks are chained with else, so only the first null setting found is reported, each
		// by its own message.
		if( locale == null ) ErrorReporter2.reportError( (Object)messages[1] );
		else if( timeZone == null ) ErrorReporter2.reportError( (Object)messages[4] );
		else if( weekRules == null ) ErrorReporter2.reportError( (Object)messages[3] );

		// zoneId is derived after the fields are set, so it matches timeZone.
		zoneId = this.timeZone.toZoneId();
	}


	/**
	 * Compares locale, time zone and week rules but not zoneId, which follows from the time zone;
	 * null or any other type is unequal.
	 */
	@Override
	public boolean equals( Object objRHS ) {
		if( !( objRHS instanceof FormatSettings ) ) return false;
		final FormatSettings rhs = (FormatSettings)objRHS;
		return (
			locale.equals( rhs.locale ) &&
			timeZone.equals( rhs.timeZone ) &&
			format.equals( rhs.format ) );
	}


	@Override
	public int hashCode() {
		// Starts at 23 and folds in the same three fields that equals compares, so equal settings
		// hash alike.
		int hash = 23;
		hash = HashUtils.hash( hash, locale );
		hash = HashUtils.hash( hash, timeZone );
		hash = HashUtils.hash( hash, format );
		return hash;
	}


	@Override
	public String toString() {
		return ( ( ( locale.getDisplayName( Locales.DEFAULT ) +
		"" ) + timeZone.getID() ) + "" ) + format.toString();
	}


	/**
	 * Each call builds a new RegionalSettings over these settings, and getRegionalSettings and
	 * getOptions both come through here.
	 */
	public RegionalSettings createFormatter() {
		return new RegionalSettings( this );
	}

	/** The regional settings of these settings: the same as {@link #createFormatter()}. */
	public RegionalSettings getRegionalSettings() {
		return createFormatter();
	}

	/** The regional options of these settings (see {@link #getRegionalSettings()}). */
	public RegionalSettings getOptions() {
		return getRegionalSettings();
	}


	/**
	 * Looks the zone info up in TimeZoneCache by time zone; getZoneName reads its display text.
	 */
	public ZoneInfo getZoneInfo() {
		return TimeZoneCache.getFor( timeZone );
	}


	/**
	 * Names the locale in the display locale, whereas toString names it in Locales.DEFAULT.
	 */
	public String getLocaleName() {
		return locale.getDisplayName( Locales.displayLocale() );
	}


	public String getZoneName() {
		return getZoneInfo().getDisplayText();
	}


	public String getFormatName() {
		return format.toLocalizedString();
	}


	/*****************************************************
	 * withX(...) methods return a copy of this object with the different setting,
	 * or this object when the argument is null.
	 *
	 *****************************************************/


	public FormatSettings withTimeZone( TimeZone tz ) {
		return tz == null ? this : new FormatSettings( locale, tz, format );
	}


	public FormatSettings withZone( TimeZone tz ) {
		return withTimeZone( tz );
	}

	public FormatSettings withTimeZoneId( String timeZoneId ) {
		// The id is resolved by TimeZones.findTimeZone and passed to withTimeZone, which also
		// returns this object if the lookup gives null.
		return timeZoneId == null ? this : withTimeZone( TimeZones.findTimeZone( timeZoneId ) );
	}


	public FormatSettings withLocale( Locale locale ) {
		return locale == null ? this : new FormatSettings( locale, timeZone, format );
	}


	/** These settings in the locale: the same as {@link #withLocale(Locale)}. */
	public FormatSettings forLocale( Locale locale ) {
		return withLocale( locale );
	}


	public FormatSettings withLocaleId( String locale ) {
		// The id is resolved by LocaleNames.getLocale, and withLocale returns this object if that
		// gives null.
		return locale == null ? this : withLocale( LocaleNames.getLocale( locale ) );
	}


	public FormatSettings withFormat( WeekRules format ) {
		return format == null ? this : new FormatSettings( locale, timeZone, format );
	}


	public FormatSettings withFormatId( String weekRules ) {
		// The id is parsed with WeekRules.parseRequired before the copy is made.
		return weekRules == null ? this : withFormat( WeekRules.parseRequired( weekRules ) );
	}


	public FormatSettings withAll(
		String locale,
		String timeZone,
		String weekRules ) {

		return applyAll( this, locale, timeZone, weekRules );
	}


	/**
	 * Applies locale, then time zone, then week rules, each to the result of the step before; a
	 * null argument skips its step, so passing only a locale id leaves the time zone and week
	 * rules as they were.
	 */
	private static FormatSettings applyAll(
		FormatSettings base,
		String locale,
		String timeZone,
		String weekRules ) {
		FormatSettings t = base;
		if( locale != null ) t = t.withLocaleId( locale );
		if( timeZone != null ) t = t.withTimeZoneId( timeZone );
		if( weekRules != null ) t = t.withFormatId( weekRules );
		return t;
	}


	/*****************************************************
	 * Factory methods to create defaults.
	 *
	 *****************************************************/


	public static FormatSettings current() {
		// Takes the fixed DEFAULT locale and week rules with the system time zone, while system()
		// asks each source for its system default.
		return new FormatSettings(
			Locales.DEFAULT,
			SystemTimeZones.system(),
			WeekRules.DEFAULT	);
	}
	
	
public static FormatSettings system() {
	return new FormatSettings(
		Locales.getDefault(),
		SystemTimeZones.system2(),
		WeekRules.getSystemDefault() );
}


/*****************************************************
* Other defaults.
*
*****************************************************/


public static FormatSettings forTimeZone( TimeZone timeZone ) {
	// Pairs the given time zone with the STANDARD locale and week rules.
	return new FormatSettings( Locales.STANDARD, timeZone, WeekRules.STANDARD );
}


public static FormatSettings of( Locale locale, TimeZone timeZone ) {
	// The week rules follow the given locale.
	return new FormatSettings( locale, timeZone, WeekRules.forLocale( locale ) );
}


public static FormatSettings forSystemLocale( TimeZone timeZone ) {
	return new FormatSettings( Locales.getDefault(), timeZone, WeekRules.getSystemDefault() );
}


/*****************************************************
* Aliases for system().
*
*****************************************************/


public static FormatSettings systemValue() {
	return system();
}


public static FormatSettings systemCurrent() {
	return system();
}


/** The locale that the system's settings format in: the locale of {@link #system()}. */
public static Locale getLocale() {
	return system().locale;
}


public static FormatSettings systemFallback() {
	return system();
}


@SeeAlso( { "com.quarelia.util.regional.Locales._system()", "com.quarelia.util.regional.TimeZones._system()" } )
public static FormatSettings systemLocale() {
	// The week rules here come from the system locale, whereas system() takes
	// WeekRules.getSystemDefault(); each call builds a new object.
	return new FormatSettings(
		Locales.system(),
		SystemTimeZones.systemDefault(),
		WeekRules.forLocale( Locales.system() ) );
}


@SeeAlso( { "com.quarelia.util.regional.TimeZones._system()" })
public static FormatSettings systemLocaleAlt() {
	return new FormatSettings(
		Locales.getDefault(),
		SystemTimeZones.systemDefault(),
		WeekRules.forLocale( Locales.getDefault() ) );
}


/*****************************************************
* Reports the system settings referred to here.
*
*****************************************************/


@SeeAlso( { "com.quarelia.util.regional.Locales._system()", "com.quarelia.util.regional.TimeZones._system()" })
public static void verifySystemSettings() {
	// Logs the system locale, time zone, platform charset and week rules, each under its own entry
	// of the message table.
	ErrorReporter2.logSetting( messages[5], Locales.system() );
	ErrorReporter2.logSetting( messages[6], SystemTimeZones.systemDefault() );
	ErrorReporter2.logSetting( messages[0], Charsets.platformCharset() );
	ErrorReporter2.logSetting( messages[2], WeekRules.getSystemDefault().toLocalizedString() );
}


private static final String[] messages;
private static Bean[] overrides;


static {
	setOverrides( null );
	// The seven slots match the indices 0 to 6 that the constructor and verifySystemSettings read;
	// the second unpack starts at the count the first one returned, so its pieces follow on.
	final String[] strings = new String[7];
	int count = unpack( "", 14, 74, strings, 0 );
	unpack( "", 13, 6, strings, count );
	messages = strings;
	// DEFAULT and STANDARD are built only after messages is assigned, because the constructor can
	// read it.
	DEFAULT = new FormatSettings( Locales.DEFAULT, SystemTimeZones.DEFAULT, WeekRules.DEFAULT );
	STANDARD = new FormatSettings( Locales.STANDARD, SystemTimeZones.STANDARD, WeekRules.STANDARD );
	// ALTERNATE is the same object as STANDARD, not just an equal one.
	ALTERNATE = STANDARD;
}


// decodes length-prefixed XOR-obfuscated pieces of a packed string into out, starting at count
private static int unpack( String packed, int firstLength, int seed, String[] out, int count ) {
	final int[] key = { 90, 102, 87, 32, 51, 74, 52 };
	int pos = 0;
	int length = firstLength;
	if (packed.isEmpty()) return count;
	while( true ) {
		// Takes the next piece. The first piece's length is passed in, and each later length is
		// read from the char that follows the piece before.
		final char[] chars = packed.substring( pos, pos + length ).toCharArray();
		int i = 0;
		do {
			// XORs each char with the seed and the key entry at its index mod 7, so a piece longer
			// than seven chars reuses the key from its start.
			chars[i] = (char)( chars[i] ^ ( seed ^ key[i % 7] ) );
			i++;
		} while( i < chars.length );
		// Pieces are interned and stored in consecutive slots, and the count returned is the next
		// free slot.
		out[count++] = new String( chars ).intern();
		pos += length;
		// Stops at the end of the packed string; otherwise the char at pos gives the next piece's
		// length and is then skipped.
		if( pos >= packed.length() ) return count;
		length = packed.charAt( pos );
		pos++;
	}
}


/**
 * Stores the array reference as given, and getOverrides hands back that same reference.
 */
public static void setOverrides( Bean[] arrayObj ) {
	overrides = arrayObj;
}


public static Bean[] getOverrides() {
	return overrides;
}
}

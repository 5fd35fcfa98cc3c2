package com.quarelia.util;

import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;

import java.time.ZoneId;
import java.util.Locale;
import java.util.TimeZone;

public final class RegionalFormat {

	public static final RegionalFormat DEFAULT;
	public static final RegionalFormat STANDARD;

	public final Locale locale;
	public final TimeZone timeZone;
	public final ZoneId zoneId;
	public final WeekRules format;
	
	public RegionalFormat( Locale locale, TimeZone timeZone, WeekRules weekRules ) {
		super();
		this.locale = locale;
		this.timeZone = timeZone;
		this.format = weekRules;
		
		if( locale == null ) ErrorReporter2.reportError( (Object)messages[1] );
		else if( timeZone == null ) ErrorReporter2.reportError( (Object)messages[4] );
		else if( weekRules == null ) ErrorReporter2.reportError( (Object)messages[3] );

		zoneId = this.timeZone.toZoneId();
	}


	@Override
	public boolean equals( Object objRHS ) {
		if( !( objRHS instanceof RegionalFormat ) ) return false;
		final RegionalFormat rhs = (RegionalFormat)objRHS;
		return (
			locale.equals( rhs.locale ) &&
			timeZone.equals( rhs.timeZone ) &&
			format.equals( rhs.format ) );
	}


	@Override
	public int hashCode() {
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


	public ComponentBase createFormatter() {
		return new ComponentBase( this );
	}


	public ZoneInfo getZoneInfo() {
		return TimeZoneCache.getFor( timeZone );
	}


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


	public RegionalFormat withTimeZone( TimeZone tz ) {
		return tz == null ? this : new RegionalFormat( locale, tz, format );
	}


	public RegionalFormat withTimeZoneId( String timeZoneId ) {
		return timeZoneId == null ? this : withTimeZone( TimeZones.findTimeZone( timeZoneId ) );
	}


	public RegionalFormat withLocale( Locale locale ) {
		return locale == null ? this : new RegionalFormat( locale, timeZone, format );
	}


	public RegionalFormat withLocaleId( String locale ) {
		return locale == null ? this : withLocale( LocaleNames.getLocale( locale ) );
	}


	public RegionalFormat withFormat( WeekRules format ) {
		return format == null ? this : new RegionalFormat( locale, timeZone, format );
	}


	public RegionalFormat withFormatId( String weekRules ) {
		return weekRules == null ? this : withFormat( WeekRules.parseRequired( weekRules ) );
	}


	public RegionalFormat withAll(
		String locale,
		String timeZone,
		String weekRules ) {

		return applyAll( this, locale, timeZone, weekRules );
	}


	private static RegionalFormat applyAll(
		RegionalFormat base,
		String locale,
		String timeZone,
		String weekRules ) {
		RegionalFormat t = base;
		if( locale != null ) t = t.withLocaleId( locale );
		if( timeZone != null ) t = t.withTimeZoneId( timeZone );
		if( weekRules != null ) t = t.withFormatId( weekRules );
		return t;
	}


	/*****************************************************
	 * Factory methods to create defaults.
	 *
	 *****************************************************/


	public static RegionalFormat current() {
		return new RegionalFormat(
			Locales.DEFAULT,
			SystemTimeZones.system(),
			WeekRules.DEFAULT	);
	}
	
	
public static RegionalFormat system() {
	return new RegionalFormat(
		Locales.getDefault(),
		SystemTimeZones.system2(),
		WeekRules.getSystemDefault() );
}


/*****************************************************
* Other defaults.
*
*****************************************************/


public static RegionalFormat forTimeZone( TimeZone timeZone ) {
	return new RegionalFormat( Locales.STANDARD, timeZone, WeekRules.STANDARD );
}


public static RegionalFormat of( Locale locale, TimeZone timeZone ) {
	return new RegionalFormat( locale, timeZone, WeekRules.forLocale( locale ) );
}


public static RegionalFormat forSystemLocale( TimeZone timeZone ) {
	return new RegionalFormat( Locales.getDefault(), timeZone, WeekRules.getSystemDefault() );
}


/*****************************************************
* Aliases for system().
*
*****************************************************/


public static RegionalFormat systemValue() {
	return system();
}


public static RegionalFormat systemCurrent() {
	return system();
}


public static RegionalFormat systemFallback() {
	return system();
}


@SeeAlso( { "com.quarelia.util.regional.Locales._system()", "com.quarelia.util.regional.TimeZones._system()" } )
public static RegionalFormat systemLocale() {
	return new RegionalFormat(
		Locales.system(),
		SystemTimeZones.systemDefault(),
		WeekRules.forLocale( Locales.system() ) );
}


@SeeAlso( { "com.quarelia.util.regional.TimeZones._system()" })
public static RegionalFormat systemLocaleAlt() {
	return new RegionalFormat(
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
	ErrorReporter2.logSetting( messages[5], Locales.system() );
	ErrorReporter2.logSetting( messages[6], SystemTimeZones.systemDefault() );
	ErrorReporter2.logSetting( messages[0], Charsets.platformCharset() );
	ErrorReporter2.logSetting( messages[2], WeekRules.getSystemDefault().toLocalizedString() );
}


private static final String[] messages;
private static Bean[] overrides;


static {
	setOverrides( null );
	final String[] strings = new String[7];
	int count = unpack( "", 14, 74, strings, 0 );
	unpack( "", 13, 6, strings, count );
	messages = strings;
	DEFAULT = new RegionalFormat( Locales.DEFAULT, SystemTimeZones.DEFAULT, WeekRules.DEFAULT );
	STANDARD = new RegionalFormat( Locales.STANDARD, SystemTimeZones.STANDARD, WeekRules.STANDARD );
}


// decodes length-prefixed XOR-obfuscated pieces of a packed string into out, starting at count
private static int unpack( String packed, int firstLength, int seed, String[] out, int count ) {
	final int[] key = { 90, 102, 87, 32, 51, 74, 52 };
	int pos = 0;
	int length = firstLength;
	while( true ) {
		final char[] chars = packed.substring( pos, pos + length ).toCharArray();
		int i = 0;
		do {
			chars[i] = (char)( chars[i] ^ ( seed ^ key[i % 7] ) );
			i++;
		} while( i < chars.length );
		out[count++] = new String( chars ).intern();
		pos += length;
		if( pos >= packed.length() ) return count;
		length = packed.charAt( pos );
		pos++;
	}
}


public static void setOverrides( Bean[] arrayObj ) {
	overrides = arrayObj;
}


public static Bean[] getOverrides() {
	return overrides;
}
}

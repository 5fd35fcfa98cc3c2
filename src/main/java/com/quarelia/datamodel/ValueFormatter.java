package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.util.ContextException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.Locales;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TextUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ValueFormatter
{
	// Encoded message table, decoded once at class load
	private static final String[] STRINGS;

	static
	{
		String[] decoded = new String[ 10 ];
		int count = decodeAll( "", 2, 7, decoded, 0 );
		decodeAll( "", 19, 65, decoded, count );
		STRINGS = decoded;
	}

	/************************************************************************************************
	* Decodes a sequence of length-prefixed chunks into the output table, returning the next
	* free index. The first chunk's length is given; each later chunk is preceded by a char
	* holding its length.
	***********************************************************************************************/
	private static int decodeAll( String data, int firstLength, int key, String[] out, int count )
	{
		int chunkLength = firstLength;
		int pos = 0;
		if (data.isEmpty()) return count;
		while( true )
		{
			out[ count++ ] = decode( data.substring( pos, pos + chunkLength ), key );
			pos += chunkLength;
			if( pos >= data.length() )
			{
				return count;
			}
			chunkLength = data.charAt( pos );
			pos++;
		}
	}

	/************************************************************************************************
	* Decodes a single encoded chunk with the given key.
	***********************************************************************************************/
	private static String decode( String encoded, int key )
	{
		char[] chars = encoded.toCharArray();
		int pos = 0;
		do
		{
			int mask;
			switch( pos % 7 )
			{
				case 0: mask = 22; break;
				case 1: mask = 3; break;
				case 2: mask = 81; break;
				case 3: mask = 20; break;
				case 4: mask = 20; break;
				case 5: mask = 23; break;
				default: mask = 18; break;
			}
			chars[ pos ] = ( char )( chars[ pos ] ^ ( key ^ mask ) );
			pos++;
		}
		while( pos < chars.length );
		return new String( chars ).intern();
	}

	/************************************************************************************************
	* Returns the filter types declared by the options annotation on the given bean field
	***********************************************************************************************/
	public static List< FilterType2 > collectFieldConverters(
		Class beanCls,
		String beanFieldName
	)
	{
		RestFieldOptions opts;
		try
		{
			opts = beanCls.getField( beanFieldName ).getAnnotation( com.quarelia.bean.restapi.RestFieldOptions.class );
		}
		catch( NoSuchFieldException e )
		{
			throw new RuntimeException( STRINGS[ 6 ] + beanCls.getName() + "" + beanFieldName );
		}

		Class[] filterOpts = opts.value();

		List< FilterType2 > filterTypes = new ArrayList< FilterType2 >();
		for( Class opt : filterOpts )
		{
			FilterOptions optInst;
			try
			{
				optInst = ( FilterOptions )opt.newInstance();
			}
			catch( InstantiationException e )
			{
				throw new RuntimeException( e );
			}
			catch( IllegalAccessException e )
			{
				throw new RuntimeException( e );
			}

			filterTypes.add( optInst.getFilterType() );
		}

		return filterTypes;
	}

	/************************************************************************************************
	* Tries to parse the string value, according to the data type of the bean field.
	*
	* To aid understanding of the stages of parsing, they are listed here:
	*
	* 1) There is no string representation, in this case a null is returned, either for
	*    null objects, or empty strings.
	* 2) The object may already be a Long, when the data type is LONG.
	* 3) The object may already be a Double, when the data type is DOUBLE.
	* 4) The object may already be a Long, when the data type is DATE.
	* 5) The object's string value needs to be parsed into data
	* 6) The data may need to be converted into an internal representation
	* 7) The final data needs to be boxed to become an object
	#*******************************************************************************************************/
	public static Object parseValue(
		Object value,
		DataType2 dataType,
		boolean caseSensitive,
		FormatSettings formatCtx
	)
	throws ContextException
	{
		// 1)
		if( value == null || ( value instanceof String && ( ( String )value ).length() == 0 ) )
		{
			return null;
		}

		// 2)
		if( dataType == DataType2.LONG && value instanceof Long )
		{
			return ( Long )value;
		}

		// 3)
		if( dataType == DataType2.DOUBLE && value instanceof Double )
		{
			return ( Double )value;
		}

		// 4)
		if( dataType == DataType2.DATE && value instanceof Long )
		{
			return ( Long )value;
		}

		// 5) and 6) and 7)
		if( dataType == DataType2.LONG )
		{
			try
			{
				// Parse the object's string representation as a long
				Number number = SizeAndTimeFormatter.forLocale( formatCtx.locale ).parseDouble( TextUtils.clean( value.toString() ));

				// If the string representation of a data value could not be parsed into a long,
				// then throw an exception.
				if( number == null ) throw new ContextException( STRINGS[ 5 ] + value + STRINGS[ 7 ] );

				// Box the internal representation of the data as an object
				return Long.valueOf( number.longValue() );
			}
			catch( ParseException | NumberFormatException e )
			{
				throw new ContextException( STRINGS[ 1 ] + value + STRINGS[ 0 ] );
			}
		}

		// 5) and 6) and 7)
		if( dataType == DataType2.DOUBLE )
		{
			try
			{
				// Parse the object's string representation as a double
				Number number = SizeAndTimeFormatter.forLocale( formatCtx.locale ).parseDouble( TextUtils.clean( value.toString() ));

				// 7) Return the parsed number
				return number;
			}
			catch( ParseException | NumberFormatException e )
			{
				throw new ContextException( STRINGS[ 1 ] + value + STRINGS[ 0 ] );
			}
		}

		// 5)
		if( dataType == DataType2.DATE )
		{
			// Parse the string value as a date
			Date parsedDate = DateFormatCache.forKey( formatCtx ).parseDate( TextUtils.clean( value.toString() ) );

			// If the string representation of a date value could not be parsed,
			// then throw an exception showing example formats.
			if( parsedDate == null )
			{
				String friendlyShortFormat = DateFormatCache.forKey( formatCtx ).getFormat( DatePatterns.localizedDatePattern( DateFormat.MEDIUM, formatCtx.locale ) ).format( new Date() );
				String friendlyLongFormat = DateFormatCache.forKey( formatCtx ).getFormat( DatePatterns.localizedDateTimePattern( DateFormat.MEDIUM, DateFormat.MEDIUM, formatCtx.locale ) ).format( new Date() );
				throw new ContextException( STRINGS[ 3 ] + friendlyShortFormat + STRINGS[ 4 ] + friendlyLongFormat + "" );
			}

			// Box the internal representation of the date as an object
			return Long.valueOf( parsedDate.getTime() );
		}

		// 6)
		String internal = value.toString();
		if( !caseSensitive )
		{
			internal = internal.toUpperCase( formatCtx.locale );
		}

		// 7)
		return internal;
	}


	/************************************************************************************************
	 * Formats the bean value for the given dataType.  This helper routine will unwrap the value
	 * from its boxed object wrapper and return a properly-formatted string representation of it.
	 *
	 * @throws RuntimeException If the value cannot be unboxed to the dataType.
	 ***********************************************************************************************/
	public static String formatValue(
		Object value,
		DataType2 dataType,
		boolean caseSensitive
	)
	{
		// Handle null case
		if( value == null )
		{
			return null;
		}

		// Handle Long value
		if( dataType == DataType2.LONG )
		{
			return SizeAndTimeFormatter.getCurrent().formatInteger( (Long) value );
		}

		// Handle Double values
		if( dataType == DataType2.DOUBLE )
		{
			return SizeAndTimeFormatter.getCurrent().formatPreciseDouble( (Double) value );
		}

		// Handle Date values (currently unsupported)
		if( dataType == DataType2.DATE )
		{
			throw new RuntimeException();
		}

		// Handle String values
		String typedValue = (String) value;
		if( typedValue.length() == 0 )
		{
			return null;
		}

		// Now handle case sensitivity
		if( !caseSensitive )
		{
			return typedValue.toUpperCase( Locales.INVARIANT );
		}

		return typedValue;
	}


	/************************************************************************************************
	 * Builds a Pattern for the filter value if the searchMode is a pattern-based type
	 * (wildcards or regular expression); returns null for all other search modes.
	 *
	 * @throws ContextException If the data type is not a string, the value is null, or the
	 *         resulting pattern cannot be compiled.
	 ***********************************************************************************************/
	public static Pattern buildPattern(
		SearchMode2 searchMode,
		DataType2 filterType,
		Object filterValue,
		String matchingRuleStart,
		String matchingRuleEnd,
		boolean caseSensitive
	)
	throws ContextException
	{
		// Bail if this condition doesn't use patterns
		if( !( searchMode == SearchMode2.WILDCARDS || searchMode == SearchMode2.REGULAR_EXPRESSION ) )
		{
			return null;
		}

		// Bail if the incoming data type is not a String
		if( filterType != DataType2.STRING ) throw new ContextException( STRINGS[ 9 ] );

		// Bail if the incoming filter value is null
		if( filterValue == null ) throw new ContextException( STRINGS[ 8 ] );

		// Fetch the string value of the filter value
		String valuePattern = filterValue.toString();

		// For wildcards, translate to a regex
		if( searchMode == SearchMode2.WILDCARDS )
		{
			valuePattern = TextUtils.wildcardToRegex( valuePattern, false );
		}

		// Add the match-rule start and end to the pattern
		if( matchingRuleStart != null ) valuePattern = matchingRuleStart + valuePattern;
		if( matchingRuleEnd   != null ) valuePattern = valuePattern + matchingRuleEnd;

		// Add the case-insensitive flags if needed
		int flags = caseSensitive ? 0 : Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE;

		// Try to compile the regex into a pattern
		Pattern fileNamePattern;
		try
		{
			fileNamePattern = Pattern.compile( valuePattern, flags );

		}
		catch( PatternSyntaxException e )
		{
			throw new ContextException( STRINGS[ 2 ] );
		}

		return fileNamePattern;
	}
}

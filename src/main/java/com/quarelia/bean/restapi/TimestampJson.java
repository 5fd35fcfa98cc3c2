/*
 * Converts dates to and from a JSON object holding one numeric entry whose key names the unit:
 * hours, seconds or milliseconds. toJson picks the coarsest unit that keeps the value exact.
 * parseDate scales any of the three back to milliseconds and rejects every other shape with a
 * RestApiException.
 */
package com.quarelia.bean.restapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.Map;

/**
 * Helper methods for converting timestamps between Java and JSON.
 */
public class TimestampJson
{
	/**
	 * Type name reported in parse errors, decoded once when the class loads.
	 */
	private static final String typeName = decode( "" );
	
	/**
	 * Parses a timestamp element: an object with a single numeric entry keyed by its unit.
	 */
	public static java.util.Date parseDate( JsonElement element, final DateType dateType, Object fieldName )
	throws RestApiException
	{
		if( element.isJsonObject() )
		{
			JsonObject jo = element.getAsJsonObject();
			final Iterator< Map.Entry< String, JsonElement > > iterator = jo.entrySet().iterator();
			if( iterator.hasNext() )
			{
				final Map.Entry< String, JsonElement > entry = iterator.next();
				// Objects with no entries or more than one entry fall through to the error.
				if( iterator.hasNext() == false )
				{
					JsonElement je = entry.getValue();
					if( je.isJsonPrimitive() )
					{
						JsonPrimitive jp = je.getAsJsonPrimitive();
						if( jp.isNumber() )
						{
							long time = jp.getAsLong();
							
							// fromKey returns null for an unknown key, which also falls through to
							// the error.
							final TimestampUnit tu = TimestampUnit.fromKey( entry.getKey() );
							if( tu != null )
							{
								switch( tu )
								{
									case TIMESTAMP_H:
										// A value of 2 in hours becomes 7,200,000 ms.
										time *= 3600000l;
										break;
									
									case TIMESTAMP_S:
										time *= 1000l;
										break;
									
									case TIMESTAMP_MS:
										break;
									
									default:
										// Any unit without a scale here fails with
										// IllegalStateException instead of the usual parse error.
										throw new IllegalStateException();
								}

								// A value in milliseconds is used unchanged.
								return new java.util.Date( time );
							}
						}
					}
				}
			}
		}
		
		throw RestApiException.withElement( typeName, element, dateType, fieldName );
	}
	
	/**
	 * Converts a date to its timestamp JSON form.
	 */
	public static JsonElement toJson( java.util.Date value )
	{
		// Only the millisecond time is used, so the result follows the unit choice of the long
		// overload.
		return toJson( value.getTime() );
	}


	/**
	 * Encodes a time in milliseconds using the coarsest unit that represents it exactly.
	 */
	public static JsonElement toJson( long time )
	{
		// Worked cases: 5,500 ms stays in milliseconds, 90,000 ms becomes 90 seconds, and
		// 7,200,000 ms becomes 7,200 seconds and then 2 hours.
		if( time % 1000l != 0l ) return timestampElement( TimestampUnit.TIMESTAMP_MS, time );
			
		time = time / 1000l;
		
		if( time % 3600l != 0l ) return timestampElement( TimestampUnit.TIMESTAMP_S, time );
			
		time = time / 3600l;
		
		return timestampElement( TimestampUnit.TIMESTAMP_H, time );
	}


	private static JsonElement timestampElement( TimestampUnit tu, long time )
	{
		JsonObject jo = new JsonObject();
		// Writes the count under the unit's key, so the object holds exactly the single entry that
		// parseDate expects.
		jo.addProperty( tu.key, time );
		return jo;
	}
	
	private static String decode( String encoded )
	{
		final int[] table = { 42, 105, 11, 69, 93, 87, 19 };
		final char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			chars[ i ] = ( char ) ( chars[ i ] ^ ( 40 ^ table[ i % 7 ] ) );
		}
		return new String( chars ).intern();
	}
}

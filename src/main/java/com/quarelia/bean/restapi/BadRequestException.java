/*
 * Signals a rejected request value with HTTP 400. The public constructor builds a message and a
 * detail text from the offending name and value. The private constructor turns these into a JSON
 * error body before passing everything to RestApiException. Its fixed texts come from a string
 * table that is decoded from length-prefixed chunks when the class loads.
 */
package com.quarelia.bean.restapi;

import com.google.gson.JsonObject;
import com.quarelia.util.HttpStatus2;

public class BadRequestException
extends RestApiException
{
	public BadRequestException( String name, String v )
	{
		// The detail is built as fixed text, name, fixed text and value, so a null name or value
		// appears as "null".
		this( strings[ 2 ], strings[ 3 ] + name + strings[ 1 ] + v, HttpStatus2.CODE_400_BAD_REQUEST );
	}

	private BadRequestException( String message, Object detail, HttpStatus2 statusCode )
	{
		// buildBody is static so that it can run inside the super call, before the instance
		// exists.
		super( message, detail, buildBody( message, detail ), statusCode );
	}

	private static JsonObject buildBody( String message, Object detail )
	{
		JsonObject ja = RestApiException.buildErrorJson( message, detail );
		// Extends the standard error JSON with one extra boolean property set to true.
		ja.addProperty( strings[ 0 ], true );
		return ja;
	}
	private static final String[] strings;
	static {
		final String[] unpacked = new String[ 4 ];
		int index = unpack( "", 23, 105, unpacked, 0 );
		unpack( "", 41, 35, unpacked, index );
		strings = unpacked;
	}

	/**
	 * Splits a packed literal into length-prefixed chunks and decodes each one.
	 */
	private static int unpack( String packed, int firstLength, int key, String[] out, int index )
	{
		int length = firstLength;
		int pos = 0;
		if ( packed.isEmpty() ) return index;
		while( true )
		{
			out[ index++ ] = decode( packed.substring( pos, pos + length ), key );
			pos += length;
			if( pos >= packed.length() ) break;
			length = packed.charAt( pos );
			pos++;
		}
		return index;
	}

	private static String decode( String encoded, int key )
	{
		final int[] table = { 68, 121, 5, 103, 48, 25, 44 };
		final char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			chars[ i ] = ( char ) ( chars[ i ] ^ ( key ^ table[ i % 7 ] ) );
		}
		return new String( chars ).intern();
	}
}

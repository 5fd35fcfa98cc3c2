/*
 * Recognises a byte order mark at the head of a stream and maps it to a charset, and also gives
 * the mark to write for a charset. Both directions return null when Settings3.charsetDetection is
 * disabled. The MarkableInputStream and CachedStream overloads all end in the InputStream version
 * with rewinding turned on.
 */
package com.quarelia.util;

import com.quarelia.CachedStream;
import com.quarelia.Settings3;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class CharsetDetector {

	public static final byte[] EMPTY = {};
	public static final byte[] UTF16BE_BOM = { (byte)0xFE, (byte)0xFF };
	public static final byte[] UTF16LE_BOM = { (byte)0xFF, (byte)0xFE };
	private static final byte[] UTF8_BOM = { (byte)0xEF, (byte)0xBB, (byte)0xBF };

	/**
	 * UTF8 maps to an empty array rather than null, so callers can tell "no mark to write" apart
	 * from "detection off or charset unsupported"; plain UTF16 is written with the big-endian
	 * mark.
	 */
	public static byte[] bomFor( Charset charset ) {
		return !Settings3.charsetDetection.isEnabled() ? null
		: ValueUtils.equalObjects( charset, Charsets.UTF8 ) ? EMPTY
		: ValueUtils.equalObjects( charset, Charsets.UTF16BE ) ? UTF16BE_BOM
		: ValueUtils.equalObjects( charset, Charsets.UTF16LE ) ? UTF16LE_BOM
		: ValueUtils.equalObjects( charset, Charsets.UTF16 ) ? UTF16BE_BOM
		: null;
	}

	/** Return auto-detected charset or charsetNoDetect(specified) */
	public static Charset detectCharset( MarkableInputStream stream, Charset charsetNoDetect ) throws IOException {
		Charset c = detectCharset(stream);
		return c != null ? c : charsetNoDetect;
	}

	/** Return auto-detected charset, or null if not found. */
	public static Charset detectCharset( MarkableInputStream stream ) throws IOException {
		return detectCharset(stream, true);
	}
	
	
	/**
	 * Same as the MarkableInputStream form, but any IOException is rethrown wrapped in a
	 * RuntimeException.
	 */
	public static Charset detectCharset( CachedStream stream ) {
		try {
			return detectCharset( stream, true );
		} catch (IOException e) {
			throw new RuntimeException( e );
		}
	}


	/** Return auto-detected charset, or null if not found.
	 * If markReset is false, doesn't rewind on failure */
	public static Charset detectCharset( final InputStream stream, boolean markReset ) throws IOException {
		if ( !Settings3.charsetDetection.isEnabled() ) return null;
		
		// A read limit of 3 covers the longest mark checked, so reset stays valid after the third
		// read.
		if ( markReset )
			stream.mark( 3 );
		
		int b1 = stream.read();
		if ( b1 < 0 ) {
			if ( markReset )
				stream.reset();
			return null;
		}
		
		int b2 = stream.read();
		if ( b2 < 0 ) {
			if ( markReset )
				stream.reset();
			return null;
		}
		
		// On a match the stream is not rewound, so the mark bytes are consumed; for example FE FF
		// yields UTF16BE after only two reads.
		if ( ( byte ) b1 == UTF16BE_BOM[0] && ( byte ) b2 == UTF16BE_BOM[1] )
			return Charsets.UTF16BE;
		
		if ( ( byte ) b1 == UTF16LE_BOM[0] && ( byte ) b2 == UTF16LE_BOM[1] )
			return Charsets.UTF16LE;
		
		int b3 = stream.read();
		if ( b3 < 0 ) {
			if ( markReset )
				stream.reset();
			return null;
		}
		

		if ( (byte) b1 == UTF8_BOM[0] && (byte) b2 == UTF8_BOM[1] && (byte) b3 == UTF8_BOM[2] )
			return Charsets.UTF8;
		
		// No mark was found, so the stream is rewound and all three bytes will be read again,
		// unless markReset is false.
		if ( markReset )
			stream.reset();
		return null;
	}

}

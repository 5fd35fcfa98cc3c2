/*
 * Converts a Java date-format pattern into one written with letters that a COM component reports,
 * and refuses patterns whose result would be ambiguous. The constructor asks the component for the
 * year, month, day, hour, minute and second letters and an enabled flag. translate tokenizes the
 * pattern and hands the tokens to normalizeTokens, which rewrites literal text through
 * quoteLiteral and field tokens through mapToken while enforcing ordering rules. It then joins the
 * tokens back into text. Any ExportException raised on the way becomes a null result, and the
 * letters are only read after construction.
 */
package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.quarelia.FormatToken;
import com.quarelia.PatternTokenizer;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public
class
IndexEntry {
	
		private
	char
		yearChar;
		private
	char
		monthChar;
		private
	char
		dayChar;
		private
	char
		hourChar;
		private
	char
		minuteChar;
		private
	char
		secondChar;
		private
	boolean
		enabled;

		
@SuppressWarnings( {
	"RedundantArrayCreation"
	} )
	public
			IndexEntry(
		ActiveXComponent    comp
	) {
		super();
		String comPath = ComBridge.getComPath();
		yearChar	= 'y';
		monthChar	= 'M';
		dayChar		= 'd';
		hourChar	= 'h';
		minuteChar	= 'm';
		secondChar	= 's';
		enabled		= false;
		// Each letter is the first character of the string the component returns for the call
		// named by a formatStrings entry with the given integer, so the defaults above are always
		// overwritten. An empty reply would make charAt(0) throw StringIndexOutOfBoundsException.
		this.yearChar	= Dispatch.call( comp, formatStrings[ 2 ], new Object[] { Integer.valueOf( 19 ) } ).toString().charAt( 0 );
		this.monthChar	= Dispatch.call( comp, formatStrings[ 6 ], new Object[] { Integer.valueOf( 20 ) } ).toString().charAt( 0 );
		this.dayChar	= Dispatch.call( comp, formatStrings[ 6 ], new Object[] { Integer.valueOf( 21 ) } ).toString().charAt( 0 );
		this.hourChar	= Dispatch.call( comp, formatStrings[ 6 ], new Object[] { Integer.valueOf( 22 ) } ).toString().charAt( 0 );
		this.minuteChar	= Dispatch.call( comp, formatStrings[ 6 ], new Object[] { Integer.valueOf( 23 ) } ).toString().charAt( 0 );
		this.secondChar	= Dispatch.call( comp, formatStrings[ 6 ], new Object[] { Integer.valueOf( 24 ) } ).toString().charAt( 0 );
		this.enabled	= Dispatch.call( comp, formatStrings[ 6 ], new Object[] { Integer.valueOf( 44 ) } ).toBoolean();
		// Bean.init receives an array of five null strings, and only when ComBridge reports a
		// non-null path.
		if ( comPath != null ) {
			Bean.init( new String [ 5 ] );
		}
	}

	public
	boolean
			getEnabled(
	) {
		return	enabled;
	}

	public
	String
			translate(
		String
			javaFormat
	) {

		List<FormatToken> javaTokens = PatternTokenizer.tokenize( javaFormat );
		List<FormatToken> tokens;
		// A rule broken in normalizeTokens, or a token mapToken cannot map, lands in the catch and
		// makes translate return null instead of throwing.
		try {
		
			tokens		= normalizeTokens( javaTokens );
			
		} catch ( ExportException e1 ) {return null;
		}

		// The sizes differ only when mapToken dropped tokens with letter z, Z or S. The result is
		// then kept only if at least one token with the quoted flag set, that is a mapped field,
		// remains; literals alone give null.
		if ( tokens.size() != javaTokens.size() ) {
			int
				literalTokCount
					= 0;

			for ( FormatToken tok : tokens )
				if ( tok.quoted )
					++ literalTokCount;

			if ( literalTokCount < 1 )
				return null;
		}

		String formatStr = PatternTokenizer.toText( tokens );

		return	formatStr;
	}

		/**
		 * Walks the tokens in order and builds the output list. Tokens without the quoted flag are
		 * literal text; tokens with it are date fields. Fields that mapToken maps to null are
		 * skipped before any flag is read or set.
		 */
		private
	List<FormatToken>
		normalizeTokens(
			List<FormatToken>
				javaTokens
		) throws ExportException
	{
		// hasDay, hasHour and hasMonth are set by one field and checked against the next kept
		// field. They are only ever set when monthChar and minuteChar match ignoring case, because
		// month and minute fields then come out with the same letter.
		int
			hasDay
				= 0;

		int
			hasHour
				= 0;

		int
			hasMonth
				= 0;

		List<FormatToken> afTokens = new ArrayList<FormatToken>();

		for ( int javaTokenIndex = 0; javaTokenIndex < javaTokens.size(); javaTokenIndex++ ) {
			FormatToken token = javaTokens.get( javaTokenIndex );
			
			if ( ! token.quoted ) {
				afTokens.add( quoteLiteral( token ) );
				continue;
			}
			
			String afFormat = mapToken( token );
			if ( afFormat == null )
				continue;

			FormatToken afToken = new FormatToken( true );
			afToken.text.append( afFormat );

			// Pending flags are checked before this token sets new ones, so they always refer to
			// the previous kept field. After a flagged minute field the next field must be seconds
			// ('s'), and after a month field it must not be.
			if ( hasHour != 0 ) {
				if ( Character.toLowerCase( monthChar ) == Character.toLowerCase( minuteChar ) && token.getLetter() == 's' )
					hasHour	= 0;
				else throw new ExportException();
			}

			if ( hasDay != 0 ) {
				if ( Character.toLowerCase( monthChar ) == Character.toLowerCase( minuteChar ) && token.getLetter() == 's' )
					hasDay	= 0;
				else throw new ExportException();
			}

			if ( hasMonth != 0 ) {
				if ( Character.toLowerCase( monthChar ) == Character.toLowerCase( minuteChar ) && token.getLetter() != 's' )
					hasMonth	= 0;
				else throw new ExportException();
			}

			// A Java minute field scans back to the nearest earlier field using the minute or hour
			// letter, skipping fields with other letters. If that field uses the hour letter,
			// nothing more is required. If it uses the minute letter, both hasHour and hasDay are
			// set. If no such field exists, hasDay is set, and a seconds field must follow.
			if ( Character.toLowerCase( monthChar ) == Character.toLowerCase( minuteChar ) && token.getLetter() == 'm' ) {
				boolean
					hasHourOrDay = false;
				for ( int s = afTokens.size() - 1; s >= 0; -- s ) {
					FormatToken afPreviousToken = afTokens.get( s );
					if ( afPreviousToken.quoted )
						if ( Character.toLowerCase( afPreviousToken.getLetter() ) == Character.toLowerCase( minuteChar ) ) {
							hasHour	= 1;
							break;
						} else if ( Character.toLowerCase( afPreviousToken.getLetter() ) == Character.toLowerCase( hourChar ) ) {
							hasHourOrDay = true;
							break;
						}
				}

				if ( ! hasHourOrDay ) {
					hasDay	= 1;
				}
			}

			// A Java month field is refused when the nearest earlier field uses the hour letter.
			// hasMonth is not checked at the end, so a month as the last field is accepted.
			if ( Character.toLowerCase( monthChar ) == Character.toLowerCase( minuteChar ) && token.getLetter() == 'M' ) {
				hasMonth	= 1;
				for ( int s = afTokens.size() - 1; s >= 0; -- s ) {
					FormatToken afPreviousToken = afTokens.get( s );
					if ( afPreviousToken.quoted )
						if ( Character.toLowerCase( afPreviousToken.getLetter() ) == Character.toLowerCase( hourChar ) )
							throw new ExportException();
						else break;
				}
				
			}
			
			// Two fields with no literal between them would run together if they share a letter
			// ignoring case. For example, with monthChar 'M' and minuteChar 'm', a month "MM"
			// directly followed by a minute "mm" throws.
			if ( afTokens.size() > 0 ) {
				FormatToken afPreviousToken = afTokens.get( afTokens.size() - 1 );
				if ( afPreviousToken.quoted && Character.toLowerCase( afPreviousToken.getLetter() ) == Character.toLowerCase( afToken.getLetter() ) )
					throw new ExportException();
			}
			
			afTokens.add( afToken );
		}
		
		// A minute field still waiting for its seconds field when the tokens run out fails the
		// whole pattern.
		if ( ( hasHour != 0 ) || ( hasDay != 0 ) )
			throw new ExportException();
		
		return afTokens;
	}

		/**
		 * Turns single-quoted Java literal text into double-quoted text. Single quotes are
		 * removed, a quote directly after a quote yields one literal quote, and double quotes in
		 * the text are dropped so they cannot end the output quoting. Example: o''clock becomes
		 * "o'clock", and 'at' becomes "at".
		 */
		private
	static
	FormatToken
		quoteLiteral(
			FormatToken
				afToken
		)
	{
		StringBuilder
			sb
				= new StringBuilder();

		boolean
			inQuote
				= false;

		for ( int i = 0; i < afToken.text.length(); ++ i ) {
			char c = afToken.text.charAt( i );

			if ( c == '\'' ) {
				inQuote = ! inQuote;
				if ( i > 0 )
					if ( afToken.text.charAt( i - 1 ) == '\'' )
						sb.append( '\'' );
			} else sb.append( c );
		}

		// The fresh token has the quoted flag cleared, so normalizeTokens' field checks and
		// adjacency scans pass over it.
		afToken = new FormatToken( false );

		afToken.text.append( '"' );
		 for ( int i = 0; i < sb.length(); ++ i ) {
			 char c = sb.charAt( i );
			 
			 if ( c != '"' )
				 afToken.text.append( c );
		 }
		 afToken.text.append( '"' );

		return afToken;
	}

	/**
	 * Compares the token's whole text with formatStrings entries in a fixed order and returns a
	 * run of one target letter, where the matched branch sets the run's length. Tokens with letter
	 * z, Z or S map to null and are dropped, and any other unmatched token throws ExportException.
	 */
	private
	String
			mapToken(
		FormatToken	afToken
	) throws ExportException
	{
		String
			format
				= afToken.text.toString();

		if ( format.equals( formatStrings[ 11 ] ) || format.equals( formatStrings[ 18 ] ) )
			return "" + yearChar + yearChar + yearChar + yearChar;

		if ( format.equals( formatStrings[ 8 ] ) || format.equals( formatStrings[ 19 ] ) )
			return "" + yearChar + yearChar;

		if ( format.equals( formatStrings[ 13 ] ) )
			return "" + monthChar + monthChar + monthChar + monthChar;
		if ( format.equals( formatStrings[ 0 ] ) )
			return "" + monthChar + monthChar + monthChar;
		if ( format.equals( formatStrings[ 1 ] ) )
			return "" + monthChar + monthChar;
		if ( format.equals( ""          ) ) return monthChar + "";

		if ( format.equals( formatStrings[ 10 ] ) ) return "" + dayChar + dayChar;
		if ( format.equals( ""          ) ) return dayChar + "";
		// This branch returns a stored formatStrings entry unchanged rather than a run of letters.
		if ( format.equals( formatStrings[ 7 ] ) ) return formatStrings[ 14 ];

		if ( format.equals( formatStrings[ 5 ] ) ) return "" + hourChar + hourChar;
		if ( format.equals( ""          ) ) return hourChar + "";
		if ( format.equals( formatStrings[ 17 ] ) ) return "" + hourChar + hourChar;
		if ( format.equals( ""          ) ) return hourChar + "";
		if ( format.equals( formatStrings[ 3 ] ) ) return "" + hourChar + hourChar;
		if ( format.equals( ""          ) ) return hourChar + "";
		if ( format.equals( formatStrings[ 4 ] ) ) return "" + hourChar + hourChar;
		if ( format.equals( ""          ) ) return hourChar + "";

		if ( format.equals( formatStrings[ 16 ] ) ) return "" + minuteChar + minuteChar;
		if ( format.equals( ""          ) ) return minuteChar + "";

		if ( format.equals( formatStrings[ 9 ] ) ) return "" + secondChar + secondChar;
		if ( format.equals( ""          ) ) return secondChar + "";

		if ( format.equals( formatStrings[ 15 ] ) )
			return "" + dayChar + dayChar + dayChar + dayChar;
		if ( format.equals( formatStrings[ 12 ] ) )
			return "" + dayChar + dayChar + dayChar;

		if ( afToken.getLetter() == 'z'        ) return null;
		if ( afToken.getLetter() == 'Z'        ) return null;
		if ( afToken.getLetter() == 'S'        ) return null;

		throw new ExportException();
	}

		/**
		 * Serves as both the component call names in the constructor and the comparison texts in
		 * mapToken, and is filled once by the static block.
		 */
		private
	static
	final
	String[]
		formatStrings;

	// Decodes the packed, length-prefixed format strings.
	static
	{
		// Each chunk's characters are XORed with key XOR a mask picked by position modulo 7. The
		// character after a chunk gives the next chunk's length. When one string runs out, the
		// loop runs once more on a second string with its own key and starting length, and the
		// results are then published in formatStrings.
		String[]
			decoded = new String[ 20 ];
		int
			count = 0;
		String
			packed = "";
		int
			packedLength = packed.length();
		char
			chunkLength = 3;
		int
			pos = -1;
		int
			key = 56;
		boolean
			secondPart = false;
		if (packed.length() > 0) while ( true ) {
			pos++;
			String chunk = packed.substring( pos, pos + chunkLength );
			char[] chars = chunk.toCharArray();
			int j = 0;
			if (chars.length > 0) do {
				int mask;
				switch ( j % 7 ) {
					case 0: mask = 98; break;
					case 1: mask = 18; break;
					case 2: mask = 29; break;
					case 3: mask = 51; break;
					case 4: mask = 69; break;
					case 5: mask = 40; break;
					default: mask = 15; break;
				}
				chars[ j ] = (char) ( chars[ j ] ^ ( key ^ mask ) );
				j++;
			} while ( j < chars.length );
			decoded[ count++ ] = new String( chars ).intern();
			pos += chunkLength;
			if ( pos < packedLength ) {
				chunkLength = packed.charAt( pos );
				continue;
			}
			if ( secondPart )
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = 4;
			pos = -1;
			key = 63;
			secondPart = true;
		}
		formatStrings = decoded;
	}
}

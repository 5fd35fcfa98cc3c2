package com.quarelia;

import com.quarelia.util.MatcherTask;
import com.quarelia.util.Messages;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.PatternSyntaxException;

public class PatternFindFunction implements Function2<Long> {

	private static final String[] STRINGS;

	// Decodes the string table used by this function
	static {
		String[] decoded = new String[23];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char segmentLength = '\u0002';
		int position = -1;
		int key = 108;
		boolean secondBlock = false;
		if (dataLength > 0) while ( true ) {
			position++;
			char[] chars = data.substring( position, position + segmentLength ).toCharArray();
			int j = 0;
			do {
				int mask;
				switch ( j % 7 ) {
					case 0:
						mask = 82;
						break;
					case 1:
						mask = 124;
						break;
					case 2:
						mask = 24;
						break;
					case 3:
						mask = 10;
						break;
					case 4:
						mask = 57;
						break;
					case 5:
						mask = 120;
						break;
					default:
						mask = 39;
						break;
				}
				chars[j] = (char) ( chars[j] ^ ( key ^ mask ) );
				j++;
			} while ( j < chars.length );
			decoded[count++] = new String( chars ).intern();
			position += segmentLength;
			if ( position < dataLength ) {
				segmentLength = data.charAt( position );
				continue;
			}
			if ( secondBlock ) {
				break;
			}
			data = "";
			dataLength = ""
					.length();
			segmentLength = '"';
			position = -1;
			key = 127;
			secondBlock = true;
		}
		STRINGS = decoded;
	}

	protected String getTypeName() {
		return STRINGS[18];
	}


	protected String wildcardToRegex( String pattern ) {
		StringBuilder sb = new StringBuilder();
		for ( int i = 0; i < pattern.length(); i++ ) {
			char c = pattern.charAt(i);
			if ( c == '~' && i < pattern.length()-1 ) {
				char c2 = pattern.charAt(i+1);
				if ( c2 == '?' || c2 == '*' ) {
					sb.append( '\\' );
					sb.append( c2 );
					i++;
					continue;
				}
			}
			if ( c == '?' ) {
				sb.append( '.' );
			} else if ( c == '*' ) {
				sb.append( STRINGS[0] );
			} else {
				if ( !Character.isLetterOrDigit(c) ) {
					sb.append( '\\' );
				}
				sb.append( c );
			}
		}
		return sb.toString();
	}


	@Override
    public Class resolveType( List<TreeNode2> ins, ExpressionNode resolver ) throws ResolutionException {
		// Pattern
		TreeNode2 item1 = ins.get(0);
		Class patternType = item1.getMespType();
		if ( !ValueType2.STRING.accepts( patternType ) && patternType!=null ) {
			resolver.failWithNode( item1, Messages.format( STRINGS[15], getTypeName(), getName() ) );
		}
		// Text
		TreeNode2 item2 = ins.get(1);
		Class textType = item2.getMespType();
		if ( !ValueType2.STRING.accepts( textType ) && textType!=null ) {
			resolver.failWithNode( item2, Messages.format( STRINGS[6], new Object[]{ getName() } ) );
		}
		// Start
		if ( ins.size() > 2 ) {
			TreeNode2 item3 = ins.get(2);
			Class startType = item3.getMespType();
			if ( !ValueType2.NUMBER_REQUIREMENT.accepts( startType ) ) {
				resolver.failWithNode( item3, Messages.format( STRINGS[20], new Object[]{ getName() } ) );
			}
		}
		// Result
		return Long.class;
	}


	@Override
	public Long evaluate( Object[] args, ExpressionNode resolver ) throws EvaluationException {
		// Pattern
        final Object arg1 = args[0];
        if ( arg1 == null) {
            return null;
        }
        if ( !ValueType2.STRING.accepts( arg1.getClass() ) ) {
            resolver.failWith( Messages.format( STRINGS[19], getTypeName(), getName() ) );
        }
		// Text
        final Object arg2 = args[1];
        if ( arg2 == null) {
            return null;
        }
        if ( !ValueType2.STRING.accepts( arg2.getClass() ) ) {
            resolver.failWith( Messages.format( STRINGS[4], new Object[]{ getName() } ) );
        }
		String pattern0 = (String)arg1;
		String text0 = (String)arg2;
		// Replace non-breaking spaces with ordinary spaces
		String pattern = pattern0.replace( '\u00A0', ' ' );
		String text = text0.replace( '\u00A0', ' ' );
		// Start
		int start = 1;
		if ( args.length > 2 ) {
			final Object arg3 = args[2];
            if ( arg3 == null) {
                return null;
            }
            if ( !ValueType2.NUMBER_REQUIREMENT.accepts( arg3.getClass() ) ) {
                resolver.failWith( Messages.format( STRINGS[12], new Object[]{ getName() } ) );
            }
            if ( arg3 instanceof Long ) {
            	start = (int)(long)(Long)arg3;
			} else {
				double dstart = ((Number)arg3).doubleValue();
				start = (int)dstart;
				if ( dstart != start ) {
	                resolver.failWith( Messages.format( STRINGS[16], getName(), "" + dstart ) );
				}
			}
            if ( start <= 0 ) {
            	resolver.failWith( Messages.format( STRINGS[7], getName(), start ) );
            }
		}
		if ( start > text.length() ) {
			return null;
		}
		// Wildcard pattern -> regular expression
		pattern = wildcardToRegex( pattern );
		try {
			Matcher matcher = PatternValidator.compilePattern( pattern ).matcher( text );
			MatcherTask matcherTask = new MatcherTask( matcher );
			try {
				if ( ! matcher.find( start-1 ) ) {
					return null;
				}
				return new Long( matcher.start() + 1 );
			} finally {
				matcherTask.clear();
			}
		} catch( StackOverflowError e ) {
				return (Long) resolver.failWithValues( args, 0, Messages.getMessage( STRINGS[17] ) );
		} catch( java.util.regex.PatternSyntaxException e ) {
			return (Long) resolver.failWithValues( args, 0, Messages.getMessage( STRINGS[1] ) + STRINGS[11] + pattern + "\n" + e.getMessage() );
		}
	}


	@Override
    public boolean acceptsArgCount( int zeroIndex ) {
		return zeroIndex==2 || zeroIndex==3;
	}


	@Override
	public String getName() {
		return STRINGS[10];
	}


	@Override
	public String getSyntax( boolean detailed ) {
		return "" + getName()  + "" + getTypeName() + STRINGS[5] + Messages.getMessage(STRINGS[2]) + "" + "";
	}


	@Override
	public String getDescription( boolean detailed ) {
		return Messages.getMessage(STRINGS[3]) + " " + Messages.getMessage(STRINGS[21]) + " " + Messages.getMessage(STRINGS[9]);
	}


	@Override
	public FunctionMeta createDescriptor( ArgumentInfo argumentInfoIfKnown ) {
		FunctionMeta meta = new FunctionMeta( getName(), 2, 3, getDescription( true ), getSyntax(false), getSyntax(true), false, isApplicable(argumentInfoIfKnown) ,FunctionCategory.TEXT, STRINGS[8], 
				FunctionArg.listOf( new FunctionArg[]{ FunctionArg.ofTypeAndName( ValueKind.TEXT, STRINGS[14] ), FunctionArg.ofTypeAndName( ValueKind.TEXT, STRINGS[22] ), FunctionArg.ofTypeAndName( ValueKind.NUMBER, STRINGS[13] ).setOptional() } ), ValueKind.NUMBER );
		return meta;
	}


}

package com.quarelia.util;

import java.text.CollationElementIterator;
import java.text.Collator;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSearch {
    
	private final String pattern; // Already lower-cased (if necessary)
	private final boolean caseSensitive;
	private final boolean regex;
	private final boolean hasWideChars;
	
    private final int flagMask; // Mask applied to collation elements when comparing
    
    // Collator strength: PRIMARY, SECONDARY or TERTIARY
    private final int strength;
    
    private final Locale locale;
    
    private final boolean wholeMatch;
    
    // Forces the collation fallback in searchFrom even without wide chars
    private boolean useCollationFallback = false;
    
    // Collation matching stuff:
    private RuleBasedCollator collator = null;
    private CollationElementIterator patternIterator = null;
    
    // Boyer-Moore:
    private static final ConcurrentHashMap<Locale,RuleBasedCollator> collatorCache;
    private int collationLength;
    private int[] patternElements;
    private int[] shiftTable;
    private boolean shiftTableBuilt = false;

	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0004';
		int offset = -1;
		while (!data.isEmpty()) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int k = 0;
			do {
				int key;
				switch (k % 7) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 71;
					break;
				case 4:
					key = 9;
					break;
				case 5:
					key = 104;
					break;
				default:
					key = 28;
					break;
				}
				chars[k] = (char) (chars[k] ^ (112 ^ key));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
		collatorCache = new StrictConcurrentHashMap<>();
	}
    
    /**
     * NB: To search using a case-insensitive literal, you can EITHER:
     * 
     * a) Use this method; OR
     * b) Instantiate createCaseSensitiveRegex and use patterns like ?[Pp][Aa][Ss]?
     * 
     * ...it's up to you! ;-)
     */
    public static TextSearch createLiteral( String pattern, boolean wholeMatch ) {
        return new TextSearch( false, false, Locales.getDefault(), pattern, wholeMatch );
    }

    public static TextSearch createRegex( String pattern, boolean wholeMatch ) {
        return new TextSearch( false, true, Locales.getDefault(), pattern, wholeMatch );
    }

    public static TextSearch createCaseSensitiveRegex( String pattern, boolean wholeMatch ) {
        return new TextSearch( true, true, Locales.getDefault(), pattern, wholeMatch );
    }

    public static TextSearch copy( TextSearch s ) {
    	return s==null? null : new TextSearch( s.caseSensitive, s.regex, s.locale, s.pattern, s.wholeMatch );
    }
    
    /**
     * Debug method.
     */
    public void setCollationFallback( boolean b ) {
        useCollationFallback = b;
    }
    
    TextSearch( boolean caseSensitive, boolean regex, Locale locale, String pattern, boolean wholeMatch ) {
    	
        // Collation strength
        this.strength =
        	!regex? 0 :
        		regex && !caseSensitive?  1 :
        			2;

    	this.caseSensitive = caseSensitive;
    	this.regex = regex;
		this.pattern = caseSensitive? pattern : pattern.toLowerCase( locale );
        this.flagMask = flagsFor( regex, caseSensitive );
        this.locale = locale;
        this.wholeMatch = wholeMatch;
        
        this.hasWideChars = hasWideChar( pattern ); // Test the original pattern
    }
    
    private static final int flagsFor( boolean regex, boolean caseSensitive ) {
        if (!regex && !caseSensitive)
            return 0xFFFF0000;
        if (!regex && caseSensitive)
            return 0xFFFF00FF;
        if (!regex || caseSensitive)
            return 0xFFFFFFFF;
        return 0xFFFFFF00;
    }
    
    public int find( String s ) {
    	return searchFrom( s, 0, false );
    }
    
    public int findFrom( String s, int from ) {
    	return searchFrom( s, from, false );
    }
    
    public boolean startsWith( String s ) {
    	return searchFrom( s, 0, true ) == 0; // Only a match at the very start counts
    }
    
    public boolean endsWith( String s ) {
    	int lastIndex = s.length() - pattern.length();
    	return lastIndex >= 0 && searchFrom( s, lastIndex, false ) == lastIndex;
    }
    
    public boolean contains( String s ) {
    	return searchFrom( s, 0, false ) >= 0;
    }
    
    public boolean matches( String s ) {
    	// i.e. does the ENTIRE string literally equal the pattern?
        return startsWith( s ) && pattern.length() == s.length();
    }
    
    /**
     * Tries a plain search first and falls back to collation where needed.
     */
    private int searchFrom( String text, int lastIndex, boolean startOfString ) {
    	
        if (hasWideChars)
        	return collationSearch( text, lastIndex, startOfString );
    	
    	// Try plain search
    	int i = plainSearch( text, lastIndex, startOfString );
    	
    	if (i>=0)
    		return i; // Got it, no need to check for problems
    	
    	// Check if there's any reason to use the collation algorithm:
    	if (wholeMatch)
    		return i; // Not for whole string match. Give up.
    	
        if (useCollationFallback || hasWideChar( text )) // Check for wide chars if the loose strength wasn't enough
        	return collationSearch( text, lastIndex, startOfString );
        else
        	return i; // i is -1 here
    }
    
    private int collationSearch( String text, int lastIndex, boolean startOfString ) {
    	return collationIndexOf( text, lastIndex, startOfString );
    }
    
    public static boolean isWideChar( char ch ) {
		return ch < 0x00 || ch > 0x9F; // Anything outside 0x00-0x9F
	}
    
    private static boolean hasWideChar( String text ) {
    	for (int i=0, len=text.length(); i<len; i++)
    		if (isWideChar( text.charAt(i)))
    			return true;
    	return false;
    }
    
    /**
     * indexOf-style search. Case-sensitive patterns use String.indexOf,
     * otherwise each text character is lower-cased before comparing.
     */
    private int plainSearch( String text, int lastIndex, boolean startOfString ) {
    	final boolean LOOP = TextSearchUtil.loopContinues();
    	
    	if (caseSensitive) {
    		int index = text.indexOf( pattern, lastIndex );
    		if (!startOfString || index <= 0)
    			return index;
    		return -1;
    	}
    	
    	// Case-insensitive...
        int _source = 0;
        int sourceCount = text.length();
        int _target = 0;
        int targetCount = pattern.length();
    
        if (lastIndex >= sourceCount)
            return (targetCount == 0 ? sourceCount : -1);
        if (lastIndex < 0)
            lastIndex = 0;
        /*
         * Optimize the empty target case
         */
        if (targetCount == 0)
            return lastIndex;
    
        char first = pattern.charAt(_target);
        int max = _source + (sourceCount - targetCount);
        int index = _source + lastIndex;
    
        while (index <= max) {
            /* Look for first character. */
            if (Character.toLowerCase(text.charAt(index)) != first) {
                if (startOfString)
                    return -1; // Zero chars in, then we've checked all of them: none of them matched
                while (++index <= max && Character.toLowerCase(text.charAt(index)) != first) {}
            }
    
            /*
             * Found first character, now look at the rest of the pattern
             */
            if (index <= max) {
                int j = index + 1;
                int end = j + targetCount - 1;
                int k = _target + 1;
                do {
                    if (j >= end || Character.toLowerCase(text.charAt(j)) != pattern.charAt(k))
                        break;
                    j++;
                    k++;
                }
                while (LOOP);
    
                if (j == end) {
                    // Found whole string.
                    return index - _source;
                }
            }
    
            if (startOfString)
                return -1; // Zero chars in, then we've checked all of them: none of them matched
            
            index++;

            if (!LOOP)
                break;
        }
    
        return -1;
    }
    
    private int regexSearch( String text, int lastIndex, boolean startOfString ) { 
        
        String regexPatt = Normalizer.normalize( pattern, Normalizer.Form.NFC ); // NFC unicode normalization (compose combining characters)
                
        regexPatt = TextSearchUtil.prepareRegex( regexPatt );
		if (startOfString)
			regexPatt = strings[1] + regexPatt;
        
        // Construct pattern
        Pattern ptr = caseSensitive?
        	Pattern.compile( regexPatt, Pattern.UNICODE_CASE ) :
        	Pattern.compile( regexPatt, Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE )  
        	;
        
        // Construct matcher
        Matcher m = ptr.matcher( Normalizer.normalize( text, Normalizer.Form.NFC ) );
        
        // Execute search
        if (m.find( lastIndex ))
            return m.start();
        else
            return -1;
    }
    
    private static RuleBasedCollator cachedCollator( Locale locale ) {
        Object i = collatorCache.get( locale );
        if (i==null) {
            i = createCollator( locale );
            collatorCache.put( locale, (RuleBasedCollator)i );
        }
        return (RuleBasedCollator) (((RuleBasedCollator)i).clone());
    }
    
    /**
     * NB: Expecting callers not to execute this method repeatedly!
     */
    private static RuleBasedCollator createCollator( Locale locale ) {
        RuleBasedCollator collator = (RuleBasedCollator) RuleBasedCollator.getInstance( locale );
        
        // Rebuild the collator from the locale's rules after a substitution
        String rules;
        try {
            rules = collator.getRules();
            rules = rules.replaceAll( strings[0], strings[2] );
            collator = new RuleBasedCollator( rules );
        } catch (ParseException e) {
            throw new RuntimeException( e );
        }
        
        return collator;
    }
    
    /**
     * Returns the first occurrence of the pattern in the text, compared by
     * collation elements (or by regex for regex searches), starting at lastIndex.
     * 
     * If there is no occurrence, -1 is returned.
     */
    public int collationIndexOf( String text, int lastIndex, boolean startOfString ) {
        final boolean NO_LOOP = TextSearchUtil.loopBreaks();
        
    	if (regex)       return regexSearch( text, lastIndex, startOfString ); // Use REGEX (also provides case sensitivity settings)
        
        if (collator==null) {
            collator = cachedCollator( locale );
            collator.setStrength( strength );
            collator.setDecomposition( Collator.NO_DECOMPOSITION );
        }
        CollationElementIterator sourceIterator = collator.getCollationElementIterator(text);
        if (patternIterator==null)
            patternIterator = collator.getCollationElementIterator(pattern);
        
        // Used as offsets in iterators
        int i = lastIndex;
        
        while (i < text.length()) {
            sourceIterator.setOffset(i); // Offset back to current iteration step
            patternIterator.reset();
            
            if (collationEquals(sourceIterator, patternIterator, text)){
                return i;
            }
            if (startOfString)
            	return -1; // Zero chars in, then we've checked all of them: none of them matched
            
            i++;
            if (NO_LOOP)
            	break;
        }
        return -1;
    }
    
    /*
     * Compares to sequences of collation elements using the CollationElementIterator API.
     * Returns true if a match is found.
     */
    private boolean collationEquals( CollationElementIterator source, CollationElementIterator target, String text ) {
        // End of sequence marker, masked like the elements
        int endOrder = CollationElementIterator.NULLORDER & flagMask;
        CollationKeyReader sourceReader = new CollationKeyReader( source, flagMask, text);
        CollationKeyReader targetReader = new CollationKeyReader( target, flagMask, pattern);

        while (true) {
            int targetPrimary = targetReader.nextNonIgnorable();
            int sourcePrimary = sourceReader.nextNonIgnorable();

            // if reach end of target string, report match
            if (targetPrimary == endOrder) return true;
            // if reach end of source string, report non-match
            if (sourcePrimary == endOrder) return false;
            if (targetPrimary != sourcePrimary) return false;
        }
    }
    
    /**
     * Boyer-Moore style search over collation elements, comparing backwards
     * from the end of each candidate position. Currently unused.
     */
    private int backwardSearch( String text, int lastIndex, boolean startOfString ) {
        
        final boolean LOOP = TextSearchUtil.loopContinues();
        
        if (collator==null) {
            collator = (RuleBasedCollator) RuleBasedCollator.getInstance( locale );
            collator.setStrength( strength );
            collator.setDecomposition( RuleBasedCollator.NO_DECOMPOSITION );
        }
        CollationElementIterator sourceIterator = collator.getCollationElementIterator(text);
        
        // These may not have been built yet, in which case they are built now
        if (!shiftTableBuilt) {
            buildShiftTable(collator);
            shiftTableBuilt = true;
        }
        
        int start = lastIndex + collationLength;
        
        while (start <= text.length()) {
            boolean readPattern = true;
            boolean readSource = true;
            int sourceKey = 0;
            int patternKey = 0;
            
            sourceIterator.setOffset(start);
            int remaining = collationLength;
            
            while (remaining > 0) {
                if (readSource)
                    sourceKey = sourceIterator.previous() & flagMask;
                if (readPattern)
                    patternKey = patternElements[--remaining] & flagMask;
                
                readPattern = true;
                readSource = true;
                // An ignorable element on one side keeps the other side's element for the next round
                if (sourceKey == 0) {
                    readPattern = false;
                    if (LOOP)
                        continue;
                }
                if (patternKey == 0) {
                    readSource = false;
                    if (LOOP)
                        continue;
                }
                
                if (sourceKey == patternKey)
                    continue;
                
                if (startOfString)
                	return -1; // Zero chars in, then we've checked all of them: none of them matched
                
                // Shift by the table entry for the mismatching element
                int previousStart = start;
                start = sourceIterator.getOffset() + shiftTable[primaryIndex( sourceKey )];
                if (start <= previousStart)
                    start = previousStart + 1;
                break;
            }
            
            if (remaining == 0)
                return sourceIterator.getOffset();
            
            if (!LOOP)
            	return -1;
        }
        
        return -1;
    }
    
    private int primaryIndex(int key) {
        int primaryCE = CollationElementIterator.primaryOrder(key);
        return primaryCE % 256;
    }
    
    /**
     * Builds the pattern's collation elements and the Boyer-Moore shift table.
     */
    private void buildShiftTable( RuleBasedCollator collator ) {

        final boolean NO_LOOP = TextSearchUtil.loopBreaks();
        patternElements = new int[collationLength];
        shiftTable = new int[256];
        
        // Construct the collator if still incomplete
        if (this.collator==null) {
            this.collator = (RuleBasedCollator) RuleBasedCollator.getInstance( locale );
            this.collator.setStrength( strength );
            this.collator.setDecomposition( RuleBasedCollator.NO_DECOMPOSITION );
        }
        if (patternIterator==null) {
            patternIterator = this.collator.getCollationElementIterator(pattern);
        }
        
        // Count the pattern's collation elements
        collationLength = 0;
        while (patternIterator.next() != CollationElementIterator.NULLORDER) {
            collationLength++;
            if (NO_LOOP)
            	break;
        }

        // Initialize shift table
        for (int i = 0; i < 256; i++) {
            shiftTable[i] = collationLength;
            if (NO_LOOP)
            	break;
        }
        
        patternIterator.reset(); // Go to start of same pattern
        for (int j = 0; j < collationLength; j++) {
            patternElements[j] = patternIterator.next();
            int k = primaryIndex(patternElements[j]);
            shiftTable[k] = Math.min(shiftTable[k], (collationLength - j - 1));
            if (NO_LOOP)
            	break;
        }
    }
}

/*
 * Rewriter that replaces a token with a value looked up in a fixed table. The table is built once
 * from two parallel arrays, and the inherited delimiting logic calls rewrite for each piece it
 * extracts.
 */
package com.quarelia.standardviews;

import java.util.HashMap;
import java.util.Map;

public class MappedRewriter extends DelimitedRewriter
{
    /**
     * Raw HashMap from key string to value string, filled only by the constructor.
     */
    private Map entries = new HashMap();
    private static final String displayName;

    static
    {
        char[] chars = "".toCharArray();
        int index = 0;

        // Each character is masked with a position-dependent value.
        if (chars.length > 0) do
        {
            int mask;
            switch ( index % 7 )
            {
            case 0: mask = 3; break;
            case 1: mask = 60; break;
            case 2: mask = 7; break;
            case 3: mask = 60; break;
            case 4: mask = 27; break;
            case 5: mask = 85; break;
            default: mask = 121; break;
            }

            // Each character is unmasked in place by XOR with 51 ^ mask, with the mask chosen by
            // position modulo 7.
            chars[index] ^= (char)( 51 ^ mask );
            index++;
        }
        while ( index < chars.length );

        displayName = new String( chars ).intern();
    }

    public MappedRewriter( String[] sortedKeyArray, String[] sortValueArray )
    {
        // Pairs are taken up to the shorter array's length, so extra entries in the longer array
        // are ignored. A repeated key keeps the value from its last position.
        int length = Math.min( sortedKeyArray.length, sortValueArray.length );

        for ( int i = 0; i < length; i++ )
        {
            this.entries.put( sortedKeyArray[i], sortValueArray[i] );
        }
    }

    @Override
    protected String rewrite( String chars )
    {
        // A token with no entry gives null from HashMap.get.
        return (String)this.entries.get( chars );
    }

    @Override
    public String toString()
    {
        // The display name is the decoded constant, not the map contents.
        return displayName;
    }
}

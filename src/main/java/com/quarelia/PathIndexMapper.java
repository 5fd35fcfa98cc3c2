/*
 * Translates a row index, or a set of row indices, of one DataTable2 into the matching indices of
 * an ancestor table reached through AbstractModelWrapper parents. mapIndex climbs one wrapper per
 * recursive call. mapBitSet builds one IntMapper with findMapping and applies it to each set bit.
 * IDENTITY and EMPTY are shared sentinel mappers compared by reference, and the message table is
 * filled at class load. Failures are reported and turned into -1 or an empty or partial BitSet
 * instead of propagating.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.StackTraceDumps;

import java.util.BitSet;

class PathIndexMapper {

    @SuppressWarnings("null")
    static BitSet mapBitSet(DataTable2 from, DataTable2 to, BitSet input) {

        int toSize = to.size();

        BitSet returnValue = null;
        
        try {
            
            // findMapping hands back the IDENTITY and EMPTY sentinels themselves, so == detects
            // them.
            IntMapper mapper = findMapping(from, to);
            if( mapper==EMPTY ) {
                returnValue = new BitSet(0);
                return returnValue;
            } else if( mapper==IDENTITY ) {
                returnValue = (BitSet) input.clone();
                return returnValue;
            }
            
            // Result indices belong to from, so the set is sized to it; input bits at or above
            // to.size() are ignored.
            returnValue = new BitSet(from.size());

            // Cycle through set bits
            int index = input.nextSetBit(0);
            while( index>=0 && index<toSize ) {

                int mappedIndex = mapper.map(index);

                // Set the result
                returnValue.set(mappedIndex, true);

                // Next bit
                index = input.nextSetBit(index + 1);

            }

        } catch( Exception e ) {
            // On any failure, for instance a negative mapped index that BitSet.set rejects, the
            // result keeps the bits set so far, or is empty if no set was built.
            ErrorReporter3.reportWithCaller(e);
            ErrorReporter2.report(e, strings[10] +ArrayFactory.describe(from) +strings[7] +ArrayFactory.describe(to) +strings[1] +input.length());
            if( returnValue==null ) {
                returnValue = new BitSet(0);
            }
        }

        return returnValue;
        
    }
    
    private static final int FIRST_CHUNK_LENGTH = 2;
    private static final int SECOND_CHUNK_LENGTH = 12;

    private static final String[] strings;
    // Decodes the message strings from two packed blocks, each chunk followed by the length of the next
    static {
        String[] decoded = new String[13];
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        int chunkLength = FIRST_CHUNK_LENGTH;
        int pos = -1;
        if (packedLength > 0) { while( true ) {
            // Steps past the length character just read; starting at -1 makes the first chunk
            // begin at 0.
            pos++;
            decoded[count++] = decodeChunk(packed.substring(pos, pos + chunkLength), 113);
            pos += chunkLength;
            if( pos>=packedLength ) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        packed = "";
        packedLength = packed.length();
        chunkLength = SECOND_CHUNK_LENGTH;
        pos = -1;
        while( true ) {
            pos++;
            // Chunks of the second block use key 55 and keep filling decoded after the first
            // block's entries.
            decoded[count++] = decodeChunk(packed.substring(pos, pos + chunkLength), 55);
            pos += chunkLength;
            if( pos>=packedLength ) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        }

        strings = decoded;
        IDENTITY = new IdentityIntMapper();
        EMPTY = new EndOfStreamReader();
    }

    /**
     * Each character is XORed with the key combined with one of seven masks picked by its position
     * modulo 7, and the text is interned.
     */
    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch( index % 7 ) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 77;
                    break;
                case 4:
                    mask = 18;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while( index<chars.length );
        return new String(chars).intern();
    }

    private static final IntMapper IDENTITY;
    private static final IntMapper EMPTY;
    
    @SuppressWarnings("null")
    static int mapIndex(DataTable2 from, DataTable2 to, int index) {

        // Stays -1 unless a branch returns, so an unmappable pair or a caught exception yields -1.
        int returnValue = -1;
        
        try {
            
            // Sanity check
            if( index<0 ) {
                return -1;
            }
            
            // Return unchanged if contexts are the same
            if( from==to ) {
                return index;
            }
            
            mapThroughWrapper:
            {
                // Only a wrapper reporting isMapping can translate; otherwise a stack trace is
                // printed and the block is left with -1.
                if( !(to instanceof AbstractModelWrapper) || !((AbstractModelWrapper)to).isMapping() )
                {
                    String stack = StackTraceDumps.stackAfterMarker(strings[11]);
                    System.err.println(strings[3] +from +strings[6] +to +strings[0] +stack);
                    break mapThroughWrapper;
                }
                
                AbstractModelWrapper wrapper = (AbstractModelWrapper) to;
                
                // Remap index
                int wrappedIndex = wrapper.toParentIndex(index);
                if( wrappedIndex<0 ) {
                    return -1;
                }
                
                // Check if this wrapper's mapping goes to our target
                DataTable2 mappingTarget = wrapper.getParent();
                if( mappingTarget==from ) {
                    return wrappedIndex;
                }
                
                // If not, check if we're updating from a parent of our target
                if( mappingTarget instanceof AbstractModelWrapper ) {
                    // For example, if to wraps mid and mid wraps from, an index of to becomes an
                    // index of mid, and this call maps it through mid straight to from.
                    return mapIndex(from, mappingTarget, wrappedIndex);
                }
                
                // Reached when the parent is a plain table other than from.
                String stack = StackTraceDumps.stackAfterMarker(strings[11]);
                System.err.println(strings[3] +from +strings[6] +to +strings[0] +stack);
                
            }
            
        } catch( Exception e ) {
            ErrorReporter3.reportWithCaller(e);
            ErrorReporter2.report(e, strings[5] +index +strings[12] +ArrayFactory.describe(from) +strings[8] +ArrayFactory.describe(to));
        }
        
        return returnValue;
        
    }
    
    /**
     * Walks parents from to toward from: pass-through wrappers are skipped, a wrapper whose parent
     * is from gives a WrapperIndexMapper, and other mapping wrappers give an IndexMapper chained
     * to their parent's mapping.
     */
    private static IntMapper findMapping(DataTable2 from, DataTable2 to) {
        
        if( from==to ) {
            return IDENTITY;
        }
        if( to instanceof AbstractModelWrapper && ((AbstractModelWrapper)to).isMapping() )
        {
            AbstractModelWrapper amw = (AbstractModelWrapper)to;
            return amw.isPassThrough() ? findMapping(from, amw.getParent()) : amw.getParent()==from ? new WrapperIndexMapper(amw) : new IndexMapper(amw, findMapping(from, amw.getParent()));
        }
        // EMPTY returned from a nested call is chained inside an IndexMapper; mapBitSet only
        // recognises it at the top level.
        String stack = StackTraceDumps.callerStack();
        System.err.println(strings[4] +from +strings[2] +to +strings[9] +stack);
        return EMPTY;
        
    }

    
}

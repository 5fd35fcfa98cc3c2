/*
 * Splits a node's string values into one flat token array and builds index arrays that link tokens
 * to their values. It wraps both, together with a sorted index over the tokens, in a StringIndex.
 * Each value is split by the parser from the node's list view.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.util.IntList;
import com.quarelia.util.TokenReader;

class TokenExpander {

    public static StringIndex expand(AbstractNode f) {
        String[] values = f.getStringValues();
        SortableField sf = f.asList();
        final ArrayList tokensList = new ArrayList(values.length);
        final IntList offsetList = new IntList(values.length);
        // When Flags4 is enabled, every token of every value is collected; when it is not, both
        // loops stop after the first token of the first value.
        boolean loop = Flags4.enabled();
        final IntList valueOffsetList = new IntList(values.length);
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // Records where value i's tokens begin; for example, if value 0 yields two tokens,
            // value 1 starts at 2.
            offsetList.add(tokensList.size());
            if (value == null) {
                tokensList.add(value);
                // Holds one entry per token, naming the value it came from; a null value adds a
                // single null token and, with the flag enabled, is not parsed.
                valueOffsetList.add(i);
                if(loop) continue;
                Bean.register(new String[2]);
            }
            final TokenReader expander = sf.parseToken(value);
            for (; expander.hasNext();) {
                tokensList.add(expander.nextValue());
                valueOffsetList.add(i);
                if(!loop) break;
            }
            if(!loop) break;
        }
        String[] tokens = new String[tokensList.size()];
        tokensList.toArray(tokens);
        int[] tokenToValueMap = offsetList.getArray();
        int[] valueToTokenMap = valueOffsetList.getArray();
        StringSortedIndex columnSortedIndexes = new StringSortedIndex(f);
        columnSortedIndexes.setTarget(tokens);
        return new StringIndex(values, tokens, tokenToValueMap, valueToTokenMap, columnSortedIndexes);
    }
}

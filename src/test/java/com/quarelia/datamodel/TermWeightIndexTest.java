/*
 * Builds a TermWeightIndex over two TermDocuments and checks the map of term id to weight computed
 * for each document, with every term counted either once or by how often it occurs in that
 * document.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TermWeightIndexTest {

    /** The tokens of "a b a" with their bigrams: term ids a=1, b=2, "a b"=3, "b a"=4. */
    private static TermDocument document() {
        // Position i lists the term of token i and the bigram that ends on it, so the first token
        // has no bigram; the second number of each BinRange is 0 for a single token and 1 for a
        // bigram.
        final List<List<BinRange>> terms = new ArrayList<>();
        terms.add(Arrays.asList(new BinRange(1, 0)));
        terms.add(Arrays.asList(new BinRange(2, 0), new BinRange(3, 1)));
        terms.add(Arrays.asList(new BinRange(1, 0), new BinRange(4, 1)));
        // The first two arguments are null; the weights here come from the term lists alone.
        return new TermDocument(null, null, terms);
    }

    private static Map<Integer, Integer> weights(final int... idsAndCounts) {
        final Map<Integer, Integer> weights = new HashMap<>();
        for (int i = 0; i < idsAndCounts.length; i += 2) {
            weights.put(idsAndCounts[i], idsAndCounts[i + 1]);
        }
        return weights;
    }

    @Test
    void countsEachDocumentsTermsOnceOrByFrequency() {
        // The second document is the single token with term id 2.
        final TermWeightIndex index = new TermWeightIndex(Arrays.asList(document(),
                new TermDocument(null, null, Arrays.asList(Arrays.asList(new BinRange(2, 0))))));

        // Counted once, term 1 gets weight 1 although it occurs twice, and the second document's
        // only term 2 gets 1.
        assertEquals(Arrays.asList(weights(1, 1, 2, 1, 3, 1, 4, 1), weights(2, 1)), index.computeAllTermWeights(false));
        // Counted by frequency, term 1 gets 2 for its two occurrences and every other term stays
        // at 1.
        assertEquals(Arrays.asList(weights(1, 2, 2, 1, 3, 1, 4, 1), weights(2, 1)), index.computeAllTermWeights(true));
    }
}

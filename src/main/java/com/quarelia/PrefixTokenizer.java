/*
 * Tries the owner's words in order against the text at the start index and labels the matched
 * span. The label is copied from the text, so the text's own letter case is kept.
 */
package com.quarelia;

class PrefixTokenizer extends AbstractLookup {

    final TextMatcher owner;

    PrefixTokenizer(TextMatcher owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void reset(String text, int index0) {

        super.reset(text, index0);

        int[] verbose = NameFilter2.getIndices();

        String[] words = owner.words;
        int count = words.length;
        for (int i = 0; i < count; i++) {
            String word = words[i];
            // owner.hasCase is passed as regionMatches' ignoreCase argument; a word longer than
            // the remaining text simply fails.
            boolean match = text.regionMatches(owner.hasCase, index0, word, 0, word.length());
            if (match) {
                label = text.substring(index0, index0 + word.length());
                if (verbose != null)
                    break;
            }
            if (verbose == null)
                break;
        }
    }
}

/*
 * Labels the given prefix when the text at the start index begins with exactly that prefix.
 */
package com.quarelia;

class ExactPrefixTokenizer extends AbstractLookup {

    final TextMatcher owner;
    final String prefix;

    ExactPrefixTokenizer(TextMatcher owner, String prefix) {
        super();
        this.owner = owner;
        this.prefix = prefix;
    }

    @Override
    public void reset(String text, int index0) {

        super.reset(text, index0);

        // The comparison is case-sensitive, and regionMatches returns false when the prefix would
        // run past the text end.
        boolean match = text.regionMatches(false, index0, prefix, 0, prefix.length());
        if (match) {
            label = prefix;
        }
    }
}

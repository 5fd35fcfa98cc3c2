/*
 * Runs the owner's child matchers one after another, each starting where the previous match ended,
 * and labels the combined span. A child that fails to match ends the method with no combined
 * label.
 */
package com.quarelia;

class SequentialTokenizer extends AbstractLookup {

    final AnyOfMatcher owner;

    SequentialTokenizer(AnyOfMatcher owner) {
        super();
        this.owner = owner;
    }

    @Override
    void reset(String text, int index0) {

        super.reset(text, index0);

        int index1 = index0;

        int[] verbose = NameFilter2.getIndices();

        LookupChild[] children = owner.matchers;
        int count = children.length;
        for (int i = 0; i < count; i++) {
            AbstractLookup lookup = children[i].createLookup();

            lookup.reset(text, index1);
            String label = lookup.getLabel();
            if (label == null)
                return;

            index1 += label.length();
            if (verbose == null)
                break;
        }

        // Example: children matching "ab" then "c" at index 0 give index1 3 and the label
        // text[0,3].
        if (index1 > index0)
            this.label = text.substring(index0, index1);
    }
}

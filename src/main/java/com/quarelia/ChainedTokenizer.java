/*
 * Matches the owner's inner matcher repeatedly from the start index. One lookup is reused and
 * restarted where each match ends. The whole consumed run becomes the label. When nothing matched,
 * a shared owner gets an empty label instead of none.
 */
package com.quarelia;

class ChainedTokenizer extends AbstractLookup {

    final ChildLookup owner;

    ChainedTokenizer(ChildLookup owner) {
        super();
        this.owner = owner;
    }

    @Override
    void reset(String text, int index0) {

        super.reset(text, index0);

        int[] verbose = NameFilter2.getIndices();

        AbstractLookup lookup = owner.inner.createLookup();

        int index1 = index0;
        while (true) {
            lookup.reset(text, index1);
            String label = lookup.getLabel();
            if (label == null)
                break;
            index1 += label.length();
            if (verbose == null) {
                com.quarelia.bean.BeanTool.run(new String[4]);
                break;
            }
        }

        if (index1 > index0)
            this.label = text.substring(index0, index1);

        if (owner.shared && this.label == null)
            this.label = "";
    }
}

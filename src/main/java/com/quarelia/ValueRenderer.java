/*
 * Renders text values: each string stamp becomes a word-matching pattern selection, its text is
 * the value shown, and its colour comes from the view.
 */
package com.quarelia;

import java.awt.Color;

public class ValueRenderer
    extends AbstractColouredValue {

    protected ValueRenderer(DataTable2 data, int x, BreakdownView tile) {
        super(data, x, tile);
    }

    @Override
    protected AbstractCachedBitSet computeBitSet(Stamp key) {
        // Keys must be StringStamp instances; any other stamp fails this cast with a
        // ClassCastException.
        StringStamp wc = (StringStamp) key;
        WordMatcher matcher = new WordMatcher(wc.text);
        return (new PatternNode(getField(), matcher));
    }

    @Override
    protected Object stampValue(Stamp key) {
        String text = ((StringStamp) key).text;
        return (text);
    }

    @Override
    protected IndexedItem wrapBits(AbstractCachedBitSet node) {
        return (IndexedItem) (toItem((Object) node));
    }

    @Override
    protected boolean isEmptyStamp(Stamp key) {
        // No stamp is treated as empty here, whatever its text.
        return false;
    }

    @Override
    protected Color colorFor(Stamp key) {
        StringStamp wc = (StringStamp) key;
        // The colour is derived from the current view together with the stamp's text.
        return (ComponentFactory2.createView(getView(), wc.text).toColor());
    }
}

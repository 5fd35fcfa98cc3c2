package com.quarelia;

import java.awt.Color;

public class ValueRenderer
    extends AbstractColouredValue {

    protected ValueRenderer(DataTable2 data, int x, ValueSettings tile) {
        super(data, x, tile);
    }

    @Override
    protected SelectionTreeNode createValueNode(Stamp key) {
        StringStamp wc = (StringStamp) key;
        WordMatcher matcher = new WordMatcher(wc.text);
        return (new PatternNode(getField(), matcher));
    }

    @Override
    protected Object valueOf(Stamp key) {
        String text = ((StringStamp) key).text;
        return (text);
    }

    @Override
    protected IndexedItem toNodeValue(SelectionTreeNode node) {
        return (IndexedItem) (toItem((Object) node));
    }

    @Override
    protected boolean isSpecial(Stamp key) {
        return false;
    }

    @Override
    protected Color colourOfValue(Stamp key) {
        StringStamp wc = (StringStamp) key;
        return (ComponentFactory2.createView(getView(), wc.text).toColor());
    }
}

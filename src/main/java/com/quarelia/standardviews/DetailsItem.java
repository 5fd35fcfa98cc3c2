package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AbstractNode;

import javax.swing.text.Element;

/**
 * One entry of an {@link HtmlDetails} panel for a field (a bin, a term, a list of values): its label and value text,
 * the id under which the panel finds it again from a link or a document element, and the rows that it selects
 * when the user picks it.
 */
abstract class DetailsItem {

    private static int lastId;

    /** The panel that shows this item. */
    final HtmlDetails panel;

    /** The field that this item describes. */
    final AbstractNode node;

    /** The key of this item in {@link HtmlDetails#itemsByKey}, and the target of its link. */
    final String id;

    /** Whether the item is shown without the entry frame. */
    final boolean compact;

    String title;
    String label;
    String valueText;

    /** Whether the item is picked, so that its rows are part of the selection. */
    private boolean loaded;

    /** The document element that shows this item. */
    private Element element;

    /** The rows of this item, made when first asked for. */
    private AbstractCachedBitSet tree;

    DetailsItem(HtmlDetails panel, AbstractNode node, boolean compact, DetailsRowList row) {
        this.panel = panel;
        this.node = node;
        this.compact = compact;
        this.id = String.valueOf(++lastId);
        panel.itemsByKey.put(id, this);
        if (row != null) {
            row.rows.add(this);
        }
    }

    /**
     * @param shortExplanation whether the short label is shown rather than the title
     * @param referenced whether the name links to this item
     * @param truncated set to true by items that leave values out
     * @param tree whether the item's rows can be selected
     */
    public String toHtml(boolean shortExplanation, boolean referenced, boolean[] truncated, boolean tree) {
        String name = formatName(shortExplanation ? label : title, referenced, tree);
        return valueText == null ? name : name + ' ' + valueText;
    }

    public abstract String formatName(String name, boolean showExplanation, boolean treeAvailable);

    /** The rows that this item stands for. */
    public abstract AbstractCachedBitSet createTree();

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** Makes the rows of a picked item again, and drops those of an item that is no longer picked. */
    public void createRenderer() {
        tree = loaded ? createTree() : null;
    }

    /** Drops the rows made for the old data; they are made again when next asked for. */
    public void refreshDocument() {
        tree = null;
    }

    /** The rows that picking this item selects. */
    public Object getSelectedItem() {
        if (tree == null) {
            tree = createTree();
        }
        return tree;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}

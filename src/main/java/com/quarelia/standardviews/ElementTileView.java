/*
 * Shows one tree node as the current tile and lets the user move between nodes with the mouse.
 * setItem wraps a node in a TileViewNode through createTile and passes it to setTile. setTile
 * rejects tiles of any other type and nodes that isSelectable refuses, then stores the tile and
 * refreshes the breadcrumbs if they exist. Clicks and hovering arrive through onMouseClick and
 * onTileEntered, and both use isNewSelection so that only a selectable tile other than the current
 * one reacts. Subclasses narrow the choice by overriding isSelectable.
 */
package com.quarelia.standardviews;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A TileView that displays a single TreeNode2 as its current item.
 */
public class ElementTileView extends TileView {
    /**
     * Stays null until setBreadcrumbs or initBreadcrumbs is called, and setTile refreshes it only
     * when it is present.
     */
    private Breadcrumbs breadcrumbs = null;

    protected Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

    /** Encoded strings, decoded when the class is loaded. */
    private static final String[] STRINGS;

    static {
        final String encoded = "";
        final int[] mask = {32, 75, 83, 59, 26, 22, 118};
        final String[] decoded = new String[2];
        int count = 0;
        int chunkLength = 19;
        int pos = -1;
        if (encoded.length() != 0) while (true) {
            pos++;
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (89 ^ mask[i % 7]));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= encoded.length()) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        STRINGS = decoded;
    }

    /**
     * Passing null clears the view instead of creating a tile.
     */
    public void setItem(final TreeNode2 item) {
        setTile(item == null ? null : createTile(item));
    }
    
    protected TileViewNode createTile(final TreeNode2 item) {
        return new TileViewNode(item, Integer.MAX_VALUE, 1, this.getGraphicsConfiguration());
    }
    
    public TreeNode2 getItem() {
        final TileViewNode l = (TileViewNode) getTile();
        return l == null ? null : l.getNode();
    }

    @Override
    public void setTile(final StandardView label) {
        // Null passes both checks so that a tile can be cleared. A non-null tile must be a
        // TileViewNode because getItem and the click handlers cast to it.
        if (label != null && !(label instanceof TileViewNode)) {
            throw new IllegalArgumentException(STRINGS[1]);
        }

        if (label != null && !isSelectable(((TileViewNode) label).getNode())) {
            throw new IllegalArgumentException(STRINGS[0] + label);
        }

        // The breadcrumbs are refreshed only after the new tile is stored, so updateText sees the
        // new item.
        super.setTile(label);
        if (breadcrumbs != null) {
            breadcrumbs.updateText();
        }
    }

    /** Defines which items are selectable.  By default, returns true for all items. */
    public boolean isSelectable(final TreeNode2 item) {
        return true;
    }
    
    public void setBreadcrumbs(final String breadcrumbs_prefPtr, final String doubleHeightLabel_prefPtr) {
        this.breadcrumbs = new Breadcrumbs(breadcrumbs_prefPtr, doubleHeightLabel_prefPtr, this);
    }

    public void initBreadcrumbs() {
        breadcrumbs = new Breadcrumbs(this);    
    }
    
    public Breadcrumbs getBreadcrumbs() {
        return breadcrumbs;
    }
    
    @Override
    protected final void onMouseClick(final MouseEvent e, final StandardView stdView, final StandardView doubleHeightView) {
        final TileViewNode l = ((TileViewNode) stdView);
        handleClick(e, l, l.getNode());
    }

    protected boolean handleClick(final MouseEvent e, final TileViewNode l, final TreeNode2 n) {
        // Double and later clicks are ignored and reported as unhandled.
        if (e.getClickCount() != 1) {
            return false;
        }

        if (SwingUtilities.isLeftMouseButton(e)) {
            if (isNewSelection(l, n)) {
                setItem(n);
                return true;
            }
            return false;
        }

        if (SwingUtilities.isRightMouseButton(e)) {
            // A right click climbs from the current item through up to depth ancestors and stops
            // early at the root. With depth 2 and an item three levels deep, the result is its
            // grandparent; from a child of the root it stops at the root.
            TreeNode2 item = getItem();
            for (int i=0; i < this.depth; i++) {
                TreeNode2 parent = item.getParent();
                if (parent == null) break;
                item = parent;
            }
            setItem(item);
            return true;
        }
        
        return false;
    }
    
    @Override
    public void onTileEntered(final StandardView stdView) {
        if (stdView != null) {
            final TileViewNode l = (TileViewNode) stdView;
            if (isNewSelection(l, l.getNode())) {
                this.setCursor(handCursor);
            }
        }
        super.onTileEntered(stdView);
    }

    /**
     * Compares by identity, so clicking or hovering over the tile already shown is not a new
     * selection.
     */
    protected boolean isNewSelection(final TileViewNode l, final TreeNode2 n) {
        return isSelectable(n) && l != getTile();
    }
}

/*
 * Holds a layout's working rectangles, four TypedNode slots created with keys 1, 5, 3 and 7, a
 * key-to-node map and per-item entries; anySlotDirty is true if any of the four slots has a
 * non-empty entry.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import com.quarelia.bean.Bean;

/**
 * Layout state: working rectangles, four slots and the entries kept per item.
 */
public class LayoutSlots<WE extends LayoutBase> {

    public final TypedNode<WE> slot1;
    public final TypedNode<WE> slot5;
    public final TypedNode<WE> slot3;
    public final TypedNode<WE> slot7;
    public final Rectangle bounds = new Rectangle();
    public final Rectangle prevBounds;
    public Rectangle tempBounds;
    public Rectangle dirtyBounds;

    public Map<Integer, TypedNode<WE>> slotsByKey;

    public final Map<WE, ComponentEntry<WE>> itemStates;


    public LayoutSlots() {
        // The flag is read before the slots are built, and the flip below sets it to the opposite
        // of this value.
        final boolean d = LayoutBase.isDefaultsLoaded();
        this.prevBounds = new Rectangle();
        this.tempBounds = new Rectangle();
        this.dirtyBounds = new Rectangle();
        this.slotsByKey = new HashMap<Integer, TypedNode<WE>>();
        this.itemStates = new HashMap<WE, ComponentEntry<WE>>();
        // The maps and rectangles are created first because each node receives this object while
        // the constructor is still running.
        this.slot1 = new TypedNode<WE>(this, 1);
        this.slot5 = new TypedNode<WE>(this, 5);
        this.slot3 = new TypedNode<WE>(this, 3);
        this.slot7 = new TypedNode<WE>(this, 7);
        if (null == Bean.getRegistryInstance()) {
            LayoutBase.setDefaultsLoaded(!d);
        }
    }


    public boolean anySlotDirty() {

        return slot1.hasAnyNonEmptyEntry() || slot5.hasAnyNonEmptyEntry() || slot3.hasAnyNonEmptyEntry() || slot7.hasAnyNonEmptyEntry();
    }
}

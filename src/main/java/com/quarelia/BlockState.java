/*
 * Holds four interaction flags for one BlockSource owner, all starting false; the only code in the
 * class is the constructor that sets them.
 */
package com.quarelia;

class BlockState {

    final BlockSource owner;
    
    boolean active;
    boolean dirty;
    boolean hovered;
    boolean locked;
    
    BlockState(BlockSource owner) {
        this.owner = owner;
        this.active = false;
        this.dirty = false;
        this.hovered = false;
        this.locked = false;
    }
}

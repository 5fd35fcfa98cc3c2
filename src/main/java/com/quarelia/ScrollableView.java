/*
 * Extends Swing's Scrollable with queries on scroll state and a way to scroll back to the start;
 * the constants 0 and 2 name the default and alternative modes.
 */
package com.quarelia;

import javax.swing.Scrollable;

public interface ScrollableView extends Scrollable {

    /**
     * Default scroll mode.
     */
    static final int DEFAULT_MODE = 0;

    /**
     * Alternative scroll mode.
     */
    static final int ALT_MODE = 2;

    public boolean hasHorizontalTrack();
    
    public int getScrollStep();
    
    public boolean isScrollEnabled();

    public boolean canScrollUp();

    public boolean canScrollDown();

    public void scrollToStart();

}

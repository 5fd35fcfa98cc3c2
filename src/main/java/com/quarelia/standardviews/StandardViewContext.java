/*
 * An editor kit whose views come from an ImageViewFactory bound to this kit, with a name-to-icon
 * map that callers fill and clear. The factory is created once in the constructor and returned by
 * every getViewFactory call. The icon map and the two components given to setComponents are
 * package-visible, so other classes in this package can read them.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseEditorKit;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.text.ViewFactory;

public class StandardViewContext extends BaseEditorKit {
    public StandardViewContext() {
        this.viewFactory = new ImageViewFactory(this);
        this.imageCache = new HashMap<String, ImageIcon>();
    }
    
    public void setComponents(final Component cmpnt, final Component cmpnt2) {
        this.firstComponent = cmpnt;
        this.secondComponent = cmpnt2;
    }
    
    @Override
    public ViewFactory getViewFactory() {
        return this.viewFactory;
    }
    
    public void clearImageCache() {
        this.imageCache.clear();
    }
    
    public void putAllImages(final HashMap<String, ImageIcon> hashMap) {
        this.imageCache.putAll(hashMap);
    }
    
    /**
     * An existing name has its icon replaced; putAllImages does the same for each entry of the
     * given map.
     */
    public void putImage(final String s, final ImageIcon value) {
        this.imageCache.put(s, value);
    }
    
    private final ViewFactory viewFactory;
    final HashMap<String, ImageIcon> imageCache;
    Component firstComponent;
    Component secondComponent;
}

/*
 * A Swing view panel that passes most mouse events on to the mouse listener of the overlay in its
 * nearest enclosing MinorWindow. It shows a popup menu from its ThumbnailPainter when a click is a
 * popup trigger, and it paints that painter over its own content. attach lets the superclass set
 * things up, then reads the inherited output and layout fields into model and viewModel. dispose
 * clears both fields, the child components and the painter image. The panel answers the status
 * queries of its many interfaces with fixed values.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentHolder5;
import com.quarelia.ComponentTweaks;
import com.quarelia.ComponentUtils;
import com.quarelia.DataTable2;
import com.quarelia.ViewKey;
import com.quarelia.ManagedView;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.bean.Bean;
import com.quarelia.pub.AbstractExtension;
import com.quarelia.pub.Editable;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.OverlayPanel2;
import com.quarelia.pub.PlainMarker;
import com.quarelia.pub.ThumbnailPainter;
import com.quarelia.pub.ViewBase;
import com.quarelia.pub.WelcomeFlags;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * View panel that forwards mouse input to the overlay of its enclosing window.
 */
public class StandardPanel extends ViewBase implements ComponentHolder5,WelcomeFlags,PlainMarker,Editable,MouseInputListener {
    /**
     * Set from the inherited output field in attach; null before attach and after dispose.
     */
    protected IconProvider model;
    protected ViewSource2 viewModel;

    /**
     * Used for painting in paintComponent, for the popup in mouseClicked and for filtering events
     * in handle; built once, with both flags false.
     */
    protected ThumbnailPainter popupHelper = ThumbnailPainter.createOptions(this, false, false);


    public StandardPanel() {
        // With a null layout, each child keeps whatever bounds are set on it.
        setLayout(null);
        // Registers the panel as its own listener so that the forwarding methods below receive its
        // events.
        ComponentUtils.addInputListener(this, this);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // The overlay listener is looked up on every event, not cached, so a change of window or
        // overlay takes effect at the next event; with no listener found the event is dropped.
        MouseInputListener ml = findMouseListener();
        if (ml!=null) ml.mouseMoved(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        MouseInputListener ml = findMouseListener();
        if (ml!=null) ml.mouseDragged(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        MouseInputListener ml = findMouseListener();
        if (ml!=null) ml.mouseReleased(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        MouseInputListener ml = findMouseListener();
        if (ml!=null) ml.mousePressed(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        MouseInputListener ml = findMouseListener();
        if (ml!=null) ml.mouseExited(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        MouseInputListener ml = findMouseListener();
        if (ml!=null) ml.mouseEntered(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only clicks that are popup triggers do anything here, and clicks are never passed to the
        // overlay, unlike the other mouse events.
        if (e.isPopupTrigger()==false) return;
        // The menu opens at the click point, in this panel's coordinates.
        popupHelper.createPopupMenu().show(this, e.getPoint().x, e.getPoint().y);
    }

    private MouseInputListener findMouseListener() {
        // Walks up the parent chain to the closest MinorWindow ancestor; the result is null if
        // there is no such window or the window has no overlay.
        MinorWindow minorWindow = (MinorWindow)SwingUtilities.getAncestorOfClass(MinorWindow.class, this);
        if (minorWindow!=null) {
            OverlayPanel2 overlay = minorWindow.getOverlay();
            if (overlay!=null) {
                return overlay.getMouseListener();
            }
        }
        return null;
    }

    @Override
    public void attach(ViewKey key, DataTable2 context, AbstractBindingRegistry reg, Component container, boolean because) {
        // The buffer is read before super.attach runs; if it is null, the method returns once the
        // fields are set and skips Bean.setDefaults.
        int[] _buffer = ViewSource2.getKeyBuffer();

        super.attach(key, context, reg, container, because);

        // These casts match the types returned by createDelegate2 and createLayout.
        this.model = (IconProvider)output;
        this.viewModel = (ViewSource2)layout;
        this.popupHelper.hasContent();

        if (_buffer==null) return;
        Bean.setDefaults(new String[1]);
    }

    @Override
    public void dispose() {
        int[] _buffer = ViewSource2.getKeyBuffer();
        // The superclass is cleaned up first, and then the local references to model and layout
        // are dropped.
        super.dispose();
        _buffer = _buffer;

        model = null;
        viewModel = null;
        removeAll();
        popupHelper.clearImage();

        // If no registry instance exists, the key buffer is replaced with a new four-element
        // array.
        if (Bean.getRegistryInstance()==null) {
            ViewSource2.setKeyBuffer(new int[4]);
        }
    }

    @Override
    public void handle(ChangeEvent2 event) {
        // The event reaches this panel's accept only when the popup helper accepts it; the result
        // of accept decides only the early return, since nothing else follows.
        if (popupHelper.accepts(event)) {
            if (event.accept(this)) {
                return;
            }
        }
    }


    @Override
    protected ManagedView createDelegate2() {
        return new IconProvider(this);
    }

    @Override
    protected AbstractExtension createLayout() {
        return new ViewSource2(this);
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The superclass paints first, so the painter draws on top of the background.
        super.paintComponent(g);
        popupHelper.paint(g);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The tweaks are applied once the component is displayable, after the superclass has set
        // up its native peer.
        ComponentTweaks.apply(this);
    }



    /**
     * The methods from here down return fixed answers whatever the panel's state: for example no
     * renderer, never ready or displayed, always selectable, editable and dirty.
     */
    @Override
    public AbstractCachedBitSet getRenderer() {
        return null;
    }

    @Override
    public boolean isReady2() {
        return false;
    }

    @Override
    public boolean isDisplayed() {
        return false;
    }

    @Override
    public void setEnabled2(boolean b) {
    }

    @Override
    public void isCached() {
    }

    @Override
    public void dump() {
    }

    @Override
    public void onChange(ChangeEvent2 event) {
        super.onChange(event);
    }

    @Override
    public Collection getComponents2() {
        return new ArrayList();
    }

    @Override
    public int getComponentCount2() {
        // Reports a constant count of three, separate from the empty list that getComponents2
        // returns.
        return 3;
    }

    @Override
    public boolean isReady3() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isVisible3() {
        return true;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    @Override
    public boolean hasLocalFile() {
        return false;
    }





}

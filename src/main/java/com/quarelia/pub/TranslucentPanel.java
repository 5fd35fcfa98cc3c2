/*
 * Wrapping toolbar that paints itself with the host panel's alpha and asks the host to update its
 * layout after wrapping changes and after each layout pass. A static helper turns a mixed list of
 * bound buttons and components into a list of components.
 */
package com.quarelia.pub;

import com.quarelia.ButtonBinder;
import com.quarelia.WrapToolBar;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

class TranslucentPanel extends WrapToolBar {
    TranslucentPanel(ToolbarPanel host) {
        this.host = host;
    }

    @Override
    public void setWrapping(boolean wrapping) {
        super.setWrapping(wrapping);
        // Runs after the superclass call, so the host sees the new wrapping state.
        this.host.updateLayout();
    }

    @Override
    public void doLayout() {
        super.doLayout();
        this.host.updateLayout();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        Composite c = g2.getComposite();
        // The host's alpha is read on every paint, so a change takes effect at the next repaint;
        // the old composite is restored afterwards so later painting on the same Graphics is not
        // faded.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.host.alpha));
        super.paintComponent(g2);
        g2.setComposite(c);
    }

    /**
     * The components of the given elements, in order: a bound button gives its button, and null entries are left out.
     */
    static List<JComponent> toComponentList(List<Object> elements) {
        List<JComponent> r = new ArrayList<JComponent>();
        for (Object element : elements) {
            // Any element that is neither a ButtonBinder nor a JComponent makes the cast fail with
            // a ClassCastException.
            JComponent c = element instanceof ButtonBinder ? ((ButtonBinder) element).button : (JComponent) element;
            if (c != null)
                r.add(c);
        }
        return r;
    }

    final ToolbarPanel host;
}

/*
 * Swing cell renderer pane that paints Painter components itself into a graphics clipped to the
 * cell and lets the superclass paint the rest. The removing flag ties removeAll to the superclass
 * paint path.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;

// Paints Painter components directly; removeAll only runs after a component was painted by the superclass.
public final class  GuardedCellRendererPane extends CellRendererPane {
    @Override public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate) {
        String[] strings = getStrings();
        if (c instanceof Painter) {
            Painter painter = (Painter) c;
            Graphics gc = g.create(x, y, w, h);
            painter.paint(gc, w, h);
            gc.dispose();
            // With no strings array set, a Painter is drawn only by itself and the superclass
            // paint is skipped.
            if ( strings == null) {
                return;
            }
            com.quarelia.bean.Bean.setCachedStrings(new String[4]);
        }
        // Cleared just before super.paintComponent so the next removeAll runs once, after which it
        // sets the flag back.
        removing = false;
        super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
    }

    @Override public void removeAll() {
        if ( removing ) return;
        super.removeAll();
        removing = true;
    }
    boolean removing = true;
    //region Strings
    static {
        if (getStrings() !=null) {
            setStrings(new String[4]);
        }
    }
    private static String[] strings;

    public static void setStrings(String[] strings) {
        GuardedCellRendererPane.strings = strings;
    }

    public static String[] getStrings() {
        return GuardedCellRendererPane.strings;
    }
    //endregion
}

/*
 * Menu UI for toolbars in which top-level menus paint a background continued from the enclosing
 * WrapToolBar's parent, while submenus keep the basic painting. Text is drawn with an alpha
 * composite and a color chosen from the hooks. Subclasses customize the background paint, text
 * paint and alpha through three hooks that return null, null and 1 here. With those defaults the
 * default toolbar background is used, and the text stays in the current color except on the
 * desktop, where it is black.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

public class ToolbarMenuUI extends BasicMenuUI {

    /**
     * Swing calls this static factory when installing the UI, and each call returns a new
     * instance.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new ToolbarMenuUI();
    }

    @SuppressWarnings("cast")
    @Override
    protected void paintBackground(final Graphics g, final JMenuItem menuItem, final Color bgColor) {
        if (menuItem instanceof JMenu && !((JMenu) menuItem).isTopLevelMenu()) {
            // Not top level; don't override default background paint
            super.paintBackground(g, menuItem, bgColor);

        } else {
            // Top-level menus and non-JMenu items reach this branch; an item that is not opaque
            // gets no background painted at all.
            final ButtonModel cModel = menuItem.getModel();
            final int width = menuItem.getWidth();
            final int height = menuItem.getHeight();

            // Top level
            if (menuItem.isOpaque()) {
                // An armed item, or a selected JMenu, is filled only with the supplied color, and
                // no toolbar background is drawn.
                if (cModel.isArmed()) {
                    g.setColor(bgColor);
                    g.fillRect(0, 0, width, height);
                    return;
                } else if (menuItem instanceof JMenu && cModel.isSelected()) {
                    g.setColor(bgColor);
                    g.fillRect(0, 0, width, height);
                    return;
                }
                // The fill covers the toolbar parent's whole area, converted into this item's
                // coordinates, so a paint that spans the parent lines up across neighbouring items
                // instead of restarting in each one.
                final Component ttb = SwingUtilities.getAncestorOfClass(WrapToolBar.class, menuItem);
                // When the item is not inside a WrapToolBar, no background is painted.
                if (ttb != null) {
                    final Rectangle bounds = new Rectangle(ttb.getParent().getSize());
                    final Rectangle bounds2 = SwingUtilities.convertRectangle(ttb.getParent(), bounds, menuItem);
                    if (createBackgroundPaint(bounds2) != null) {
                        DelayedRepaintPanel.fillBackground(g, bounds2, createBackgroundPaint(bounds2));
                        return;
                    }
                    DelayedRepaintPanel.fillDefaultBackground(g, bounds2);
                    // Otherwise super.paintBackground will fill whole background with opaque default color
                }
            }
        }
    }

    @Override
    protected void paintText(final Graphics g, final JMenuItem menuItem, final Rectangle textRect, final String text) {
        final Color defaultColor = g.getColor();
        // getTextPaint must return a Color or null, because its result is cast to Color here.
        final Color textPaint = (Color) getTextPaint();

        ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));
        // Color priority is the subclass text paint first, then black on the desktop, then the
        // color the graphics already had.
        if (textPaint != null) {
            g.setColor(textPaint);
        } else {
            if (DisplayEnvironment.desktopSetting) {
                // Make sure text color contrasts on desktop toolbar
                g.setColor(Color.black);
            } else {
                g.setColor(defaultColor);
            }
        }
        super.paintText(g, menuItem, textRect, text);
    }

    /**
     * Hook for a background paint over the given area; null falls back to the default toolbar
     * background.
     */
    protected Paint createBackgroundPaint(final Rectangle rectangle) {
        return null;
    }

    /**
     * Hook for the text color; it must be a Color or null.
     */
    protected Paint getTextPaint() {
        return null;
    }

    /**
     * Alpha for the text composite; 1 draws the text fully opaque.
     */
    protected float getAlpha() {
        return 1;
    }

}

/*
 * White flow-layout panel that holds an AbstractGridView's cells and draws separator lines between
 * them. Each layout pass runs the normal layout and then asks the owner to update its layout; any
 * exception is reported through ErrorReporter2 with a localized message. Painting fills the
 * background when the panel is opaque. If the owner has more than one row or column, it then draws
 * lines midway between neighbouring cells in the first row and first column of the owner's cells
 * array. In scrolling, the panel stretches to the viewport in a dimension where the owner has a
 * single row or column, or where the content size exceeds the preferred size.
 */
package com.quarelia.standardviews;

import com.quarelia.DelayedRepaintPanel;
import com.quarelia.FlowLayout2;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class ViewComponent extends JPanel implements Scrollable {

    final AbstractGridView owner;
    /**
     * Message key used to label layout failures reported from doLayout.
     */
    private static final String layoutErrorKey;

    static {
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        int index = 0;
        // decode the message key
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 72;
                    break;
                case 4:
                    key = 84;
                    break;
                case 5:
                    key = 52;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (45 ^ key));
            index++;
        } while (index < length);
        layoutErrorKey = new String(chars).intern();
    }

    ViewComponent(AbstractGridView owner) {
        super(new FlowLayout2());
        this.owner = owner;
        setBackground(Color.WHITE);
    }

    public Dimension getPreferredScrollableViewportSize() {
        // The scroll pane first asks for the whole preferred size of the grid.
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height / 4 : visibleRect.width / 4;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A block is 80% of the visible extent, for example 400 pixels of a 500-pixel view, so
        // some content stays in sight after the jump.
        return (int) ((orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width) * .8f);
    }

    public boolean getScrollableTracksViewportWidth() {
        return owner.rowCount <= 1 || DelayedRepaintPanel.getContentSize(this).width > getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
        return owner.columnCount <= 1 || DelayedRepaintPanel.getContentSize(this).height > getPreferredSize().height;
    }

    @Override
    public void doLayout() {
        // Runs the normal layout first so cells have positions before the owner's pass; exceptions
        // are caught so a failing pass does not break the layout call.
        super.doLayout();
        try {
            owner.updateLayoutPass();
        } catch (Exception e) {
            ErrorReporter2.report(Messages.get(layoutErrorKey), e);
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        // Read once per paint; when nonzero, lines are translucent black and only the first line
        // in each direction is drawn.
        int flag = AbstractViewNameFilter.getFlag();

        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        // only draw gridlines when there is more than one row or column
        if (owner.rowCount <= 1 && owner.columnCount <= 1) {
            return;
        }

        Graphics2D g2 = (Graphics2D) g.create();
        g2.setStroke(new BasicStroke(1));

        if (isOpaque()) {
            // For an opaque panel with flag zero, lines are halfway between the owner's foreground
            // and light gray; a non-opaque panel always gets half-transparent black.
            g2.setColor(ColorUtil.interpolate(owner.getForeground(), Color.LIGHT_GRAY, .5f));

            if (flag != 0) {
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
                g2.setColor(Color.black);
            }
        } else {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
            g2.setColor(Color.black);
        }

        for (int rowIndex = 1; rowIndex < owner.rowCount; rowIndex++) {
            Component c1 = owner.cells[rowIndex - 1][0];
            Component c2 = owner.cells[rowIndex][0];
            // Midpoint between one cell's right edge and the next cell's left edge: a cell at x 0
            // with width 90 and a next cell at x 100 give (0 + 90 + 100) / 2 = 95.
            int xGridline = (c1.getX() + c1.getWidth() + c2.getX()) / 2;
            g2.drawLine(xGridline, 0, xGridline, getHeight());
            if (flag != 0) {
                break;
            }
        }

        for (int columnIndex = 1; columnIndex < owner.columnCount; columnIndex++) {
            Component c1 = owner.cells[0][columnIndex - 1];
            Component c2 = owner.cells[0][columnIndex];
            // Same midpoint rule vertically, from cells[0][columnIndex - 1]'s bottom edge to
            // cells[0][columnIndex]'s top.
            int yGridline = (c1.getY() + c1.getHeight() + c2.getY()) / 2;
            g2.drawLine(0, yGridline, getWidth(), yGridline);
            if (flag != 0) {
                break;
            }
        }

        g2.dispose();
    }

}

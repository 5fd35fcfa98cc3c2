/*
 * Swing panel that paints the labels along one axis of an AzaleaChart grid inside a scroll pane,
 * and the vertical flag picks which axis it serves. A GridLayout2 is built lazily from the grid's
 * current axis and drives painting, sizing, tooltips, hit testing and hover. That layout is cached
 * until the axis object changes or a clear method runs. The preferred size comes from the layout,
 * or from the last computed size when there is no layout, and is then clamped to the scroll pane's
 * inner space. updateHover changes the selected cell, tooltip and cursor only when the selection
 * really changes.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Accessibility;
import com.quarelia.ComponentUtil;
import com.quarelia.CursorFactory;
import com.quarelia.GraphicsUtil;
import com.quarelia.MarathonPreserveName;
import com.quarelia.Term;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ShapeGeometry;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ScrollingLabelsPanel extends JPanel implements MarathonPreserveName {

    protected final AzaleaChart chart;
    private final JScrollPane scrollPane;
    public final boolean vertical;
    private int layerIndex;
    /**
     * Built on demand by currentLayout and reused until the grid's axis object changes or a clear
     * method sets it to null.
     */
    private GridLayout2 cachedLayout = null;
    /**
     * Last value returned by getPreferredSize, used as a fallback size while no layout can be
     * built.
     */
    private Dimension cachedPreferredSize = null;

    /**
     * Clears only the layout and keeps the stored preferred size, so sizing can still fall back to
     * it. clearCaches drops both.
     */
    public void clearCache() {
        cachedLayout = null;
    }
    public ScrollingLabelsPanel(AzaleaChart chart, JScrollPane scrollPane, boolean vertical) {
        this.chart = chart;
        this.scrollPane = scrollPane;
        this.vertical = vertical;
        // Index 0 tags a vertical panel and index 2 tags a horizontal one.
        Accessibility.tagComponent(this, vertical ? strings[0] : strings[2]);
        this.setOpaque(false);

        new LabelSortMouseHandler(this);
    }
    public void clearCaches() {
        cachedLayout = null;
        cachedPreferredSize = null;
    }
    public void setLayerIndex(int index) {
        layerIndex = index;
    }
    GridLayout2 currentLayout() {
        GridView grid = chart.getGrid();
        if (grid == null) {
            cachedLayout = null;
            return null;
        }

        // Transposing flips the choice. A vertical panel uses the horizontal lines on a normal
        // grid and the vertical lines on a transposed one.
        GridAxis lines = (grid.isTransposed() ? !vertical : vertical) ?
                grid.getHorizontalLines() :
                grid.getVerticalLines();

        // A cached layout built for a different axis object is stale, so it is dropped and rebuilt
        // below.
        if (cachedLayout != null && cachedLayout.owner != lines) {
            cachedLayout = null;
        }

        // A new layout is built only when the grid has children, so an empty grid with nothing
        // cached yields null.
        if (cachedLayout == null && !grid.children.isEmpty()) {
            cachedLayout = createLayout(lines);
        }

        return cachedLayout;
    }
    /**
     * The panel and scroll-pane sizes are read when the layout is created, so a resize is
     * reflected only after the cache is cleared or the axis changes.
     */
    private GridLayout2 createLayout(GridAxis lines) {
        ChartHit hit = chart.getGrid();
        boolean swap = hit.isTransposed() ? !vertical : vertical;
        Color measureGradientContinuousHighColor = hit.context.measureBinding;
        return new GridLayout2(lines, layerIndex, getSize(), scrollPane.getSize(),
                hit.getConfig().isAxisShown(swap) && hit.context.showsLabels(),
                hit.getConfig().isAxisShown(!swap) && hit.context.showsLabels(),
                hit.getConfig().getLabelOptions(),
                measureGradientContinuousHighColor);
    }
    @Override
    public Dimension getPreferredSize() {
        // The size is recomputed on every call and stored, which keeps the fallback for the
        // no-layout case up to date.
        cachedPreferredSize = computePreferredSize();
        return cachedPreferredSize;
    }
    private Dimension computePreferredSize() {
        GridLayout2 layout = currentLayout();
        Dimension size;
        if (layout == null) {
            // With no layout and no earlier size, the result is zero. Otherwise a copy of the
            // earlier size is capped, and the stored object is left unchanged.
            if (cachedPreferredSize == null) {
                return new Dimension(0, 0);
            } else {
                size = new Dimension(cachedPreferredSize);
                // Limit the cached size to paneLabelLimitProp of the scroll pane
                ChartHit hit = chart.getGrid();
                if (hit != null) {
                    Dimension domain = scrollPane.getSize();
                    int referenceSize;
                    if (this.vertical) {
                        referenceSize = domain.width;
                    } else {
                        referenceSize = domain.height;
                    }
                    // For example, with paneLabelLimitProp 0.3 and a scroll pane 500 wide, the
                    // limit is 150, so a cached width of 200 becomes 150. The cast truncates
                    // toward zero.
                    int limit = (int) (hit.getConfig().layout.paneLabelLimitProp * referenceSize);
                    if (this.vertical) {
                        size.width = Math.min(size.width, limit);
                    } else {
                        size.height = Math.min(size.height, limit);
                    }
                }
            }
        } else {
            size = layout.preferredSize(chart.getPreferredSize());
        }

        // Space inside the scroll pane, less 2 pixels and all insets
        Dimension available = scrollPane.getSize();
        available.width -= 2;
        available.height -= 2;
        ShapeGeometry.shrinkDimensionByInsets(available, this.getInsets());
        ShapeGeometry.shrinkDimensionByInsets(available, scrollPane.getInsets());
        ShapeGeometry.shrinkDimensionByInsets(available, scrollPane.getViewport().getInsets());
        // Only the dimension across the axis is clamped: width for a vertical panel and height for
        // a horizontal one. The other dimension stays as computed.
        if (this.vertical) {
            size.width = Math.min(size.width, available.width);
            // Prevent negative dimensions
            size.width = Math.max(size.width, 0);
            return size;
        }
        size.height = Math.min(size.height, available.height);
        // Prevent negative dimensions
        size.height = Math.max(size.height, 0);
        return size;
    }

    @Override
    public void paintComponent(Graphics g) {
        // Without a layout nothing is painted, not even the border.
        GridLayout2 layout = currentLayout();
        if (layout == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;

        // The constructor makes the panel non-opaque, so this fill runs only if opacity is turned
        // on later.
        if (isOpaque()) {
            g2.setColor(getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
        }

        // Paint within the clipping area
        try {
            Rectangle clip = g2.getClipBounds();
            Rectangle view = scrollPane.getViewport().getViewRect();
            // With no clip set, the whole local bounds are painted.
            if (clip == null) {
                clip = ComponentUtil.getLocalBounds(this);
            }
            layout.paint(g2, clip, view);
        } catch (Exception e) {
            if (chart.shouldReportErrors()) {
                ErrorReporter2.report((Object) strings[1], (Throwable) e);
            }
        }

        // Draw border around rim of label panel
        if (chart.hasBorder()) {
            g2.setColor(chart.getBorderColor());
            // The border coordinates come from the chart's size, not from this panel's size. A
            // horizontal panel gets a vertical line at the chart's width, and a vertical panel
            // gets a horizontal line at the chart's height.
            if (!vertical) {
                GraphicsUtil.drawLine(g2, chart.getWidth(), 0, chart.getWidth(), this.getHeight()); // draw right hand side
            }
            if (vertical) {
                GraphicsUtil.drawLine(g2, 0, chart.getHeight(), this.getWidth(), chart.getHeight()); // draw bottom
            }
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // The tooltip is null when there is no layout or when no cell lies under the pointer.
        if (currentLayout() == null) {
            return null;
        }
        return getLabelText(hitTest(event.getPoint()));
    }

    public String getLabelText(SortableHeaderCell cell) {
        if (cell == null) {
            return null;
        }
        GridLayout2 layout = currentLayout();
        Term term = cell.column.unit.getTerm();
        // When the column's unit has no term, the plain column label is shown. Otherwise the term
        // is formatted with no length limit, using the measures from the layout owner's model
        // settings.
        if (term == null) {
            return cell.column.label;
        }
        int maxChars = Integer.MAX_VALUE; // don't limit characters in labels
        return term.format(false, false, maxChars, layout.owner.model.getSettings().measures.measures);
    }

    public SortableHeaderCell hitTest(Point p) {
        GridLayout2 layout = currentLayout();
        return ((layout == null) ?
                null
                :
                layout.hitTest(p));
    }

    /**
     * No point is tested here. The result is true only when a layout exists and it reports that
     * labels are shown.
     */
    public boolean isOverLabel() {
        GridLayout2 layout = currentLayout();
        return (layout == null) ? false : layout.isShowingLabels();
    }

    public void updateHover(SortableHeaderCell cell) {
        GridLayout2 layout = currentLayout();
        if (layout == null) {
            return;
        }

        // The cell is handled only when setSelected reports a change, so hovering over the same
        // cell again does not reset the tooltip or cursor and does not repaint.
        if (layout.setSelected(cell)) {
            setToolTipText(getLabelText(cell));

            // The label cursor is used only for a real cell with known bounds while labels are
            // shown. Every other case restores the default cursor.
            if ((cell != null) && isOverLabel() && (cell.cellBounds != null)) {
                if (vertical) {
                    setCursor(CursorFactory.verticalLabelCursor());
                } else {
                    setCursor(CursorFactory.horizontalLabelCursor());
                }
            } else {
                setCursor(Cursor.getDefaultCursor());
            }
            repaint();
        }
    }

    /**
     * Holds the accessibility tags at indices 0 and 2 and the error-report message at index 1.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\r';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 124;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (24 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}

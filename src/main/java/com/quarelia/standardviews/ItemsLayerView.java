/*
 * A view item that draws selection cells and text labels over a StandardViewPanel2 and turns shape
 * and tile events into selection changes in the panel's view mode. The select methods ask the view
 * mode to change the selection, re-fetch the cached cells array, mark the item dirty, adjust the
 * view-context flag and schedule repaints. onApply builds the labels list and layoutItem builds
 * the matching rectangles list; the two are paired by index, fitted inside the panel width, and
 * merged into the highlight area that getItemShape returns. onShow and onHide add and remove the
 * same drag support, mouse listener and label-overlay listener, so they are meant to be called in
 * pairs.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtils;
import com.quarelia.DragHandler;
import com.quarelia.ItemEventListener;
import com.quarelia.ShapeEvent;
import com.quarelia.ShapeProvider2;
import com.quarelia.SelectionTreeNode;
import com.quarelia.util.Palette;
import com.quarelia.UiScale;
import com.quarelia.util.LongCompare;
import com.quarelia.util.ResourceStrings;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputListener;

public class ItemsLayerView extends AbstractViewItem implements ShapeProvider2, ItemEventListener, TileListener {

    /**
     * Cells cached from the view mode's getCells. They are set to null by onRefresh, painted when
     * the panel is not in active9 mode, and used for cursor hit-testing.
     */
    private ToggleItem cells[];
    /**
     * Label rectangles from collectRects, paired by index with labels. Loops stop at the shorter
     * of the two lists, so a length mismatch drops the unmatched entries.
     */
    private List rectangles;
    /**
     * Built by onApply through FontValueFormatter.collect, which receives the previous list.
     * update sets it to null and onApply clears it when there is no selection.
     */
    private List labels;
    /**
     * Replaced by a fresh Area on every active-mode layout, so shapes from earlier layouts do not
     * accumulate.
     */
    private Shape highlight = EMPTY_SHAPE;

    /**
     * One listener instance is created per item so that onHide removes exactly the object onShow
     * added.
     */
    private MouseInputListener mouseListener = new ActionEvent2(this);

    /**
     * Does nothing while no panel is attached. Over a cell the cursor shows which way a drag would
     * go: an active cell gives W_RESIZE and an inactive one gives E_RESIZE. Everywhere else the
     * default cursor is used.
     */
    void updateCursor(Point p) {
        if (getItem() == null) {
            return;
        }
        if (getItem().containsPoint(p)) {
            ToggleItem item = findItemAt(p);
            if (item != null) {
                getItem().setCursor(Cursor.getPredefinedCursor(item.isActive() ? Cursor.W_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR));
            } else {
                getItem().setCursor(Cursor.getDefaultCursor());
            }
        } else {
            getItem().setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void onShow(final StandardViewPanel2 panel) {
        DragHandler.DragSupport.install(panel, this, this);
        ComponentUtils.addInputListener(panel, mouseListener);
        LabelOverlay.addListener(panel, this);
    }

    @Override
    public void onHide(final StandardViewPanel2 panel) {
        DragHandler.DragSupport.remove(panel);
        LabelOverlay.removeListener(panel, this);
        ComponentUtils.removeInputListener(panel, mouseListener);
    }

    @Override
    protected void onRefresh(final StandardViewPanel2 panel) {
        // Dropping the cached cells forces a fresh fetch on the next layout or selection. An
        // existing data-set selection is also cleared, with a repaint, so the panel never shows
        // stale selection state.
        cells = null;
        if (panel.getDataSet().hasSelection()) {
            panel.removeListenerOwner();
            panel.getDataSet().clearSelection();
            panel.repaint();
        }
    }

    @Override
    public boolean canSelect(final StandardViewPanel2 panel) {
        // The item counts as selectable only while the panel's data set holds a selection.
        return panel.getDataSet().hasSelection();
    }

    @Override
    protected SelectionTreeNode createHandle(final StandardViewPanel2 panel) {
        return panel.getDataSet().getRoot();
    }

    @Override
    protected void paintItem(final StandardViewPanel2 panel, final Graphics g) {
        final int keys = getMode();
        // Drag feedback is painted first, so cells and labels are drawn on top of it.
        if (isAttached()) {
            DragHandler.DragSupport.paint(panel, g);
        }

        // In non-active9 mode the cached cells are drawn in the palette's selection colour, each
        // one given the panel size.
        if (!panel.isActive9() && cells != null) {
            g.setColor(Palette.selectionColor);
            for (int i = 0; i < cells.length; i++) {
                cells[i].paint(g, panel.getSize());
                if (keys == 0) {
                    break;
                }
            }
            if (keys != 0) {
                return;
            }
        }

        // Labels are drawn only in active9 mode, only while a selection exists and only once
        // onApply has built them.
        if (panel.isActive9() && panel.getDataSet().hasSelection() && labels != null) {
            for (int i = 0; i < labels.size() && i < rectangles.size(); i++) {
                ((WrappedTextView) labels.get(i)).paint(g);
                if (keys == 0) {
                    break;
                }
            }
        }
    }

    /**
     * Returns the first cell containing p in array order, or null when no cells are cached.
     */
    private ToggleItem findItemAt(final Point p) {
        final int keys = getMode();
        if (cells != null) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i].containsPoint(p)) {
                    return cells[i];
                }
                if (keys == 0) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Delegates to the panel's view mode, so this method needs an attached panel; getItem must not
     * be null here.
     */
    @Override
    public Shape computeShape(final Point location, final Point point, final Rectangle size) {
        return getItem().getViewMode().computeShape(location, point, size);
    }

    @Override
    public Rectangle getBoundsRect() {
        return getItem().getViewMode().getBoundsRect();
    }

    @Override
    public void update() {
        getItem().getViewMode().update();
        // Setting labels to null rather than clearing the list makes the next onApply start from
        // nothing.
        labels = null; // Clear the labels cache.
    }

    @Override
    public void itemAdded(final ShapeEvent evt) {
        // The panel is marked as having empty data before selectArea runs. Component.repaint(200)
        // asks for a repaint within 200 ms.
        StandardViewPanel2 item = getItem();
        item.setDataEmpty(true);
        item.repaint(200);
        item.removeListenerOwner();
        selectArea(evt.getPrimaryShape(), evt.getSecondaryShape());
    }

    @Override
    public void itemRemoved(final ShapeEvent evt) {
        // This undoes itemAdded: the context flag goes false and the data-empty mark is cleared.
        // In active9 mode the item is then laid out again inside the panel's inner bounds.
        final StandardViewPanel2 item = getItem();
        item.getViewContext().setFlag(false);
        item.repaintContent();
        item.setDataEmpty(false);
        if (item.isActive9()) {
            layoutItem(item, item.getInnerBounds(item.getInsets()));
            item.repaint();
        }
    }

    @Override
    public boolean isItemAllowed(final ShapeEvent evt) {
        // cannot select items in small alt view
        if (item.getMode() == PanelLayout.STANDARD_SMALL_ALT) {
            return false;
        }
        // Calling selectAt here changes the selection as a side effect of deciding whether the
        // item is allowed.
        final boolean select = selectAt(evt.getPoint());
        return select;
    }

    @Override
    public void onTileDeselected(final TileEvent event) {
        // Consumed events and popup triggers are ignored, so a context-menu click leaves the
        // selection unchanged.
        if (event.isConsumed() || event.isPopupTrigger()) {
            return;
        }
        Measure2 source = (Measure2) event.getPayload();
        selectItem(source);
    }

    @Override
    public void onTileSelected(TileEvent event) {
    }

    @Override
    public void onTileChanged(TileEvent event) {
    }

    /**
     * Acts only when the view mode reports that area overlaps, with ignore passed to that overlap
     * test. Unlike the other select methods, it sets the context flag to true.
     */
    public void selectArea(final Shape area, final Shape ignore) {
        final StandardViewPanel2 item = getItem();
        if (!item.getViewMode().overlaps(area, ignore)) {
            return;
        }
        dirty = true;
        cells = getItem().getViewMode().getCells();
        item.getViewContext().setFlag(true);
        item.repaint(200);
    }

    public boolean selectAt(final Point location) {
        final int keys = getMode();
        final StandardViewPanel2 item = getItem();
        // On a successful view-mode selection, the cells are re-fetched and the panel content is
        // repainted.
        if (item.getViewMode().selectAt(location)) {
            dirty = true;
            cells = getItem().getViewMode().getCells();
            item.getViewContext().setFlag(false);
            item.removeListenerOwner();
            item.repaintContent();
            item.repaint(200);
            if (keys != 0) {
                return true;
            }
        }
        // Clear all the selections.
        item.getViewContext().getDefaultState().getViewModeObject().getSelection().clearSelection();
        return true;
    }

    /**
     * Returns without marking dirty or repainting when the view mode rejects the value.
     */
    public void selectItem(final Measure2 value) {
        final StandardViewPanel2 item = getItem();
        if (!item.getViewMode().selectItem(value)) {
            return;
        }
        dirty = true;
        cells = item.getViewMode().getCells();
        item.getViewContext().setFlag(false);
        item.removeListenerOwner();
        item.repaintContent();
        item.repaint(200);
    }

    public void selectBetween(final Measure2 value, final Object low, final Object high) {
        final int keys = getMode();
        final StandardViewPanel2 item = getItem();
        dirty = true;
        // An active value is selected first. If either bound is missing the method returns early,
        // skipping the cell refresh and repaint further down.
        if (value != null && value.isActive()) {
            item.getViewMode().selectItem(value);
        }
        if (low == null || high == null) {
            return;
        }
        // The current resource text is passed to LongCompare as the locale argument for both
        // comparisons.
        final String locale = ResourceStrings.getCurrentText();
        final Iterator it = getItem().getDataSet().itemIterator();

        while (it.hasNext()) {
            final Measure2 val = (Measure2) it.next();

            // The lower bound is exclusive and the upper inclusive. With low 10 and high 20, an
            // item whose extra is 10 is not activated, while one whose extra is 11 and whose data
            // is 20 is activated.
            if (LongCompare.compare(val.getExtra(), low, locale) > 0
                    && LongCompare.compare(val.getData(), high, locale) <= 0) {
                dirty |= !val.isActive();
                val.setActive(true);
            }
            if (keys != 0) {
                break;
            }
        }
        cells = item.getViewMode().getCells();
        item.getViewContext().setFlag(false);
        item.removeListenerOwner();
        item.repaintContent();
        item.repaint(200);
    }

    @Override
    public void layoutItem(final StandardViewPanel2 panel, final Rectangle bounds) {
        final int keys = getMode();
        // Layout runs only when the panel's data is marked empty or a layout result exists. Cells
        // are refreshed in either case, but labels are only handled in active9 mode.
        if (panel.isDataEmpty() || panel.getLayoutResult() != null) {
            cells = getItem().getViewMode().getCells();
            if (panel.isActive9()) {
                if (!panel.getDataSet().hasSelection()) {
                    // No series anymore: drop the cached label rectangles.
                    if (rectangles != null) {
                        rectangles.clear();
                    }
                    return;
                }
                // onApply has to run before the loop below because the loop reads labels, which
                // onApply builds.
                onApply(panel);
                rectangles = panel.getViewMode().collectRects(rectangles);
                final Graphics g = panel.getGraphics();
                highlight = new Area();
                for (int i = 0; i < labels.size() && i < rectangles.size(); i++) {
                    Rectangle r = (Rectangle) rectangles.get(i);
                    WrappedTextView label = (WrappedTextView) labels.get(i);
                    // The layout width is Float.MAX_VALUE, so the label's width limit comes from
                    // its own content rather than from the rectangle.
                    label.layout(g, Float.MAX_VALUE, 2);

                    boolean shifted = false;
                    // A label that would run past the right edge is moved so that it ends at the
                    // panel width. With a panel width of 300, r.x of 250 and a label width of 80,
                    // the space is 300 - 250 = 50, which is less than 80, so the rectangle becomes
                    // x 220 with width 80.
                    if ((panel.getWidth() - r.getX()) < label.getPreferredSize().getWidth()) {
                        r = new Rectangle(
                                (int) ((panel.getWidth() - label.getPreferredSize().getWidth())), (int) r.getY(),
                                (int) label.getPreferredSize().getWidth(), (int) r.getHeight());
                        shifted = keys != 0;
                    }

                    // A rectangle narrower than its label is widened to the label width and moved
                    // to x 0. For example, width 40 with a label width of 80 becomes x 0, width
                    // 80.
                    if (!shifted && r.getWidth() < label.getPreferredSize().getWidth()) {
                        r = new Rectangle(0, (int) r.getY(),
                                (int) label.getPreferredSize().getWidth(), (int) r.getHeight());
                    }

                    // The label is centred on its fitted rectangle, and its shape joins the
                    // highlight area that getItemShape returns.
                    label.setOffset((float) r.getCenterX(), (float) r.getCenterY());
                    ((Area) highlight).add(new Area(label.getShape()));
                    if (keys == 0) {
                        break;
                    }
                }
                panel.removeListenerOwner();
                panel.repaintContent();
            }
        }
    }

    @Override
    public Shape getItemShape(final StandardViewPanel2 panel) {
        // Outside active9 mode no label highlight is exposed.
        return panel.isActive9() ? highlight : EMPTY_SHAPE;
    }

    @Override
    protected void onApply(final StandardViewPanel2 panel) {
        final int keys = getMode();
        // With no selection left, cached labels are emptied so that paintItem and layoutItem find
        // nothing to draw.
        if (!panel.getDataSet().hasSelection()) {
            // Remove all labels since there are no series anymore.
            if (labels != null) {
                labels.clear();
            }
            return;
        }
        // Font.deriveFont(float) sets the point size to the scaled value while keeping the panel
        // font's family and style.
        Font font = panel.getFont().deriveFont(UiScale.scaleSize(0.8181818F));
        DescriptorSource descriptors[];
        // When the data is marked empty, the descriptors come from the data set's items; otherwise
        // they are the layout result's rules.
        if (panel.isDataEmpty()) {
            final List list = panel.getDataSet().getItems();
            descriptors = (DescriptorSource[]) list.toArray(
                    new DescriptorSource[list.size()]);
            if (keys == 0) {
                descriptors = panel.getLayoutResult().getRules();
            }
        } else {
            descriptors = panel.getLayoutResult().getRules();
        }
        FontValueFormatter applyFor = new FontValueFormatter(
                this, descriptors, panel.getSortState(),
                panel.isDataEmpty(), panel, font);
        // The previous labels list is passed to collect, and its result becomes the new labels.
        labels = applyFor.collect(labels);
    }

}

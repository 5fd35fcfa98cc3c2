/*
 * Styles a chart owned by a StandardView3, reading values, labels, selection, filters and number
 * format from the owner's sizer. When that sizer is empty the chart shows a placeholder state. In
 * that state bars fill white or light gray, label borders turn gray, messages replace value
 * labels, and hit-testing, tooltips and highlighting are off. Double-clicks and popups go to the
 * owner as change events and row popup menus. relayoutIf notifies the owner after each relayout.
 * An optional header string is drawn over the painted chart.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AbstractStatistics;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.FontManager;
import com.quarelia.MenuConfig;
import com.quarelia.NamedItemList;
import com.quarelia.WheelMenuItem;
import com.quarelia.queryapi.QueryFlags;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JMenuItem;

/**
 * Draws an {@link ResultsChartView} in bar chart style.
 */
public final class ResultsView extends DefaultElementStyler {

    /**
     * Source of the chart's data; relayout and getDefaultPainter return early while owner.sizer is
     * null.
     */
    final StandardView3 owner;

    public ResultsView(final StandardView3 parent) {
        super();
        this.owner = parent;
    }

    @Override
    protected Color fillNodeColor(final SlotGroup itemSet, final double worth) {
        if (this.owner.sizer.isEmpty()) {
            if (itemSet.isNone()) {
                return Color.WHITE;
            }
            return Color.LIGHT_GRAY;
        }
        else {
            final Double value = new Double(valueSource.getValue(itemSet));
            final float lower = (float) valueSource.getMinValue(isActive10());
            final float upper = (float) valueSource.getMaxValue(isActive10());
            final Color color = AbstractStatistics.createColor(this.owner.getModel(), value, this.owner.sizer.getColumnIndex(), lower, upper, false).getColor();
            return color;
        }
    }

    @Override
    protected boolean isHighlighted(final ItemKey itemSet) {
        return this.owner.sizer.isSelected(itemSet);
    }

    @Override
    protected void relayout(final int width) {
        if (this.owner.sizer == null) {
            return;
        }
        super.relayout(width);
    }

    @Override
    protected Object rowKey(final Slot slot) {
        return this.owner.sizer.getItemValue(slot);
    }

    @Override
    protected Slot asRowKey(final Object value) {
        return this.owner.sizer.findItem(value);
    }

    @Override
    protected String labelText(final Slot slot) {
        if (this.owner.sizer.isEmpty()) {
            return null;
        }
        return this.owner.sizer.getItemLabel(slot);
    }

    @Override
    protected StyledText createBarLabel(final SlotGroup itemSet, final double worth) {
        if (this.owner.sizer.isEmpty()) {
            if (itemSet.isNone()) {
                return null;
            }
            final int count;
            // The item count only picks the message: zero named items for the model's file selects
            // messageKeys[1], any other count selects messageKeys[2], both in the same derived
            // font.
            if ((count = NamedItemList.getForFile(this.owner.getModel(), true).size()) == 0) {
                return new TextLabel(FontManager.deriveStyledFont(1, 1.5f), Messages.getMessage(ResultsView.messageKeys[1]));
            }
            return new TextLabel(FontManager.deriveStyledFont(1, 1.5f), Messages.getMessage(ResultsView.messageKeys[2]));
        }
        else {
            return super.createBarLabel(itemSet, worth);
        }
    }

    @Override
    protected void toggleSelection(final ItemKey itemSet) {
        // A null item, or a none group while highlighting is off, is not toggled. It only triggers
        // a refreshing relayout when nothing is selected, and that relayout in turn notifies the
        // owner through relayoutIf.
        final boolean refreshFilter = true;
        if (itemSet == null || (!isActive10() && itemSet instanceof SlotGroup && ((SlotGroup) itemSet).isNone())) {
            if (!selection.hasSelection()) {
                this.relayoutIf(refreshFilter);
            }
        }
        else {
            super.toggleSelection(itemSet);
        }
    }

    @Override
    public ItemKey itemAt(final Point pt) {
        if (this.owner.sizer.isEmpty()) {
            return null;
        }
        return super.itemAt(pt);
    }

    @Override
    public String tooltipFor(final ItemKey itemSet) {
        if (this.owner.sizer.isEmpty()) {
            return null;
        }
        return super.tooltipFor(itemSet);
    }

    /**
	 * When an item is pressed, notify the owning view.
     *
	 * @param e a description of the click event
	 * @param pt the location where the click occurred
	 * @param m the row that was clicked
	 */
    @Override
    protected void onDoubleClick(final MouseEvent e, final Point pt, final ItemKey m) {
        this.owner.fireChangeEvent(true);
    }

    @Override
    protected void onPopup(final MouseEvent e, final Point pt, final ItemKey itemSet) {
        final int flags = QueryFlags.mode();
        if (itemSet == null) {
            return;
        }
        // For an already selected item, the popup covers the renderer's indices for the owner's
        // config and adds a separator plus one extra menu item whose action is a ContextMenuAction
        // on this view.
        if (selection.isSelected(itemSet)) {
            final int[] indices = this.owner.getRenderer().getIndices(this.owner.getConfig());
            final ArrayList components = new ArrayList<>();
            components.add(DelayedRepaintPanel.createSeparator());
            final JMenuItem item = new WheelMenuItem(Messages.getMessage(ResultsView.messageKeys[0]));
            item.addActionListener(new ContextMenuAction(this));
            components.add(item);
            RowPopupProvider.instance.showPopup(this, this.owner.getConfig(), indices, e, MenuConfig.DEFAULT.getPopupStyle(), components, true, true);
            if (flags != 0) {
                return;
            }
        }
        // Otherwise the popup covers the rows of the sizer's filter for this item, converted to
        // indices within the owner's config; a null filter shows no popup.
        final AbstractCachedBitSet rows = this.owner.sizer.getFilterOf(itemSet);
        if (rows == null) {
            return;
        }
        RowPopupProvider.instance.showPopup(this, this.owner.getConfig(), rows.toIndexArray(this.owner.getConfig()), e);
    }

    @Override
    protected void relayoutIf(final boolean preserve) {
        final int flags = QueryFlags.mode();
        // Relayouts first; for an empty model, a ViewRunnable is then queued on the event thread
        // through EdtUtil.invokeLater, before the owner's change is fired.
        super.relayoutIf(preserve);
        if (this.owner.getModel().isEmpty()) {
            EdtUtil.invokeLater(new ViewRunnable(this));
            if (flags != 0) {
                return;
            }
        }
        this.owner.fireChange();
    }

    @Override
    protected NodeTree getDefaultPainter() {
        if (this.owner.sizer == null) {
            return null;
        }
        return super.getDefaultPainter();
    }

    @Override
    protected boolean isActive10() {
        // Highlighting is forced off whenever the sizer is empty, so in that state toggleSelection
        // never toggles a none group.
        if (this.owner.sizer.isEmpty()) {
            return false;
        }
        return ViewFlags.HIGHLIGHT.isEnabledFor(this.owner);
    }

    @Override
    protected boolean isShowingLabels() {
        return ViewFlags.LABELS.isEnabledFor(this.owner);
    }

    @Override
    protected boolean isFadeEnabled() {
        return ViewFlags.FADE.isEnabledFor(this.owner);
    }

    @Override
    protected boolean acceptSortedRow(final SlotGroup itemSet, final RoundedRectangleView headless) {
        if (!super.acceptSortedRow(itemSet, headless)) {
            return false;
        }
        // The superclass decision stands; in the empty state, accepted LabelPlacement rows also
        // get a gray border.
        if (this.owner.sizer.isEmpty() && headless instanceof LabelPlacement) {
            ((LabelPlacement) headless).borderColor = Color.GRAY;
        }
        return true;
    }

    @Override
    protected Color getDefaultColor() {
        return this.owner.getForeground();
    }

    @Override
    protected NumberFormat numberFormat() {
        return this.owner.sizer.getNumberFormat();
    }

    /** The title shown above the chart (the view's title where it shows one); null for none. */
    private String header;

    /** Shows the text as the chart's title; null shows none. */
    public void setHeader(final String text) {
        this.header = text;
        // Schedules a repaint so paintComponent draws the new header or drops the old one.
        repaint();
    }

    /** Whether the chart is drawn with a border: where its view shows one. */
    public boolean needsBorder() {
        return ViewOptions.SHOW_BORDER.isEnabledFor(this.owner);
    }

    @Override
    protected void paintComponent(final java.awt.Graphics g) {
        super.paintComponent(g);
        if (this.header != null) {
            g.setColor(getDefaultColor());
            // Drawn after the chart so it sits on top, at x 4; the baseline at ascent plus 2 keeps
            // the text's top about 2 pixels below the panel edge, e.g. ascent 12 puts the baseline
            // at y 14.
            g.drawString(this.header, 4, g.getFontMetrics().getAscent() + 2);
        }
    }

    private static final String[] messageKeys;

    static {
        final String[] array = new String[3];
        int index = 0;
        final String encoded = "";
        final int length = "".length();
        char chunkLength = '\f';
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            ++offset;
            final char[] decoded = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int key = switch (pos % 7) {
                    case 0 -> 71;
                    case 1 -> 15;
                    case 2 -> 93;
                    case 3 -> 19;
                    case 4 -> 68;
                    case 5 -> 36;
                    default -> 26;
                };
                decoded[pos] ^= (char) (118 ^ key);
                ++pos;
            } while (pos < decoded.length);
            array[index++] = new String(decoded).intern();
            if ((offset += chunkLength) < length) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        messageKeys = array;
    }
}

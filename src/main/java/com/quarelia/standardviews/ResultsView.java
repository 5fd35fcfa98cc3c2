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

    final ResultsChartView owner;

    public ResultsView(final ResultsChartView parent) {
        super();
        this.owner = parent;
    }

    @Override
    protected Color fillNodeColor(final ItemSet itemSet, final double worth) {
        if (this.owner.sizer.isEmpty()) {
            if (itemSet.isNone()) {
                return Color.WHITE;
            }
            return Color.LIGHT_GRAY;
        }
        else {
            final Double value = new Double(metrics.valueOf(itemSet));
            final float lower = (float) metrics.lowerBound(isHighlightEnabled());
            final float upper = (float) metrics.upperBound(isHighlightEnabled());
            final Color color = AbstractStatistics.create(this.owner.getModel(), value, this.owner.sizer.getColourScheme(), lower, upper, false).getColor();
            return color;
        }
    }

    @Override
    protected boolean isHighlighted(final ItemKey itemSet) {
        return this.owner.sizer.isSelectable(itemSet);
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
        return this.owner.sizer.getValueOf(slot);
    }

    @Override
    protected Slot asRowKey(final Object value) {
        return this.owner.sizer.slotOf(value);
    }

    @Override
    protected String labelText(final Slot slot) {
        if (this.owner.sizer.isEmpty()) {
            return null;
        }
        return this.owner.sizer.labelOf(slot);
    }

    @Override
    protected StyledText createBarLabel(final ItemSet itemSet, final double worth) {
        if (this.owner.sizer.isEmpty()) {
            if (itemSet.isNone()) {
                return null;
            }
            final int count;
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
    protected void selectItem(final ItemKey itemSet) {
        final boolean refreshFilter = true;
        if (itemSet == null || (!isHighlightEnabled() && itemSet instanceof ItemSet && ((ItemSet) itemSet).isNone())) {
            if (selection.isEmpty()) {
                this.refreshView(refreshFilter);
            }
        }
        else {
            super.selectItem(itemSet);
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
    protected void onPress(final MouseEvent e, final Point pt, final ItemKey m) {
        this.owner.fireChangeEvent(true);
    }

    @Override
    protected void showContextMenu(final MouseEvent e, final Point pt, final ItemKey itemSet) {
        final int flags = QueryFlags.mode();
        if (itemSet == null) {
            return;
        }
        if (selection.contains(itemSet)) {
            final int[] indices = this.owner.getRenderer().findRenderer(this.owner.getConfig()).getIndices();
            final ArrayList components = new ArrayList<>();
            components.add(DelayedRepaintPanel.createSeparator());
            final JMenuItem item = new WheelMenuItem(Messages.getMessage(ResultsView.messageKeys[0]));
            item.addActionListener(new ContextMenuAction(this));
            components.add(item);
            SelectionMenu.instance.showPopup(this, this.owner.getConfig(), indices, e, MenuConfig.DEFAULT.getPopupStyle(), components, true, true);
            if (flags != 0) {
                return;
            }
        }
        final AbstractCachedBitSet rows = this.owner.sizer.selectionFor(itemSet);
        if (rows == null) {
            return;
        }
        SelectionMenu.instance.showPopup(this, this.owner.getConfig(), rows.toIndexArray(this.owner.getConfig()), e);
    }

    @Override
    protected void refreshView(final boolean preserve) {
        final int flags = QueryFlags.mode();
        super.refreshView(preserve);
        if (this.owner.getModel().createCursor().isEmpty()) {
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
    protected boolean isHighlightEnabled() {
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
    protected boolean acceptSortedRow(final ItemSet itemSet, final HeadlessSupport headless) {
        if (!super.acceptSortedRow(itemSet, headless)) {
            return false;
        }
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

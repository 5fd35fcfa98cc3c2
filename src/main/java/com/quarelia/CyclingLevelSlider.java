package com.quarelia;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntList;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSliderUI;

class CyclingLevelSlider extends FontSlider implements ChangeListener, MarathonPreserveName
{
    private final AbstractSelectionModel selectionModel;
    private final ValueLabel valueLabel;
    public boolean forceRebuild;
    /** The position the slider takes where its model selects none (see {@link #setDefaultValue(int)}). */
    private int defaultValue = 0;
    private boolean paintOverlay;
    private boolean labelsVisible;
    private boolean tooltipsEnabled;
    private static final int MIN_SEGMENT_WIDTH = 100;
    private static final String[] strings;
    
    public CyclingLevelSlider(final AbstractSelectionModel selectionModel) {
        this.valueLabel = new ValueLabel(this, "");
        this.forceRebuild = false;
        this.paintOverlay = false;
        this.labelsVisible = false;
        this.tooltipsEnabled = false;
        this.selectionModel = selectionModel;
        this.setOpaque(false);
        this.setBorder(BorderFactory.createEmptyBorder());
        this.setName(selectionModel.getItemText() + CyclingLevelSlider.strings[1]);
        this.addChangeListener(this);
        this.setPaintTicks(false);
        this.setPaintLabels(false);
        this.updateRange();
        this.rebuildLabels();
        this.updateTooltipLabel();
        this.setTooltipRegistered(false);
        this.valueLabel.visible = false;
    }
    
    @Override
    public void stateChanged(final ChangeEvent changeEvent) {
        this.updateTickSpacing();
        this.updateTooltipLabel();
        if (this.getValueIsAdjusting() && this.selectionModel.isEmpty()) {
            this.selectionModel.host.repaintPanel();
        }
        else {
            this.selectionModel.select(this.getValue(), false);
            this.selectionModel.host.repaintPanel();
        }
    }
    
    @Override
    public void updateUI() {
        this.setUI(new SliderTrackUI(this));
    }
    
    public void updateRange() {
        final int itemCount = this.selectionModel.getItemCount();
        if (itemCount < 2) {
            this.setRange(0, 1, 0);
            this.setEnabled(false);
        }
        else {
            int selectedIndex = this.selectionModel.getSelectedIndex();
            if (selectedIndex < 0 || selectedIndex >= itemCount) {
                selectedIndex = 0;
            }
            this.setRange(0, itemCount - 1, selectedIndex);
            this.setEnabled(true);
        }
        this.updateTickSpacing();
    }
    
    /** Moves the slider to the position, where it is one of its positions. */
    void setSliderValue(final int value) {
        if (value >= this.getMinimum() && value <= this.getMaximum() && value != this.getValue()) {
            this.setValue(value);
        }
    }

    /** Gives the slider one position per item; with fewer than two it is disabled. */
    void setSliderRange(final int itemCount) {
        if (itemCount < 2) {
            this.setRange(0, 1, 0);
            this.setEnabled(false);
        }
        else {
            int value = this.selectionModel.getSelectedIndex();
            if (value < 0 || value >= itemCount) {
                value = Math.max(0, Math.min(this.defaultValue, itemCount - 1));
            }
            this.setRange(0, itemCount - 1, value);
            this.setEnabled(true);
        }
        this.updateTickSpacing();
    }

    /** The position the slider takes where its model selects none; -1 (no items) keeps the first. */
    void setDefaultValue(final int value) {
        this.defaultValue = Math.max(0, value);
    }

    private void updateTickSpacing() {
        final int itemCount = this.selectionModel.getItemCount();
        if (this.getMajorTickSpacing() != itemCount + 1) {
            this.setMajorTickSpacing(itemCount + 1);
        }
        final int maxTicks = Math.max(2, this.getWidth() / 10);
        int tickCount = Math.max(1, itemCount);
        if (tickCount > maxTicks) {
            tickCount = maxTicks;
            this.setSnapToTicks(false);
        }
        else {
            this.setSnapToTicks(true);
        }
        final int minorSpacing = Math.max(1, itemCount / tickCount);
        if (this.getMinorTickSpacing() != minorSpacing) {
            this.setMinorTickSpacing(minorSpacing);
        }
    }
    
    private void setRange(final int min, final int max, final int value) {
        if (this.getValueIsAdjusting() && this.selectionModel.isEmpty()) {
            return;
        }
        final int rangeChanged = (this.getMinimum() == min && this.getMaximum() == max) ? 0 : 1;
        if (rangeChanged == 0 && this.getValue() == value && !this.forceRebuild) {
            return;
        }
        this.setModel(new DefaultBoundedRangeModel(value, 0, min, max));
        if (rangeChanged != 0 || this.forceRebuild) {
            this.rebuildLabels();
        }
        this.updateTooltipLabel();
    }
    
    @Override
    public void doLayout() {
        super.doLayout();
        this.updateTickSpacing();
        this.rebuildLabels();
        final Dimension preferredSize = this.valueLabel.getPreferredSize();
        final Rectangle trackRect = ((SliderTrackUI)this.getUI()).getTrackRect();
        int x = trackRect.x + trackRect.width + 1;
        if (x + preferredSize.width >= this.getWidth()) {
            x = trackRect.x - preferredSize.width - 1;
        }
        final int round = Math.round((trackRect.height - SliderTrackUI.getThumbHeight() + 1) / 2.0f);
        this.valueLabel.setBounds(x, round, preferredSize.width, preferredSize.height);
    }
    
    private int getEndLabelHalfWidth() {
        final String itemAt = this.selectionModel.getItemAt(0);
        if (itemAt == null) {
            return 0;
        }
        final String itemAt2 = this.selectionModel.getItemAt(this.selectionModel.getItemCount() - 1);
        if (itemAt2 == null) {
            return 0;
        }
        final ValueLabel valueLabel = new ValueLabel(this, itemAt);
        final ValueLabel valueLabel2 = new ValueLabel(this, itemAt2);
        return Math.max(valueLabel.getPreferredSize().width, valueLabel2.getPreferredSize().width) / 2;
    }
    
    private int[] computeLabelPositions() {
        final IntList list = new IntList();
        final int itemCount = this.selectionModel.getItemCount();
        list.add(0);
        if (itemCount > 1) {
            list.add(itemCount - 1);
            final int segmentWidth = this.computeSegmentWidth();
            final int step = Math.max((int)Math.ceil((double)(itemCount - 1) / Math.max(1, (int)Math.floor((double)(this.getWidth() - this.getEndLabelHalfWidth() * 2) / (double)segmentWidth))), 1);
            for (int i = step; i <= itemCount - 1 - step; i += step) {
                list.add(i);
            }
        }
        return list.getArray();
    }
    
    final int computeSegmentWidth() {
        final int itemCount = this.selectionModel.getItemCount();
        final int width = this.getWidth();
        final int segments = Math.min(itemCount, (int)Math.floor(width / 100.0));
        final int segmentWidth = (segments <= 1) ? width : (width / segments);
        return Math.max(Math.min(Math.max(100, segmentWidth), width / 2), 1);
    }
    
    void rebuildLabels() {
        Dictionary<Object, Object> labels = null;
        boolean showLabels = this.labelsVisible;
        if (this.selectionModel.host.panel.getMode() == 3) {
            showLabels = false;
        }
        if (!this.selectionModel.isReadOnly()) {
            showLabels = false;
        }
        if (!this.selectionModel.canClear()) {
            showLabels = false;
        }
        if (!this.selectionModel.isDisabled()) {
            showLabels = false;
        }
        if (showLabels) {
            labels = new Hashtable<Object, Object>();
            final int[] computeLabelPositions = this.computeLabelPositions();
            boolean placeholderAdded = false;
            for (int i = 0; i < computeLabelPositions.length; ++i) {
                final int position = computeLabelPositions[i];
                String text = this.selectionModel.getItemAt(position);
                if (text == null) {
                    // Only the first missing item gets a placeholder label
                    if (placeholderAdded) {
                        continue;
                    }
                    placeholderAdded = true;
                    text = "" + Messages.get(CyclingLevelSlider.strings[0]) + "";
                }
                final String truncate = TextUtil.truncate(text, 20);
                final ValueLabel valueLabel = new ValueLabel(this, truncate);
                labels.put(new Integer(position), valueLabel);
            }
        }
        this.setLabelTable(labels);
        this.setPaintLabels(this.labelsVisible);
        this.forceRebuild = false;
    }
    
    void updateTooltipLabel() {
        if (this.selectionModel.getSelectedIndex() >= 0 && this.tooltipsEnabled) {
            this.valueLabel.setLabelText(this.selectionModel.getItemAt(this.getValue()));
            this.valueLabel.showLabel();
        }
        else {
            this.valueLabel.setLabelText("");
            this.valueLabel.hideLabel();
        }
        this.revalidate();
    }
    
    @Override
    protected void paintComponent(final Graphics graphics) {
        super.paintComponent((Graphics2D)graphics);
        if (this.paintOverlay) {
            final TextFlowLayout textFlowLayout = new TextFlowLayout(new Rectangle(this.getSize()), new Point(this.getWidth() / 2, 0), true, 1, FontManager.deriveStyledFont(1, 2.3f));
            final WrappedText resolve = new FontResolver(textFlowLayout, false).resolve(this.selectionModel.getItemText());
            if (resolve != null && resolve.hasLayouts()) {
                resolve.paint(graphics, ColorUtil.scaleAlpha(this.getForeground(), (double)Math.min(this.getOpacity(), 0.6f)), null);
            }
        }
        final Graphics graphics2 = graphics.create(this.valueLabel.getX(), this.valueLabel.getY(), this.valueLabel.getWidth(), this.valueLabel.getHeight());
        this.valueLabel.paint(graphics2);
        graphics2.dispose();
        if (this.getUI() instanceof BasicSliderUI) {
            ((BasicSliderUI)this.getUI()).paintThumb(graphics);
        }
    }
    
    @Override
    public String getToolTipText(final MouseEvent mouseEvent) {
        final Rectangle trackRect = ((SliderTrackUI)this.getUI()).getTrackRect();
        if (this.selectionModel.getSelectedIndex() >= 0 && trackRect.contains(mouseEvent.getPoint())) {
            return this.selectionModel.getItemDescriptionAt(this.getValue());
        }
        return null;
    }
    
    @Override
    public Point getToolTipLocation(final MouseEvent mouseEvent) {
        final Rectangle trackRect = ((SliderTrackUI)this.getUI()).getTrackRect();
        if (!trackRect.contains(mouseEvent.getPoint())) {
            return null;
        }
        final Point point = mouseEvent.getPoint();
        point.x += trackRect.width;
        return point;
    }
    
    void setPaintOverlay(final boolean paintOverlay) {
        this.paintOverlay = paintOverlay;
        this.repaint();
    }
    
    void setLabelsVisible(final boolean labelsVisible) {
        this.labelsVisible = labelsVisible;
        this.rebuildLabels();
        this.selectionModel.host.panel.revalidate();
    }
    
    void setTooltipsEnabled(final boolean tooltipsEnabled) {
        this.tooltipsEnabled = tooltipsEnabled;
        this.updateTooltipLabel();
    }
    
    void setTooltipRegistered(final boolean registered) {
        final int limit = CyclingController.getLimit();
        if (registered) {
            ToolTipManager.sharedInstance().registerComponent(this);
            if (limit != 0) {
                return;
            }
        }
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }
    
    // Decodes the string table used by this class.
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        char chunkLength = '\u000b';
        int position = -1;
    outer:
        if (encoded.length() == 0) strings = decoded; else while (true) {
            ++position;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            final int charCount = chars.length;
            int index = 0;
            int key = 33;
            boolean checkDone = charCount > 1;
            while (true) {
                if (!checkDone) {
                    int mask = key;
                    int offset = index;
                    while (true) {
                        char xor;
                        switch (index % 7) {
                            case 0: {
                                xor = '?';
                                break;
                            }
                            case 1: {
                                xor = 'O';
                                break;
                            }
                            case 2: {
                                xor = '\u0013';
                                break;
                            }
                            case 3: {
                                xor = '\"';
                                break;
                            }
                            case 4: {
                                xor = '\u0013';
                                break;
                            }
                            case 5: {
                                xor = '.';
                                break;
                            }
                            default: {
                                xor = '\u0007';
                                break;
                            }
                        }
                        chars[offset] = (char)(chars[offset] ^ (mask ^ xor));
                        ++index;
                        if (key != 0) {
                            break;
                        }
                        mask = key;
                        offset = key;
                    }
                    checkDone = true;
                    continue;
                }
                if (charCount <= index) {
                    decoded[count++] = new String(chars).intern();
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                checkDone = false;
            }
        }
    }
}

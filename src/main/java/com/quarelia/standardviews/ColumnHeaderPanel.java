package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.AccentColoring;
import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentUtil;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.FeatureFlags;
import com.quarelia.MenuHelper;
import com.quarelia.MouseDispatcher;
import com.quarelia.RowSelection2;
import com.quarelia.SafePopupMenu;
import com.quarelia.StyledTextComponent;
import com.quarelia.ValueProvider4;
import com.quarelia.WheelMenuItem;
import com.quarelia.WorkspaceManager;
import com.quarelia.util.IntSets;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.BitSet;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

public class ColumnHeaderPanel extends AbstractHeaderPanel {

    /**
     * The table this header panel controls.
     */
    protected final ActionTarget table;
    protected TableColumnModel columnModel;

    private final MouseListener mouseListener = new ColumnHeaderPopupAdapter(this);
    private StyledTextComponent rendererComponent;
    private DataTable2 filteredModel;

    final StyledTextComponent titleLabel = new StyledTextComponent(Messages.getMessage(STRINGS[1]));
    final StyledTextComponent valueLabel = new StyledTextComponent("");

    /** Encoded string table, decoded once when the class is loaded. */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u000b';
        int offset = -1;
        int key = 17;
        boolean lastPart = false;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 6;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < encodedLength) {
                // the next character holds the length of the following part
                partLength = encoded.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            // continue with the second encoded block
            lastPart = true;
            encoded = "";
            encodedLength = "".length();
            partLength = '\u0004';
            offset = -1;
            key = 70;
        }
        STRINGS = decoded;
    }

    public ColumnHeaderPanel(ActionTarget table) {
        super(table);
        this.titleLabel.setOpaque(false);
        this.valueLabel.setOpaque(false);
        this.table = table;
        MouseDispatcher.addMouseListener(this, mouseListener);

        // configure layout
        this.titleLabel.setBorder(BorderFactory.createEmptyBorder());
        this.titleLabel.setStyleVisible(false);
        this.titleLabel.setStyleItalic(false);
        this.titleLabel.setToolTipText(Messages.getMessage(STRINGS[9]));
        MouseDispatcher.addMouseListener(titleLabel, mouseListener);
        MouseDispatcher.addMouseListener(valueLabel, mouseListener);

        // opacity
        this.setOpaque(false);
    
    }

    public ActionTarget getTable() {
        return table;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        if (getTable().dataModel == null)
            return null;

        return super.getToolTipText(event);
    }

    @Override
    public void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (getTable().dataModel == null)
            return;

        if (getHeaderColumnModel().getColumnCount() <= 0)
            return;

        super.paintComponent(g);

        if (table.getTableHeader().getDraggedColumn() != null)
            return; // don't draw when dragging a column
        if (getTable().getSelectedColumn() < 0 || getTable().getSelectedColumn() >= table.getColumnCount())
            return; // selected column is out of range

        final JScrollPane scrollPane = getTable().getScrollPane();
        if (scrollPane != null && scrollPane.getHorizontalScrollBar() != null && scrollPane.getHorizontalScrollBar().getModel().getValueIsAdjusting())
            return; // don't paint while a scrollbar is being dragged
        if (scrollPane != null && scrollPane.getVerticalScrollBar() != null && scrollPane.getVerticalScrollBar().getModel().getValueIsAdjusting())
            return; // don't paint while a scrollbar is being dragged

        Rectangle editorRect = getColumnBounds(getTable().getSelectedColumn());
        JComponent editorComponent = getColumnComponent(getTable().getSelectedColumn());
        Rectangle visibleRect = ComponentUtil.getVisibleArea(this);
        if (visibleRect == null)
            return;


        // draw component only if its bounds lie completely within the visible area
        if (!visibleRect.contains(editorRect))
            return;

        // increase width of editor component, unless it is too wide
        final int rightX = editorRect.x + editorRect.width;
        editorRect.width = 3 + ((editorComponent instanceof StyledTextComponent) ? ((StyledTextComponent)editorComponent).getContentSize().width : editorComponent.getPreferredSize().width);
        editorRect.width = Math.min(editorRect.width, visibleRect.width);
        editorRect.x = Math.max(editorRect.x, visibleRect.x);
        editorRect.x = Math.min(editorRect.x, visibleRect.x+visibleRect.width-editorRect.width);
        editorRect.width = Math.max(editorRect.width, rightX-editorRect.x);

        Rectangle.intersect(editorRect, visibleRect, editorRect);
        editorComponent.setBounds(editorRect);
        editorComponent.doLayout();
        Graphics g2 = g.create(editorRect.x, editorRect.y, editorRect.width, editorRect.height);
        editorComponent.setBackground(AccentColoring.accentColor);
        editorComponent.paint(g2);
        editorComponent.setBackground(Color.WHITE);
        g2.dispose();
    }

    @Override
    protected JComponent getColumnComponent(int column) {

        if (getTable().dataModel == null)
            return null;

        final int modelCol = table.convertColumnIndexToModel(column);

        final DataTable2 model = getTable().filterState.isActive() ? getFilteredModel() : getTable().dataModel;

        // determine the label
        Object value = table.view.getModel().getRawValue(modelCol);
        String label = table.view.getModel().getDisplayText(modelCol);
        if (GridCellRenderer.hasSpecialFormat(table, model, modelCol))
            label = null;

        boolean isNumber = (value instanceof Number) || (value instanceof Date);

        // determine the tool tip
        String toolTipText = label;
        final AbstractAttribute attribute = table.view.getModel().getRenderer(modelCol);
        final int modelCol0 = table.view.getModel().getSourceColumn(modelCol);
        if (!table.view.getModel().isActive() || !model.getColumn(modelCol).isHidden()) {
            if (attribute==null) { 
                toolTipText += STRINGS[10]+Messages.getMessage(STRINGS[3]);
            }
            else if (attribute.isClassAssignable(model, modelCol, false)) {
                String attributeName = attribute.getDescriptorName();
                String displayClass = attribute.getValueTypeName();
                toolTipText += STRINGS[8]+attributeName+STRINGS[5]+displayClass;
                if (attribute instanceof ValueProvider4 && modelCol0 >= 0) {
                    ValueProvider4 valueProvider = (ValueProvider4)attribute;
                    if (valueProvider.isSupported(model, modelCol0)) {
                        String metricName = valueProvider.getDescription();
                        String metricType = model.getColumnLabel(modelCol0);
                        toolTipText += STRINGS[8]+metricName+STRINGS[4]+metricType;
                    }
                    else {
                        String descriptorName = attribute.getDescriptorName();
                        String metricName = valueProvider.getDescription();
                        String message = valueProvider.getName6();
                        String error = Messages.formatMessage(STRINGS[2], descriptorName, metricName, message);
                        toolTipText += STRINGS[8]+error;
                    }
                }
            }
            else {
                String attributeName = attribute.getDescriptorName();
                String metricName = model.getColumnInfo(modelCol).getLabel();                            
                String error = Messages.formatMessage(STRINGS[6], attributeName, metricName);
                toolTipText += STRINGS[8]+error;
            }
        }
        if (ValueUtils.equalObjects(toolTipText, label))
            toolTipText = null; // no additional information to show
        else if (toolTipText!=null)
            toolTipText = STRINGS[7]+toolTipText;


        // determine the displayed label
        if (rendererComponent == null) {
            rendererComponent = new HeaderSeparator(this, false);
            rendererComponent.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
        }

        // set colour according to selection status
        boolean isSelected = (column == getTable().getSelectedColumn());
        if (table.getTableHeader().getDraggedColumn() != null)
            isSelected = false; // don't show selected columns as we are dragging
        rendererComponent.setForeground(isSelected ? Color.black : table.getTextColor());
        rendererComponent.setBackground(isSelected ? AccentColoring.accentColor : null);
        rendererComponent.setOpaque(isSelected);

        // set font according to style settings
        boolean isLabel = table.view.getModel().options.showGroupValuesInBold;
        this.rendererComponent.setFont(table.getFont().deriveFont(isLabel ? Font.BOLD : Font.PLAIN));

        // build and set label text for column
        this.rendererComponent.setText(label);

        // set tool tip
        this.rendererComponent.setToolTipText(toolTipText);

        rendererComponent.setRepaintOnChange(isNumber);

        return rendererComponent;
    }

    public DataTable2 getFilteredModel() {
        if (this.filteredModel == null) {
            final DataTable2 oldModel = getTable().dataModel;
            final WorkspaceManager workspace = oldModel.getWorkspace();
            BitSet set = new BitSet(oldModel.getRowCount());
            int numSelected = 0;
            for (int r=0; r<oldModel.getRowCount(); r++) {
                if (workspace.getRenderModule().isIncluded(oldModel, r)) {
                    set.set(r);
                    numSelected++;
                }
            }
            this.filteredModel = new RowSelection2(oldModel, IntSets.ofBitSet(set, numSelected), true);
        }
        return this.filteredModel;
    }

    public void resetFilteredModel() {
        if (this.filteredModel != null) {
            this.filteredModel.release();
            this.filteredModel = null;
        }
    }

    void refreshAppearance() {
        updateVisibility();
        updateFont();
        updateColors();
    }

    void onSettingChanged(ChangeEvent2 change) {
        if (change.matches(SettingKeys.FONT)) {
            updateVisibility();
            updateFont();
        }
        if (change.matches(Constants.STYLE_CHANGE)) {
            updateColors();
        }
    }

    private void updateFont() {
        boolean isLabel = table.view.getModel().options.showGroupValuesInBold;
        titleLabel.setFont(titleLabel.getFont().deriveFont(isLabel ? Font.BOLD : Font.PLAIN));
    }

    private void updateColors() {
        titleLabel.setForeground(table.getTextColor());
        valueLabel.setForeground(table.getTextColor());
    }

    private void updateVisibility() {
        setVisible(table.view.getModel().options.isPanelVisible());
    }

    final void showPopupMenu(Component component, Point location) {
        
        if (!FeatureFlags.isEnabled())
            return;
        
        JPopupMenu menu = new SafePopupMenu();
        MenuHelper.addLabel(menu, Messages.getMessage(STRINGS[0]));
        final JMenuItem reset = new WheelMenuItem(Messages.getMessage(STRINGS[11]));
        reset.addActionListener(new SummaryResetListener(this));
        menu.add(reset);
        menu.show(component, location.x, location.y);
    }

}
